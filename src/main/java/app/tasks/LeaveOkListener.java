/*
 * Ok-button handler taking a SaveLeaveTask; it keeps nothing and does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class LeaveOkListener implements DialogInterface.OnClickListener {
    public LeaveOkListener(SaveLeaveTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
