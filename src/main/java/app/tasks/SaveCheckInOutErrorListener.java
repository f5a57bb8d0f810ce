/*
 * Handles OK on the check-in/out network error dialog; the click adds nothing to the dialog's
 * default closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class SaveCheckInOutErrorListener implements DialogInterface.OnClickListener {
    public SaveCheckInOutErrorListener(SaveCheckInOutTask saveCheckInOutTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
