package app.tasks;

import android.content.DialogInterface;

/**
 * Ok-button handler for the commission error dialog; it stores nothing and does nothing.
 */
public class CommissionErrorListener implements DialogInterface.OnClickListener {
    public CommissionErrorListener(CommissionTask task) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
