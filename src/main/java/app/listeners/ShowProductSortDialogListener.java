/*
 * Opens the product sort dialog over the product list and hands it the current location, category,
 * search text and customer in a Bundle. Location and customer are read from the Intent that
 * started the product screen. The category and search key reflect what is on screen at the moment
 * of the click.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class ShowProductSortDialogListener implements View.OnClickListener {

    public final SalesOrderProductActivity activity;

    public ShowProductSortDialogListener(SalesOrderProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String location = activity.getIntent().getStringExtra(activity.getString(R.string.selected_location));
        EditText searchText = (EditText) activity.findViewById(R.id.searchEditText);
        String searchKey = searchText.getText().toString();
        String customer = activity.getIntent().getStringExtra(activity.getString(R.string.selected_customer));
        Bundle bundle = new Bundle();
        bundle.putString(activity.getString(R.string.location_id), location);
        bundle.putString(activity.getString(R.string.category_id), activity.categoryId);
        bundle.putString(activity.getString(R.string.search_key), searchKey);
        bundle.putString(activity.getString(R.string.customer_id), customer);
        SortProductDialogFragment sortDialog = new SortProductDialogFragment();
        sortDialog.setArguments(bundle);
        // Make the dialog cancelable, also on an already created dialog.
        sortDialog.setCancelable(true);
        // The tag "product_sort_dialog" lets the fragment manager find this dialog later. Each
        // click creates and shows a new instance.
        sortDialog.show(activity.getSupportFragmentManager(), "product_sort_dialog");
    }
}
