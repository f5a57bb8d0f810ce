/*
 * Opens the sales order product screen from the cart screen. The selected customer and location
 * extras are copied from the intent that started the cart activity into the new intent, under the
 * same keys.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CartInfoActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class CartInfoSalesOrderListener implements View.OnClickListener {

    public final CartInfoActivity activity;

    public CartInfoSalesOrderListener(CartInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SalesOrderProductActivity.class);

        // getStringExtra returns null for an extra the cart's intent does not have, and that null
        // is passed on unchanged.
        String selectedLocation = activity.getIntent().getStringExtra(activity.getString(R.string.selected_location));
        String selectedCustomer = activity.getIntent().getStringExtra(activity.getString(R.string.selected_customer));

        intent.putExtra(activity.getString(R.string.selected_customer), selectedCustomer);
        intent.putExtra(activity.getString(R.string.selected_location), selectedLocation);

        activity.startActivity(intent);
    }
}
