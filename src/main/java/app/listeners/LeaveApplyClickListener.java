/*
 * Opens the apply-leave screen when the bound view is clicked. The held leave activity is both the
 * Intent's context and the starter, so the new screen is launched on top of it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;
import com.galvivel.excelforte_shopping.LeaveActivity;

public class LeaveApplyClickListener
        implements View.OnClickListener
{
    public final LeaveActivity activity;

    public LeaveApplyClickListener(LeaveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // open the apply-leave screen
        Intent intent = new Intent(this.activity, ApplyLeaveActivity.class);
        this.activity.startActivity(intent);
    }
}
