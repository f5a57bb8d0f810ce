/*
 * Handles OK on the customer and location load error dialog; the click adds nothing to the
 * dialog's default closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CustomerLocationErrorListener implements DialogInterface.OnClickListener {
    public CustomerLocationErrorListener(CustomerLocationTask customerLocationTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
