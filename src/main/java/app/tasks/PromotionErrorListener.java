/*
 * Handles OK on the promotion error dialog; the click adds nothing to the dialog's default
 * closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class PromotionErrorListener implements DialogInterface.OnClickListener {
    public PromotionErrorListener(PromotionTask promotionTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
