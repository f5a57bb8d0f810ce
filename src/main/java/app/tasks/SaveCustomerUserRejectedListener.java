/*
 * Ok-button handler for a rejected customer-user save; it keeps no task reference and does
 * nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class SaveCustomerUserRejectedListener implements DialogInterface.OnClickListener {
    public SaveCustomerUserRejectedListener(SaveCustomerUserTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
