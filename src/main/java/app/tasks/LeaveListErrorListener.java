/*
 * Ok-button handler for the dialog LeaveListTask shows when its request fails; onClick runs no
 * code.
 */
package app.tasks;

import android.content.DialogInterface;

public class LeaveListErrorListener implements DialogInterface.OnClickListener {

    public LeaveListErrorListener(LeaveListTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
