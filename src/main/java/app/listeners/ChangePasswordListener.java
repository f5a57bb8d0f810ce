/*
 * Checks the old, new and confirmation password fields of the change-password screen. Once they
 * pass, it starts a background task with the stored user name and both passwords. The checks run
 * in order and stop at the first failure, so only one field shows an error at a time.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.tasks.ChangePasswordTask;

import com.galvivel.excelforte_shopping.ChangePasswordActivity;
import com.galvivel.excelforte_shopping.R;

public class ChangePasswordListener implements View.OnClickListener {

    public final ChangePasswordActivity activity;

    public ChangePasswordListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText oldPassword = (EditText) activity.findViewById(R.id.oldPasswordEditText);
        String oldPasswordText = oldPassword.getText().toString();
        EditText newPassword = (EditText) activity.findViewById(R.id.newPasswordEditText);
        String newPasswordText = newPassword.getText().toString();
        EditText confirmNewPassword = (EditText) activity.findViewById(R.id.confirmNewPasswordEditText);
        String confirmNewPasswordText = confirmNewPassword.getText().toString();

        //Reset errors.
        oldPassword.setError(null);
        newPassword.setError(null);
        confirmNewPassword.setError(null);

        if (!activity.isNotBlank(oldPasswordText)) {
            oldPassword.setError("Pls enter Old Password");
            oldPassword.requestFocus();
        } else if(!activity.isNotBlank(newPasswordText)) {
            newPassword.setError("Pls enter New Password");
            newPassword.requestFocus();
        } else if(!activity.isNotBlank(confirmNewPasswordText)) {
            confirmNewPassword.setError("Pls enter Confirm New Password");
            confirmNewPassword.requestFocus();
        } else if(!newPasswordText.equals(confirmNewPasswordText)) {
            Toast.makeText(	activity,
                    "New Password and Confirm New Password does not match, pls " +
                            "correct",
                    Toast.LENGTH_SHORT).show();
        } else {
            // The preferences file and the key inside it are both named by the login_user_name
            // resource. If nothing is stored, the user name is sent as an empty string.
            SharedPreferences sharedPref = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userName = sharedPref.getString(activity.getString(R.string.login_user_name), "");
            ChangePasswordTask changePasswordTask = new ChangePasswordTask(activity);
            // Arguments go to the task in the order user name, old password, new password.
            changePasswordTask.execute(userName, oldPasswordText, newPasswordText);
        }
    }
}
