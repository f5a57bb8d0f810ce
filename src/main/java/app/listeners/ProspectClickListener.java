/*
 * Launches the prospect screen when the bound view is clicked. The customer check-in/out activity
 * passed to the constructor acts as both the Intent's context and the launcher.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.ProspectActivity;

public class ProspectClickListener
        implements View.OnClickListener
{
    public final CustomerCheckInOutActivity activity;

    public ProspectClickListener(CustomerCheckInOutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        this.activity.startActivity(new Intent(this.activity, ProspectActivity.class));
    }
}
