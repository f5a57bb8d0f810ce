/*
 * Ok-button handler tied to UserRoleTask; the task argument is dropped and onClick is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class ReloadDismissListener implements DialogInterface.OnClickListener {

    public ReloadDismissListener(UserRoleTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
