/*
 * Ok-button handler for a change-password rejection by the server; the task is ignored and
 * clicking does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class ChangePasswordFailListener implements DialogInterface.OnClickListener {
    public ChangePasswordFailListener(ChangePasswordTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
