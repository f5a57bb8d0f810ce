/*
 * Handles OK when the server rejects a check-in/out; the click adds nothing to the dialog's
 * default closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class SaveCheckInOutFailListener implements DialogInterface.OnClickListener {
    public SaveCheckInOutFailListener(SaveCheckInOutTask saveCheckInOutTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
