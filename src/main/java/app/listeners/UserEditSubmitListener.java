/*
 * Validates the edit-user form and submits the changes for an existing customer user. It reads the
 * user id, password, contact number and email fields, requires only the user id, and adds the
 * selected role, the customer id from the launching Intent and the logged-in company id. The
 * resulting JSON object goes to UpdateCustomerUserTask. Any exception during reading or building
 * is printed and its message shown as a short toast.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import app.tasks.UpdateCustomerUserTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.UserEditActivity;

import org.json.JSONObject;

public class UserEditSubmitListener
        implements View.OnClickListener
{
    public final UserEditActivity activity;

    public UserEditSubmitListener(UserEditActivity activity)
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
            // Clearing old errors first means a previous "Pls enter User Id" disappears once the
            // field is valid.
            contactNoView.setError(null);

            // user id is required
            if(!this.activity.isNotBlank(userId)) {
                // There was an error; don't attempt saving and focus the first form field with an error.
                userIdView.setError("Pls enter User Id");
                // Only a blank user id stops the save; the other fields are sent as typed, even
                // when empty.
                userIdView.requestFocus();
            } else {
                // role
                Spinner spinner      = (Spinner)activity.findViewById(R.id.roleSpinner);
                // The selected item is cast to RoleItem. A null selection makes the roleId read
                // throw, and the catch turns that into a toast.
                UserEditActivity.RoleItem selectedRole = (UserEditActivity.RoleItem)spinner.getSelectedItem();

                // get already selected customer from intent
                String customerId = this.activity.getIntent().getStringExtra(this.activity.getString(R.string.selected_customer));

                // company id of the logged-in user
                SharedPreferences sp = this.activity.
                        getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
                // Company id comes from the login preferences file and defaults to "0" when
                // absent.
                String companyId   = sp.getString(this.activity.getString(R.string.login_company_id), "0");

                // save edited user details
                JSONObject customerUserJS = new JSONObject();

                // Unlike the add form, which sends 0, the record id here is the code of the
                // activity's customerUser, identifying the user being edited.
                customerUserJS.put("acrCustomerUsersID", this.activity.customerUser.code);
                customerUserJS.put("name", userId);
                customerUserJS.put("password", password);
                customerUserJS.put("contactNO", contactNo);
                customerUserJS.put("email", email);
                customerUserJS.put("userRoleID", selectedRole.roleId);
                customerUserJS.put("customerID", customerId);
                customerUserJS.put("companyID", companyId);
                // userID is sent as a fixed 0 rather than the logged-in user's id.
                customerUserJS.put("userID", 0);

                (new UpdateCustomerUserTask(this.activity)).execute(customerUserJS);
            }
        }
        catch(Exception e)
        {
            // Any failure above lands here, so the screen stays open with the exception message
            // shown.
            e.printStackTrace();

            // display results
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
