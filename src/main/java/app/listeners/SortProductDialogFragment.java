/*
 * Shows a sort menu for SalesOrderProductActivity as a dialog anchored to the bottom of the
 * screen. Three buttons close the dialog and call the activity's sort by price descending, price
 * ascending or name. The fourth button closes it and runs ProductSearchTask again with the
 * category, location, search key and customer taken from the fragment arguments. The three sort
 * buttons cast getActivity, so the host must be a SalesOrderProductActivity.
 */
package app.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.tasks.ProductSearchTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class SortProductDialogFragment extends DialogFragment {
    public View view;
    public Dialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_product_sort, new LinearLayout(getActivity()), false);

        Button priceHighToLowButton = (Button) view.findViewById(R.id.priceHighToLowButton);
        priceHighToLowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned before onCreateDialog returns, so it is set by the
                // time any click arrives.
                dialog.dismiss();

                SalesOrderProductActivity activity = (SalesOrderProductActivity) getActivity();
                activity.sortByPriceDescending();
            }
        });

        Button priceLowToHighButton = (Button) view.findViewById(R.id.priceLowToHighButton);
        priceLowToHighButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SalesOrderProductActivity activity = (SalesOrderProductActivity) getActivity();
                activity.sortByPriceAscending();
            }
        });

        Button azButton = (Button) view.findViewById(R.id.azButton);
        azButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SalesOrderProductActivity activity = (SalesOrderProductActivity) getActivity();
                activity.sortByName();
            }
        });

        Button mostRecentButton = (Button) view.findViewById(R.id.mostRecentButton);
        mostRecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // If the fragment has no arguments, this button only closes the dialog. Missing
                // keys fall back to "0" for the ids and "" for the search key.
                Bundle extras = getArguments();
                if (null != extras) {
                    String catId = extras.getString(getString(R.string.category_id), "0");
                    String locationId = extras.getString(getString(R.string.location_id), "0");
                    String searchKey = extras.getString(getString(R.string.search_key), "");
                    String custId = extras.getString(getString(R.string.customer_id), "0");

                    ProductSearchTask productSearchTask = new ProductSearchTask(getActivity());
                    productSearchTask.execute(catId, locationId, searchKey, true, custId);
                }
            }
        });

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sets a rounded white background and pins the window to the bottom, centered
        // horizontally.
        dialog.getWindow().setBackgroundDrawable(getActivity().getDrawable(R.drawable.rounded_edge_white));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
