/*
 * Ok-button handler taking a SaveLeaveTask; the task is dropped and clicking does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class LeaveRetryListener implements DialogInterface.OnClickListener {
    public LeaveRetryListener(SaveLeaveTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
