/*
 * Ok-button handler tied to MedicalLeaveTask; the task argument is dropped and onClick is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class PendingActionListener implements DialogInterface.OnClickListener {

    public PendingActionListener(MedicalLeaveTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
