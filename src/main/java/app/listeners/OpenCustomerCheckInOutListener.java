/*
 * Opens the customer check-in/out screen from the prospect screen when clicked. It uses a plain
 * Intent with no extras, so no state from the prospect screen is passed along.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.ProspectActivity;

public class OpenCustomerCheckInOutListener implements View.OnClickListener {

    public final ProspectActivity activity;

    public OpenCustomerCheckInOutListener(ProspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomerCheckInOutActivity.class);
        activity.startActivity(intent);
    }
}
