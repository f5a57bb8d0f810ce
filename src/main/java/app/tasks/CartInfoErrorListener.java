/*
 * Ok-button handler for the cart-info error dialog; it keeps no state and runs nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CartInfoErrorListener implements DialogInterface.OnClickListener {
    public CartInfoErrorListener(CartInfoTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
