/*
 * Opens the customer check-in/out screen from the check-in/out screen on click. The Intent carries
 * no extras, so nothing from the current screen is passed along.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;

public class OpenCustomerCheckInOutFromCheckInListener implements View.OnClickListener {
    public final CheckInOutActivity activity;

    public OpenCustomerCheckInOutFromCheckInListener(CheckInOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomerCheckInOutActivity.class);
        activity.startActivity(intent);
    }
}
