/*
 * Moves from the sales order screen to the product list once both a customer and an inventory
 * location are known, sending their ids as extras. The location normally comes from the location
 * spinner. For a customer login, it is replaced by the location id saved at login.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderActivity;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class ProceedToProductsListener implements View.OnClickListener {

    public final SalesOrderActivity activity;

    public ProceedToProductsListener(SalesOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Spinner locationSpinner = (Spinner) activity.findViewById(R.id.locationSpinner);
        SalesOrderActivity.InventoryBranch selectedItem = (SalesOrderActivity.InventoryBranch) locationSpinner.getSelectedItem();
        SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
        // The customer flag is stored as a string and compared case-insensitively with "true", so
        // "TRUE" also counts. A missing flag reads as empty and keeps the spinner choice.
        String customer = sharedPreferences.getString(activity.getString(R.string.login_customer), "");
        String loginLocationId = sharedPreferences.getString(activity.getString(R.string.login_location_id), "");
        //If customer logs in, pick Customer location automatically.
        if (customer.equalsIgnoreCase("true")) {
            // The substitute branch gets an empty name, since only its id is used below.
            selectedItem = new SalesOrderActivity.InventoryBranch(loginLocationId, "");
        }
        // The customer check runs first, so when both values are missing only the customer toast
        // appears.
        if (activity.selectedCustomer.id.equals("")) {
            Toast.makeText(activity, "Pls select valid Customer",
                    Toast.LENGTH_SHORT).show();
        } else if (selectedItem.id.equals("")) {
            Toast.makeText(activity, "Pls select valid Location",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(activity, SalesOrderProductActivity.class);
            i.putExtra(activity.getString(R.string.selected_customer), activity.selectedCustomer.id);
            i.putExtra(activity.getString(R.string.selected_location), selectedItem.id);
            activity.startActivity(i);
        }
    }
}
