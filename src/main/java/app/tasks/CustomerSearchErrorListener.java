/*
 * Handles OK on the customer-search error dialog; the click adds nothing to the dialog's default
 * closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CustomerSearchErrorListener implements DialogInterface.OnClickListener {
    public CustomerSearchErrorListener(CustomerSearchTask customerSearchTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
