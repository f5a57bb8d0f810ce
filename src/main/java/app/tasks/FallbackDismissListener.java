/*
 * Ok-button handler for a dialog raised by UpdateCartTask; its onClick body is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class FallbackDismissListener implements DialogInterface.OnClickListener {

    /**
     * The task argument is accepted but not kept.
     */
    public FallbackDismissListener(UpdateCartTask task) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
