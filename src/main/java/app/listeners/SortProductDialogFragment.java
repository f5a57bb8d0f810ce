package app.listeners;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.tasks.ProductSearchTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class SortProductDialogFragment extends a.b.f.a.d_2 {
    public View view;
    public Dialog dialog;
    @Override
    public Dialog l(Bundle bundle) {
        view = e().getLayoutInflater().inflate(R.layout.fragment_product_sort, new LinearLayout(e()), false);

        Button priceHighToLowButton = (Button) view.findViewById(R.id.priceHighToLowButton);
        priceHighToLowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SalesOrderProductActivity activity = (SalesOrderProductActivity) e();
                activity.sortByPriceDescending();
            }
        });

        Button priceLowToHighButton = (Button) view.findViewById(R.id.priceLowToHighButton);
        priceLowToHighButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SalesOrderProductActivity activity = (SalesOrderProductActivity) e();
                activity.sortByPriceAscending();
            }
        });

        Button azButton = (Button) view.findViewById(R.id.azButton);
        azButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                SalesOrderProductActivity activity = (SalesOrderProductActivity) e();
                activity.sortByName();
            }
        });

        Button mostRecentButton = (Button) view.findViewById(R.id.mostRecentButton);
        mostRecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Bundle extras = h;
                if (null != extras) {
                    String catId = extras.getString(a(R.string.category_id), "0");
                    String col = extras.getString(a(R.string.location_id), "0");
                    String searchKey = extras.getString(a(R.string.search_key), "");
                    String custId = extras.getString(a(R.string.customer_id), "0");

                    ProductSearchTask productSearchTask = new ProductSearchTask(e());
                    productSearchTask.execute(catId, col, searchKey, Boolean.valueOf(true), custId);
                }
            }
        });

        dialog = new Dialog(e());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(e().getDrawable(R.drawable.rounded_edge_white));
        dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }
}
