/*
 * Starts a new customer search on the check-in and check-out screen after every edit of the search
 * field, passing the field's whole current text; the two earlier callbacks do nothing.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;

/**
 * Text watcher for the customer search field; each edit starts a fresh customer search.
 */
public class SearchTextWatcher implements TextWatcher
{
    public final CustomerCheckInOutActivity activity;
    public final EditText searchField;

    public SearchTextWatcher(CustomerCheckInOutActivity activity, EditText searchField)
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
        // The query is read from searchField rather than from s, so it matches the edited text
        // only when this watcher is registered on that same field.
        activity.fetchCustomers(this.searchField.getText().toString());
    }
}
