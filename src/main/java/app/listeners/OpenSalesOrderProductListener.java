/*
 * Goes from checkout to the product list by starting the sales order product screen with the same
 * customer and location extras that the checkout screen was opened with. Both values are copied
 * unchanged from the incoming Intent, so a missing extra is passed on as null.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckoutActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class OpenSalesOrderProductListener implements View.OnClickListener {

    public final CheckoutActivity activity;

    public OpenSalesOrderProductListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SalesOrderProductActivity.class);
        String location = activity.getIntent().getStringExtra(activity.getString(R.string.selected_location));
        intent.putExtra(activity.getString(R.string.selected_customer), activity.getIntent().getStringExtra(activity.getString(R.string.selected_customer)));
        intent.putExtra(activity.getString(R.string.selected_location), location);
        activity.startActivity(intent);
    }
}
