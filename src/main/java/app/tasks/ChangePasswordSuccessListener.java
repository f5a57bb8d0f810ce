/*
 * After a successful password change, clears the saved user role, sends the user back to the login
 * screen and closes the current activity.
 */
package app.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.galvivel.excelforte_shopping.LoginActivity;
import com.galvivel.excelforte_shopping.R;

public class ChangePasswordSuccessListener implements DialogInterface.OnClickListener {
    public final ChangePasswordTask task;

    public ChangePasswordSuccessListener(ChangePasswordTask changePasswordTask) {
        this.task = changePasswordTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.task.activity;
        SharedPreferences.Editor userPrefEdit = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE).edit();
        // Under the SharedPreferences editor contract, putting null for a key removes that key.
        userPrefEdit.putString(this.task.activity.getString(R.string.login_user_role), null);
        // commit writes synchronously, so the role is already removed when LoginActivity starts.
        userPrefEdit.commit();
        Intent intent = new Intent(this.task.activity, LoginActivity.class);
        this.task.activity.startActivity(intent);
        // Finishing keeps the Back button from returning to the screen where the password was
        // changed.
        this.task.activity.finish();
    }
}
