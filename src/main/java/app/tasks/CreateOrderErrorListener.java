/*
 * Ok-button handler for the dialog CreateSalesOrderTask shows when the server reports a
 * non-success order status.
 */
package app.tasks;

import android.content.DialogInterface;

public class CreateOrderErrorListener implements DialogInterface.OnClickListener {

    /**
     * The task argument is accepted but not stored, and onClick has an empty body.
     */
    public CreateOrderErrorListener(CreateSalesOrderTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
