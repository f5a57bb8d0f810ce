package app.tasks;

import android.content.DialogInterface;

/**
 * Ok-button handler for the dialog StatementAccountTask shows when a request fails; onClick runs
 * no code.
 */
public class StatementErrorListener implements DialogInterface.OnClickListener {

    public StatementErrorListener(StatementAccountTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
