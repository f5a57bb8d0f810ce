/*
 * Handles sign-in and stores the resulting session. onCreate restores the saved user name and
 * password into the fields only when the remember-me flag is stored as true. It then wires the
 * login button and forgot-password text to listener objects that receive this activity.
 * onLoginResponse parses the reply: on a case-insensitive "Success" it saves the session values
 * into the shared preferences file and replaces this screen with HomeActivity. Otherwise it shows
 * the server's status and message in a dialog.
 */
package com.galvivel.excelforte_shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.LoginSubmitListener;
import app.listeners.LoginForgotPasswordListener;

import org.json.JSONObject;

import static android.widget.Toast.LENGTH_SHORT;

public class LoginActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The file name equals the user-name key string; ListLeaveActivity reads the user name and
        // id from this same file.
        SharedPreferences sharedPref = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
        String userName = sharedPref.getString(getString(R.string.login_user_name), "");
        String password = sharedPref.getString(getString(R.string.login_password), "");

        Switch rememberMeSwitch = findViewById(R.id.rememberMeSwitch);
        // The stored flag defaults to false, so the switch starts off when nothing has been saved.
        if(sharedPref.getBoolean(getString(R.string.login_remember_me), false)){
            rememberMeSwitch.setChecked(true);
        }
        else{
            rememberMeSwitch.setChecked(false);
        }

        EditText userIdEditText = findViewById(R.id.userIdEditText);
        EditText passwordEditText = findViewById(R.id.passwordEditText);
        // Fields are filled from storage only when the switch is on, and are otherwise explicitly
        // cleared.
        if(rememberMeSwitch.isChecked()){
            userIdEditText.setText(userName);
            passwordEditText.setText(password);
        }
        else{
            userIdEditText.setText("");
            passwordEditText.setText("");
        }

        Button loginBtn = findViewById(R.id.loginButton);
        loginBtn.setOnClickListener(new LoginSubmitListener(this));

        TextView forgotPasswordTextView = findViewById(R.id.forgotPasswordTextView);
        forgotPasswordTextView.setOnClickListener(new LoginForgotPasswordListener(this));

        // Keeps the soft keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Trims first, so "   " returns false. A null argument throws NullPointerException.
     */
    public boolean isNotEmpty(String cntrlValue){
        return cntrlValue.trim().length() > 0;
    }

    public void onLoginResponse(String response) {
        try{
            JSONObject resultObj = new JSONObject(response);
            // A missing "status" throws, and the catch below turns that into a toast.
            if(resultObj.getString("status").equalsIgnoreCase("Success")){
                JSONObject responseObj = resultObj.getJSONObject("responseObject");

                SharedPreferences sharedPref = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // A missing field throws before commit, so none of these values are saved.
                editor.putString(getString(R.string.login_user_id),responseObj.getString("userId"));
                editor.putString(getString(R.string.login_user_role),responseObj.getString("userRole"));
                editor.putString(getString(R.string.login_token),responseObj.getString("token"));
                editor.putString(getString(R.string.login_company_id),responseObj.getString("companyID"));
                editor.putString(getString(R.string.login_customer),responseObj.getString("customerLogin"));
                editor.putString(getString(R.string.login_customer_id),responseObj.getString("customerId"));
                editor.putString(getString(R.string.login_location_id),responseObj.getString("locationID"));
                // commit writes synchronously, so the values are stored before HomeActivity
                // starts.
                editor.commit();

                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                // finish removes the login screen, so Back from Home does not return here.
                finish();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(resultObj.getString("status"));
                builder.setMessage(resultObj.getString("userMessage"));
                // The empty handler just lets the button dismiss the dialog.
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), LENGTH_SHORT).show();
        }
    }
}
