/*
 * Ok-button handler for the change-password network error dialog; it ignores its task and does
 * nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class ChangePasswordErrorListener implements DialogInterface.OnClickListener {
    public ChangePasswordErrorListener(ChangePasswordTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
