/*
 * Handles OK on the customer-info error dialog; the click adds nothing to the dialog's default
 * closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CustomerInfoErrorListener implements DialogInterface.OnClickListener {
    public CustomerInfoErrorListener(CustomerInfoTask customerInfoTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
