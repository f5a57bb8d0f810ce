/*
 * Ok-button handler for the dialog UpdateCustomerUserTask shows when its request fails; onClick
 * runs no code.
 */
package app.tasks;

import android.content.DialogInterface;

public class UpdateCustomerErrorListener implements DialogInterface.OnClickListener {

    public UpdateCustomerErrorListener(UpdateCustomerUserTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
