/*
 * Ok-button handler whose constructor takes a SalesOrderHistoryTask; the task is not kept and
 * clicking does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class GenericTaskErrorListener implements DialogInterface.OnClickListener {
    public GenericTaskErrorListener(SalesOrderHistoryTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
