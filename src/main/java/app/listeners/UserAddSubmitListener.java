/*
 * Validates the add-user form and submits a new customer user. It reads the user id, password,
 * contact number and email fields, and requires only a non-blank user id. On success it builds a
 * JSON object with the selected role, the customer id from the launching Intent and the logged-in
 * company id, and hands it to SaveCustomerUserTask. Any exception raised while reading or building
 * is printed and its message shown as a short toast.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.tasks.SaveCustomerUserTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.UserAddActivity;

import org.json.JSONObject;

public class UserAddSubmitListener
        implements View.OnClickListener
{
    public final UserAddActivity activity;

    public UserAddSubmitListener(UserAddActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // userId
            EditText userIdView =
                    (EditText)this.activity.
                            findViewById(R.id.userIdEditText);
            String userId = userIdView.getText().toString();

            // password
            EditText et = (EditText)this.activity.findViewById(R.id.userPasswordEditText);
            String password = et.getText().toString();

            // contact no.
            EditText contactNoView = (EditText)this.activity.
                    findViewById(R.id.userContactNoEditText);
            String contactNo = contactNoView.getText().toString();

            // email
            et = (EditText)this.activity.
                    findViewById(R.id.userEmailEditText);
            String email = et.getText().toString();

            // set errors to null
            userIdView.setError(null);
            // Both errors are cleared before validating, so a message from an earlier failed click
            // does not linger once the id is filled in.
            contactNoView.setError(null);

            // user id is required
            if(!this.activity.isNotBlank(userId))
            {
                // There was an error; don't attempt saving and focus the first form field with an error.
                userIdView.setError("Pls enter User Id");
                // Nothing is sent while the user id is blank. Password, contact number and email
                // may all be empty.
                userIdView.requestFocus();
            } else {
                // role
                Spinner spinner      = (Spinner)activity.findViewById(R.id.roleSpinner);
                // The spinner's items must be RoleItem objects. With no selection, getSelectedItem
                // returns null and reading roleId throws, which the catch below reports as a
                // toast.
                UserAddActivity.RoleItem selectedRole = (UserAddActivity.RoleItem)spinner.getSelectedItem();

                // get already selected customer from intent
                String customerId = this.activity.getIntent().getStringExtra(this.activity.getString(R.string.selected_customer));

                // company id of the logged-in user
                SharedPreferences sp = this.activity.
                        getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
                // Reads the preferences file named by the login_user_name string. The company id
                // falls back to "0" when none is stored.
                String companyId   = sp.getString(this.activity.getString(R.string.login_company_id), "0");

                // save new user details
                JSONObject customerUserJS = new JSONObject();

                // A zero record id is sent for a new user; userID below is also fixed at 0.
                customerUserJS.put("acrCustomerUsersID", 0);
                customerUserJS.put("name", userId);
                customerUserJS.put("password", password);
                customerUserJS.put("contactNO", contactNo);
                customerUserJS.put("email", email);
                customerUserJS.put("userRoleID", selectedRole.roleId);
                customerUserJS.put("customerID", customerId);
                customerUserJS.put("companyID", companyId);
                customerUserJS.put("userID", 0);

                (new SaveCustomerUserTask(this.activity)).execute(customerUserJS);
            }
        }
        catch(Exception e)
        {
            // JSONObject.put, the casts and the view lookups all fail into this handler, so the
            // form stays open with the error message displayed.
            e.printStackTrace();

            // display results
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
