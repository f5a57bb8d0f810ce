/*
 * Handles OK on the product-search error dialog; the click adds nothing to the dialog's default
 * closing.
 */
package app.tasks;

import android.content.DialogInterface;

public class ProductSearchErrorListener implements DialogInterface.OnClickListener {
    public ProductSearchErrorListener(ProductSearchTask productSearchTask) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
