/*
 * Ok-button handler for the dashboard error dialog; it stores nothing and does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class DashboardErrorListener implements DialogInterface.OnClickListener {
    public DashboardErrorListener(DashboardTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
