/*
 * Ok-button handler for the dialog UpdateCustomerUserTask shows on a non-success status; onClick
 * runs no code.
 */
package app.tasks;

import android.content.DialogInterface;

public class UpdateCustomerRejectedListener implements DialogInterface.OnClickListener {

    public UpdateCustomerRejectedListener(UpdateCustomerUserTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
