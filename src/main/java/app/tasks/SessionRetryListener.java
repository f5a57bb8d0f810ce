/*
 * Ok-button handler tied to ForgotPasswordTask; the task is not stored and onClick is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class SessionRetryListener implements DialogInterface.OnClickListener {

    public SessionRetryListener(ForgotPasswordTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
