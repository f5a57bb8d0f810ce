/*
 * Switches the commission detail screen to its Product tab. It colours the Product label blue,
 * shows only the Product indicator and then requests product data from the activity. The key sent
 * is "product" for the sales type and "productcomm" for the commission type.
 */
package app.listeners;

import android.view.View;
import android.widget.TextView;

import com.galvivel.excelforte_shopping.CommissionDetailActivity;
import com.galvivel.excelforte_shopping.R;

public class ShowProductTabListener implements View.OnClickListener {

    public final CommissionDetailActivity activity;
    public final TextView salesLabel;
    public final View salesIndicator;
    public final TextView customerLabel;
    public final View customerIndicator;
    public final TextView productLabel;
    public final View productIndicator;

    public ShowProductTabListener(CommissionDetailActivity activity, TextView salesLabel, View salesIndicator, TextView customerLabel, View customerIndicator, TextView productLabel, View productIndicator) {
        this.activity = activity;
        this.salesLabel = salesLabel;
        this.salesIndicator = salesIndicator;
        this.customerLabel = customerLabel;
        this.customerIndicator = customerIndicator;
        this.productLabel = productLabel;
        this.productIndicator = productIndicator;
    }

    @Override
    public void onClick(View v) {
        // Highlight the Product tab.
        salesLabel.setTextColor(activity.getColor(R.color.colorListItem));
        // The other two tabs are reset to the list-item colour with invisible indicators, so
        // whichever tab was active before is cleared. INVISIBLE keeps their layout space.
        salesIndicator.setVisibility(View.INVISIBLE);
        customerLabel.setTextColor(activity.getColor(R.color.colorListItem));
        customerIndicator.setVisibility(View.INVISIBLE);
        productLabel.setTextColor(activity.getColor(R.color.colorBlue));
        productIndicator.setVisibility(View.VISIBLE);
        //Fetch Product details.
        if (activity.selectedType.equals(activity.getString(R.string.sales))) {
            activity.fetchDetails("product");
        } else if (activity.selectedType.equals(activity.getString(R.string.commission))) {
            activity.fetchDetails("productcomm");
        }
    }
}
