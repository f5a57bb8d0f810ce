/*
 * Screen for editing an existing user. onCreate builds the title, attaches UserEditSubmitListener
 * and requests roles through UserRoleTask. populateForm then fills the role spinner, copies the
 * RecordHolder sent by the user list into the text fields and selects that user's role. The form
 * is filled only after the roles are parsed, so a role parsing failure also leaves the fields
 * empty. customerUser holds the record being edited and is the state shared with the rest of the
 * screen.
 */
package com.galvivel.excelforte_shopping;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.RecordHolder;
import app.listeners.UserEditSubmitListener;
import app.tasks.UserRoleTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserEditActivity extends AppCompatActivity {

    /**
     * Starts as an empty holder and is replaced in populateForm by the record passed from the user
     * list, where code holds the user id and value holds the role id.
     */
    public RecordHolder customerUser = new RecordHolder();

    /**
     * Uses the same role parsing as the add screen, then fills the form. The RecordHolder fields
     * follow the user list's mapping: name, description for the password, status for the contact
     * number, remarks for the email and value for the role id.
     */
    public void populateForm(String inString) {
        try {
            Spinner roleSpinner = findViewById(R.id.roleSpinner);
            JSONObject jsonObject = new JSONObject(inString);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");
            List<RoleItem> spinnerArrayList = new ArrayList<>();
            for (int ii = 0; ii < jsonArray.length(); ii++) {
                JSONObject data = (JSONObject) jsonArray.get(ii);
                RoleItem roleItem = new RoleItem(data.getString("userRoleID"), data.getString("userRoleName"));
                spinnerArrayList.add(roleItem);
            }
            ArrayAdapter<RoleItem> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.hap_spinner_item, spinnerArrayList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.hap_spinner_dropdown);
            roleSpinner.setAdapter(spinnerArrayAdapter);

            // Fill form with info
            Intent intent = this.getIntent();
            // getSerializableExtra returns null when the extra is missing; customerUser then
            // becomes null, and the next field access throws and ends in the toast below.
            customerUser = (RecordHolder) intent.getSerializableExtra(this.getString(R.string.customer_user_info));
            EditText editText = findViewById(R.id.userNameEditText);
            editText.setText(customerUser.name);
            editText = findViewById(R.id.userIdEditText);
            editText.setText(customerUser.name);
            editText = findViewById(R.id.userPasswordEditText);
            editText.setText(customerUser.description);
            editText = findViewById(R.id.userContactNoEditText);
            editText.setText(customerUser.status);
            editText = findViewById(R.id.userEmailEditText);
            editText.setText(customerUser.remarks);

            // Find & show customer user role
            int selectedIndex = 0;
            RoleItem foundRoleItem;
            for (int ii = 0; ii < spinnerArrayList.size(); ii++) {
                foundRoleItem = spinnerArrayList.get(ii);
                if (customerUser.value.equals(foundRoleItem.roleId)) {
                    selectedIndex = ii;
                    break;
                }
            }
            roleSpinner.setSelection(selectedIndex);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_edit);

        // Custom Actionbar Title
        TextView textView = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        textView.setTypeface(typeface, Typeface.BOLD);
        textView.setText(this.getString(R.string.user_info));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);

        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // Setup Event Handler
        Button button = findViewById(R.id.saveButton);
        // The save handler is wired before the role list and form data arrive.
        button.setOnClickListener(new UserEditSubmitListener(this));

        // Retrieve roles and populate spinner
        new UserRoleTask(this).execute();
    }

    /**
     * Same shape as the add screen's RoleItem but a separate class; toString gives the spinner
     * label.
     */
    public static class RoleItem {
        public String roleId;
        public String roleName;
        public RoleItem(String roleId, String roleName) {
            this.roleId = roleId;
            this.roleName = roleName;
        }
        @Override
        public String toString() {
            return roleName;
        }
    }

    /**
     * Returns true when the text has at least one non-whitespace character; a null argument throws
     * NullPointerException.
     */
    public boolean isNotBlank(String inString) {
        return inString.trim().length() > 0;
    }

}
