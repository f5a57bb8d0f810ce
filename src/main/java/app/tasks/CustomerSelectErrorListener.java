/*
 * Handles OK on an error dialog tied to SaveCustomerUserTask; the click adds nothing to the
 * dialog's default closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CustomerSelectErrorListener implements DialogInterface.OnClickListener {
    public CustomerSelectErrorListener(SaveCustomerUserTask saveCustomerUserTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
