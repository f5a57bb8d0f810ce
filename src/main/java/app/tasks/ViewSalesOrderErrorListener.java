package app.tasks;

import android.content.DialogInterface;

/**
 * Ok-button handler for the dialog ViewSalesOrderTask shows when its request fails; onClick runs
 * no code.
 */
public class ViewSalesOrderErrorListener implements DialogInterface.OnClickListener {

    public ViewSalesOrderErrorListener(ViewSalesOrderTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
