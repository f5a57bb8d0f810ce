package app;

import android.view.View;

import app.listeners.OpenSalesOrderProductListener;

import com.galvivel.excelforte_shopping.CheckoutActivity;

/**
 * Cancels the checkout: closes it and returns to the product list of the same customer and
 * location, as continue shopping does.
 */
public class CancelCheckoutListener extends OpenSalesOrderProductListener {

    public CancelCheckoutListener(CheckoutActivity activity) {
        super(activity);
    }

    @Override
    public void onClick(View v) {
        // The parent's click does what continue shopping does; finish then closes checkout, so
        // Back from the product list does not come back to it.
        super.onClick(v);
        activity.finish();
    }
}
