/*
 * Opens the check-in/out screen when the bound view is clicked. The customer check-in/out activity
 * given to the constructor serves as both the Intent's context and the component that starts the
 * new screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;

public class CheckInOutClickListener
        implements View.OnClickListener
{
    public final CustomerCheckInOutActivity activity;

    public CheckInOutClickListener(CustomerCheckInOutActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // go to check-in/out screen
        this.activity.startActivity(new Intent(this.activity, CheckInOutActivity.class));
    }
}
