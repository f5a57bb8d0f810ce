/*
 * Moves from the cart screen to checkout when the cart holds at least one item, and otherwise
 * shows a short toast. The item count is read back from the cart activity's count text view. The
 * customer and location extras that opened the cart are passed on, together with the chosen
 * delivery address.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivel.excelforte_shopping.CartInfoActivity;
import com.galvivel.excelforte_shopping.CheckoutActivity;
import com.galvivel.excelforte_shopping.R;

public class CartCheckoutListener implements View.OnClickListener {

    public final CartInfoActivity activity;

    public CartCheckoutListener(CartInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextView cartCountTx = activity.cartCountTextView;
        String cartCount = cartCountTx.getText().toString();
        // The count text must hold a plain integer such as "3". Zero or a negative number takes
        // the toast branch.
        int cartCountInt = Integer.parseInt(cartCount);
        if(cartCountInt > 0) {
            Spinner addressSpinner = (Spinner) activity.findViewById(R.id.deliveryAddressSpinner);
            // The spinner items are AddressItem objects, so the selected one supplies both the id
            // and the display name sent on below.
            CartInfoActivity.AddressItem selectedItem = (CartInfoActivity.AddressItem) addressSpinner.getSelectedItem();
            Intent intent = new Intent(activity, CheckoutActivity.class);
            String location = activity.getIntent().getStringExtra(activity.getString(R.string.selected_location));
            intent.putExtra(activity.getString(R.string.selected_customer), activity.getIntent().getStringExtra(activity.getString(R.string.selected_customer)));
            intent.putExtra(activity.getString(R.string.selected_location), location);
            intent.putExtra(activity.getString(R.string.selected_address_id), selectedItem.addressId);
            intent.putExtra(activity.getString(R.string.selected_address_name), selectedItem.addressName);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "There is no item in the cart for checkout.",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
