/*
 * Ok-button handler for the customer-user-list error dialog; the passed task is ignored and
 * clicking does nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CustomerUserListOkListener implements DialogInterface.OnClickListener {
    public CustomerUserListOkListener(CustomerUserListTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
