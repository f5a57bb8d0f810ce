/*
 * Handles the OK button of the category error dialog; the click adds nothing to the dialog's
 * default closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class CategoryErrorListener implements DialogInterface.OnClickListener {
    public CategoryErrorListener(CategoryTask categoryTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
