/*
 * Checks that a user id and a password were entered and saves the login details to preferences
 * according to the remember-me switch. It then starts LoginTask with the id and password. Only the
 * first empty field gets an error and focus, and nothing is saved or sent unless both fields pass.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import app.tasks.LoginTask;

import com.galvivel.excelforte_shopping.LoginActivity;
import com.galvivel.excelforte_shopping.R;

public class LoginSubmitListener implements View.OnClickListener {
    public final LoginActivity activity;
    public LoginSubmitListener(LoginActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        EditText userIdField = (EditText) activity.findViewById(R.id.userIdEditText);
        String userId = userIdField.getText().toString();

        EditText passwordEditTxt = (EditText) activity.findViewById(R.id.passwordEditText);
        String password = passwordEditTxt.getText().toString();

        // Clearing both errors first means only the current problem stays marked.
        userIdField.setError(null);
        passwordEditTxt.setError(null);
        if (!activity.isNotEmpty(userId)) {
            userIdField.setError("Pls enter User Id");
            userIdField.requestFocus();
        } else if (!activity.isNotEmpty(password)) {
            passwordEditTxt.setError("Pls enter Password");
            passwordEditTxt.requestFocus();
        }
        else {
            Switch rememberMe = (Switch) activity.findViewById(R.id.rememberMeSwitch);
            boolean remember = rememberMe.isChecked();
            // The user id is always saved. The password is kept only when remember-me is on;
            // otherwise it is overwritten with "", so a password remembered earlier does not
            // remain.
            SharedPreferences userPrefs = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            SharedPreferences.Editor editPrefs = userPrefs.edit();
            editPrefs.putString(activity.getString(R.string.login_user_name), userId);
            if (remember) {
                editPrefs.putString(activity.getString(R.string.login_password), password);
                editPrefs.putBoolean(activity.getString(R.string.login_remember_me), true);
            } else {
                editPrefs.putString(activity.getString(R.string.login_password), "");
                editPrefs.putBoolean(activity.getString(R.string.login_remember_me), false);
            }
            // commit writes synchronously, so the preferences are updated before LoginTask is
            // started.
            editPrefs.commit();

            LoginTask loginTask = new LoginTask(activity);
            loginTask.execute(userId, password);
        }
    }
}
