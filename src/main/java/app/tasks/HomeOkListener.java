/*
 * Ok-button handler for CreateSalesOrderTask that opens HomeActivity from the task's activity.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvivel.excelforte_shopping.HomeActivity;

public class HomeOkListener implements DialogInterface.OnClickListener {
    public final CreateSalesOrderTask task;

    public HomeOkListener(CreateSalesOrderTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.task.activity;
        // The current activity is not finished, so it stays on the back stack beneath the new home
        // screen.
        activity.startActivity(new Intent(activity, HomeActivity.class));
    }
}
