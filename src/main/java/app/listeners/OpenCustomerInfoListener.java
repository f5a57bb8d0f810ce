/*
 * Opens the customer info screen for the customer chosen on the sales order screen, passing that
 * customer's id under the selected_customer extra key. An empty customer id stops navigation and
 * shows a toast asking for a valid customer.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.galvivel.excelforte_shopping.CustomerInfoActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderActivity;

public class OpenCustomerInfoListener implements View.OnClickListener {

    public final SalesOrderActivity activity;

    public OpenCustomerInfoListener(SalesOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedCustomer.id.equals("")) {
            Toast.makeText(activity, "Pls select valid Customer",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(activity, CustomerInfoActivity.class);
            i.putExtra(activity.getString(R.string.selected_customer), activity.selectedCustomer.id);
            activity.startActivity(i);
        }
    }
}
