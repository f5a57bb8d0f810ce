/*
 * Reruns the product search every time the search field's text changes. Only afterTextChanged
 * acts: it reads the field's current text, takes the customer and location ids from the activity's
 * launching Intent, and starts a new ProductSearchTask with the activity's category id and
 * show-all flag.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.tasks.ProductSearchTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class SalesOrderProductSearchWatcher implements TextWatcher
{
    public final SalesOrderProductActivity activity;
    public final EditText searchField;

    public SalesOrderProductSearchWatcher(
            SalesOrderProductActivity activity, EditText searchField)
    {
        this.activity    = activity;
        this.searchField = searchField;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Text is read from the held field rather than from s. An emptied field still starts a
        // search, with an empty name; every keystroke starts one more task.
        String productName = this.searchField.getText().toString();

        String customerLocationId = activity.getIntent().getStringExtra(activity.getString(R.string.selected_location));
        String customerId = activity.getIntent().getStringExtra(activity.getString(R.string.selected_customer));

        // start another search for products matching the typed name
        new ProductSearchTask(activity).execute(activity.categoryId, customerLocationId, productName, activity.showAllCategories, customerId);
    }
}
