/*
 * After a leave is saved, reloads whichever leave screen started the task, ApplyLeaveActivity or
 * ListLeaveActivity, by finishing it and starting a fresh instance.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;
import com.galvivel.excelforte_shopping.ListLeaveActivity;

public class LeaveResultListener implements DialogInterface.OnClickListener {
    public final SaveLeaveTask task;

    public LeaveResultListener(SaveLeaveTask saveLeaveTask) {
        this.task = saveLeaveTask;
    }

    // Restarts the current leave screen without transition animations
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = this.task.activity;
        // instanceof also matches subclasses, and the first matching check wins; an activity of
        // any other type gets no action.
        if (activity instanceof ApplyLeaveActivity) {
            Intent intent = new Intent(this.task.activity, ApplyLeaveActivity.class);
            this.task.activity.finish();
            // Calling overridePendingTransition(0, 0) after finish and again after startActivity
            // suppresses both the exit and the enter animation, so the reload looks like an
            // in-place refresh.
            this.task.activity.overridePendingTransition(0, 0);
            this.task.activity.startActivity(intent);
            this.task.activity.overridePendingTransition(0, 0);
            return;
        }
        if (activity instanceof ListLeaveActivity) {
            Intent intent = new Intent(this.task.activity, ListLeaveActivity.class);
            this.task.activity.finish();
            this.task.activity.overridePendingTransition(0, 0);
            this.task.activity.startActivity(intent);
            this.task.activity.overridePendingTransition(0, 0);
        }
    }
}
