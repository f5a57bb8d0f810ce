/*
 * When clicked, starts the customer check-in/out screen from the work-from-home screen with an
 * intent that carries no extras. The held activity is both the context of the intent and the one
 * that starts it.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class WorkFromHomeCustomerCheckInListener implements View.OnClickListener {
    public final WorkFromHomeActivity activity;
    public WorkFromHomeCustomerCheckInListener(WorkFromHomeActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, CustomerCheckInOutActivity.class));
    }
}
