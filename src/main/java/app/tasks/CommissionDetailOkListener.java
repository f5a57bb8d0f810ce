/*
 * Ok-button handler for the commission-detail error dialog; it keeps no reference to the task and
 * does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CommissionDetailOkListener implements DialogInterface.OnClickListener {
    public CommissionDetailOkListener(CommissionDetailTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
