/*
 * Builds an untitled dialog with a transparent background that shows a product's price breakdown.
 * Seven strings are read from the fragment arguments and written into matching labels with fixed
 * prefixes. The dialog closes on back press or on a touch outside it.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivel.excelforte_shopping.R;

public class PromotionDialogFragment extends DialogFragment {
    public View view;
    public Dialog dialog;
    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // Inflating against a throwaway LinearLayout with attach set to false applies the layout's
        // root parameters without adding the view to any parent.
        view = getActivity().getLayoutInflater().inflate(R.layout.fragment_promotion, new LinearLayout(getActivity()), false);

        Bundle args = getArguments();

        // The keys are read exactly as the caller spells them, including "quantiti" and
        // "fquantiti". A key missing from the bundle gives null, which string concatenation prints
        // as "null".
        String unitPrice = args.getString("unit_price");
        String discountPromotion = args.getString("discount_promotion");
        String netPrice = args.getString("net_price");
        String quantity = args.getString("quantiti");
        String qunitPrice = args.getString("qunit_price");
        String fquantity = args.getString("fquantiti");
        String foc = args.getString("foc");

        ((TextView) view.findViewById(R.id.unitPriceTextView)).setText("Unit Price : S$ " + unitPrice);
        ((TextView) view.findViewById(R.id.discountPromotionTextView)).setText("Discount Promotion : S$ " + discountPromotion);
        ((TextView) view.findViewById(R.id.netPriceTextView)).setText("Net Price : S$ " + netPrice);
        ((TextView) view.findViewById(R.id.quantityTextView)).setText("Quantity : " + quantity);
        ((TextView) view.findViewById(R.id.qunitPriceTextView)).setText("Unit Price : S$ " + qunitPrice);
        ((TextView) view.findViewById(R.id.fquantityTextView)).setText("Quantity : " + fquantity);
        ((TextView) view.findViewById(R.id.focTextView)).setText("FOC : S$ " + foc);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, the layout's own look shows in place of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
