/*
 * Ok-button handler tied to ForgotPasswordTask; the constructor ignores the task and onClick does
 * nothing.
 */
package app.tasks;

import android.content.DialogInterface;

public class ForgotPasswordOkListener implements DialogInterface.OnClickListener {

    public ForgotPasswordOkListener(ForgotPasswordTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
