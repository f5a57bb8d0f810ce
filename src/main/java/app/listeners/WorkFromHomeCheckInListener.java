/*
 * When clicked, starts the check-in/out screen from the work-from-home screen with a plain intent.
 * The listener keeps the activity only to launch that intent.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class WorkFromHomeCheckInListener implements View.OnClickListener {
    public final WorkFromHomeActivity activity;
    public WorkFromHomeCheckInListener(WorkFromHomeActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, CheckInOutActivity.class));
    }
}
