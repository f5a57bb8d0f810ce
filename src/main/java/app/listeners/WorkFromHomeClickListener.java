/*
 * Launches the work-from-home screen when the bound view is clicked. The customer check-in/out
 * activity held by the listener acts as both the Intent's context and the launcher.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class WorkFromHomeClickListener
        implements View.OnClickListener
{
    public final CustomerCheckInOutActivity activity;

    public WorkFromHomeClickListener(CustomerCheckInOutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.startActivity(new Intent(this.activity, WorkFromHomeActivity.class));
    }
}
