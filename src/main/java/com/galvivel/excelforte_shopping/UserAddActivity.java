/*
 * Screen for adding a user under a customer. onCreate builds the action bar title, attaches
 * UserAddSubmitListener to the save button and requests the role list through UserRoleTask.
 * populateRoles then fills the role spinner from the role JSON. RoleItem pairs each role id with
 * its display name, so the spinner shows names while the selected item still carries the id.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.UserAddSubmitListener;
import app.tasks.UserRoleTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAddActivity extends AppCompatActivity {

    /**
     * Spinner entry. ArrayAdapter displays toString(), so only roleName is shown, while roleId
     * stays on the selected object.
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add);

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
        // The save handler is attached before the role list is requested, so it is live while the
        // spinner is still empty.
        button.setOnClickListener(new UserAddSubmitListener(this));

        // Retrieve roles and populate spinner
        new UserRoleTask(this).execute();
    }

    /**
     * Returns true when the text has at least one non-whitespace character, so "  " gives false; a
     * null argument throws NullPointerException.
     */
    public boolean isNotBlank(String inString) {
        return inString.trim().length() > 0;
    }

    /**
     * Expects a JSON object whose responseObject array holds objects with userRoleID and
     * userRoleName. Items keep the response order, and the spinner starts on the first one. An
     * empty array gives an empty spinner. Bad JSON or a missing key is caught and shown as a
     * toast, and the spinner then gets no new adapter.
     */
    public void populateRoles(String inString) {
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
            // hap_spinner_item draws the closed spinner and hap_spinner_dropdown draws each row of
            // the open list.
            ArrayAdapter<RoleItem> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.hap_spinner_item, spinnerArrayList);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.hap_spinner_dropdown);
            roleSpinner.setAdapter(spinnerArrayAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
