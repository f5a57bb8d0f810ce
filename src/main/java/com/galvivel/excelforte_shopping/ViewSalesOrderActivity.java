/*
 * Displays one sales order in full from JSON passed in the launching intent, with no task
 * involved. onCreate builds the action bar title and reads the first element of responseObject. It
 * fills the company header, the order number and date, the customer block, one table row per order
 * line and the three totals. Everything after the title sits in one try block, so the first
 * missing key or non-numeric amount stops the filling there and shows the error as a toast.
 */
package com.galvivel.excelforte_shopping;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewSalesOrderActivity extends AppCompatActivity {

    /**
     * Kept as a field so the table cells built in the loop use the same font as the title.
     */
    public Typeface typeface;
    /**
     * Money formatter with grouping and two decimals, so 1234.5 shows as "1,234.50".
     */
    public DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_sales_order);

        // Set Action Bar Title
        TextView textView = new TextView(this);
        typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        textView.setTypeface(typeface, Typeface.BOLD);
        textView.setText(this.getString(R.string.sales_order_history_detail));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);

        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        try {
            Intent intent = this.getIntent();
            // The whole order arrives as one JSON string under the sales_order_info key. Only the
            // first element of responseObject is read, along with the first entry of
            // companySettings and of customerProperty.
            String salesOrderData = intent.getStringExtra(this.getString(R.string.sales_order_info));

            JSONObject jsonObject = new JSONObject(salesOrderData);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");
            JSONObject soData = (JSONObject) jsonArray.get(0);
            JSONArray companyArray = soData.getJSONArray("companySettings");
            JSONObject company = (JSONObject) companyArray.get(0);

            textView = findViewById(R.id.companyNameTextView);
            textView.setText(company.getString("companyName"));

            textView = findViewById(R.id.companyAddress1TextView);
            textView.setText(company.getString("blockNo") + "," + company.getString("streetName") + "," + company.getString("floorNo") + "-" + company.getString("unitNo"));

            textView = findViewById(R.id.companyAddress2TextView);
            textView.setText(company.getString("buildingName") + " " + company.getString("postalCode"));

            textView = findViewById(R.id.salesOrderNoTextView);
            textView.setText(soData.getString("salesOrderNo"));

            textView = findViewById(R.id.salesOrderDateTextView);
            textView.setText(soData.getString("salesOrderDate"));

            JSONArray customerArray = soData.getJSONArray("customerProperty");
            JSONObject customer = (JSONObject) customerArray.get(0);

            textView = findViewById(R.id.customerNameTextView);
            textView.setText(customer.getString("customerName"));

            textView = findViewById(R.id.customerAddress1TextView);
            textView.setText(customer.getString("blockNo") + "," + customer.getString("streetName") + "," + customer.getString("floorNo") + "-" + customer.getString("unitNo"));

            textView = findViewById(R.id.customerAddress2TextView);
            textView.setText(customer.getString("countryName") + "-" + customer.getString("postalCode"));

            TableLayout tableLayout = findViewById(R.id.productTableLayout);
            // Cleared first so that only the order lines built below are shown in the table.
            tableLayout.removeAllViews();
            JSONArray itemArray = soData.getJSONArray("salesOrderDetail");
            for (int ii = 0; ii < itemArray.length(); ii++) {
                JSONObject item = (JSONObject) itemArray.get(ii);

                TextView lineNoTextView = new TextView(this);
                // Line numbers are 1-based positions in salesOrderDetail, not values taken from
                // the data.
                lineNoTextView.setText(String.valueOf(ii+1));
                lineNoTextView.setTypeface(typeface, Typeface.NORMAL);
                lineNoTextView.setTextColor(getResources().getColor(R.color.colorTextBlue));
                lineNoTextView.setGravity(Gravity.CENTER_VERTICAL);

                String productName = item.getString("iNVInventoryItemHeaderName");
                // Names longer than 51 characters are cut to their first 50 plus "...", so a
                // 60-character name shows as 53 characters; a name of exactly 51 is left whole.
                if (productName.length() > 51) {
                    productName = productName.substring(0, 50) + "...";
                }
                TextView productNameTextView = new TextView(this);
                productNameTextView.setText(productName);
                productNameTextView.setTypeface(typeface, Typeface.NORMAL);
                productNameTextView.setTextColor(getResources().getColor(R.color.colorBlue));
                productNameTextView.setGravity(Gravity.CENTER_VERTICAL);

                TextView quantityTextView = new TextView(this);
                // Quantity is shown as the raw string, without the number formatting used for
                // price and value.
                quantityTextView.setText(item.getString("quantity"));
                quantityTextView.setTypeface(typeface, Typeface.NORMAL);
                quantityTextView.setTextColor(getResources().getColor(R.color.colorTextBlue));
                quantityTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                quantityTextView.setGravity(Gravity.CENTER_VERTICAL);

                TextView priceTextView = new TextView(this);
                // Price and value pass through Double.valueOf, so non-numeric text throws and ends
                // the loop part way.
                priceTextView.setText(amountFormat.format(Double.valueOf(item.getString("unitPrice"))));
                priceTextView.setTypeface(typeface, Typeface.NORMAL);
                priceTextView.setTextColor(getResources().getColor(R.color.colorTextBlue));
                priceTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                priceTextView.setGravity(Gravity.CENTER_VERTICAL);

                TextView valueTextView = new TextView(this);
                valueTextView.setText(amountFormat.format(Double.valueOf(item.getString("foreignAmount"))));
                valueTextView.setTypeface(typeface, Typeface.NORMAL);
                valueTextView.setTextColor(getResources().getColor(R.color.colorTextBlue));
                valueTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                valueTextView.setGravity(Gravity.CENTER_VERTICAL);

                TableRow row = new TableRow(this);
                TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                // Margins of 10 px above and below each row, in raw pixels.
                rowLayout.setMargins(0, 10, 0, 10);
                row.setLayoutParams(rowLayout);
                // With weightSum 1 and zero-width cells weighted 0.1, 0.3, 0.2, 0.2 and 0.2, the
                // row is split 10/30/20/20/20 percent across line number, product, quantity, price
                // and value.
                row.setWeightSum(1);
                TableRow.LayoutParams cellLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.1f);
                lineNoTextView.setLayoutParams(cellLayout);
                cellLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.3f);
                productNameTextView.setLayoutParams(cellLayout);
                cellLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.2f);
                quantityTextView.setLayoutParams(cellLayout);
                cellLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.2f);
                priceTextView.setLayoutParams(cellLayout);
                cellLayout = new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 0.2f);
                valueTextView.setLayoutParams(cellLayout);

                row.addView(lineNoTextView);
                row.addView(productNameTextView);
                row.addView(quantityTextView);
                row.addView(priceTextView);
                row.addView(valueTextView);
                tableLayout.addView(row);
            }

            TextView netTotalTextView = findViewById(R.id.netTotalTextView);
            // The three totals come straight from the order data, not recomputed from the lines,
            // and each is parsed and formatted to two decimals.
            netTotalTextView.setText(amountFormat.format(Double.valueOf(soData.getString("foreignNetTotal"))));

            TextView taxTotalTextView = findViewById(R.id.gstTextView);
            taxTotalTextView.setText(amountFormat.format(Double.valueOf(soData.getString("foreignTaxTotal"))));

            TextView grossTotalTextView = findViewById(R.id.grossTotalTextView);
            grossTotalTextView.setText(amountFormat.format(Double.valueOf(soData.getString("foreignGrossTotal"))));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }
}
