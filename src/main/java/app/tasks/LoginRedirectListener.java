/*
 * Sends the user to LoginActivity when the Ok button of a forgot-password dialog is pressed.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvivel.excelforte_shopping.LoginActivity;

public class LoginRedirectListener implements DialogInterface.OnClickListener {

    /**
     * Kept so that onClick can reach the task's public activity field when the click happens.
     */
    public final ForgotPasswordTask task;

    public LoginRedirectListener(ForgotPasswordTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts LoginActivity from the task's activity; this listener does not finish the current
        // activity.
        task.activity.startActivity(new Intent(task.activity, LoginActivity.class));
    }

}
