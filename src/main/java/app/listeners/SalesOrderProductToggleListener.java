/*
 * Switches the product screen between list and grid display by flipping the activity's shared
 * ready flag on each click.
 */
package app.listeners;

import android.view.View;

import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class SalesOrderProductToggleListener
        implements View.OnClickListener
{
    public final SalesOrderProductActivity activity;

    public SalesOrderProductToggleListener(SalesOrderProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        boolean ready = this.activity.ready;
        // The flag is set just before the grid is shown and cleared just before the list is shown,
        // so true here means the grid was the last view chosen.
        if(ready)
        {
            this.activity.ready = false;
            this.activity.displayProducts();
        }
        else
        {
            this.activity.ready = true;
            this.activity.displayProductsGrid();
        }
    }
}
