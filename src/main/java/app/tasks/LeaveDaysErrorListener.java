/*
 * Ok-button handler for the dialog LeaveDaysTask shows when its request fails; onClick runs no
 * code.
 */
package app.tasks;

import android.content.DialogInterface;

public class LeaveDaysErrorListener implements DialogInterface.OnClickListener {

    public LeaveDaysErrorListener(LeaveDaysTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
