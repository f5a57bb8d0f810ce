/*
 * Ok-button handler built from a CreateSalesOrderTask; it stores nothing and does nothing when
 * clicked.
 */
package app.tasks;

import android.content.DialogInterface;

public class HomeErrorListener implements DialogInterface.OnClickListener {
    public HomeErrorListener(CreateSalesOrderTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
