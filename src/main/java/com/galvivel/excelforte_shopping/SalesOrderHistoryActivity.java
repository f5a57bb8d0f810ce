/*
 * Shows one customer's sales order history, taking the customer id from an intent extra keyed by a
 * string resource. It sets up the same style of custom action bar title, then starts
 * SalesOrderHistoryTask with that id. loadOrderHistory parses a JSON response and rebuilds the
 * list, inflating one row per order with its date, order number, customer name and formatted
 * total. Each row and its reorder button carry the order id as a view tag, so their click handlers
 * start ViewSalesOrderTask or ReOrderTask for that order with this activity.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.tasks.SalesOrderHistoryTask;
import app.tasks.ViewSalesOrderTask;
import app.tasks.ReOrderTask;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesOrderHistoryActivity extends AppCompatActivity {
    /**
     * Groups thousands and always shows two decimals: 1234567.5 becomes "1,234,567.50" and 0.5
     * becomes "0.50". The separators follow the default locale.
     */
    public DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_history);

        TextView title = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        title.setTypeface(typeface, Typeface.BOLD);
        title.setText(getString(R.string.sales_order_history));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        title.setTextColor(getResources().getColor(R.color.colorWhite));
        title.setGravity(Gravity.LEFT);

        LinearLayout titleLinearLayout = new LinearLayout(this);
        LayoutHelper.addView(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, titleLinearLayout, LinearLayout.VERTICAL, title);

        getSupportActionBar().setCustomView(titleLinearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // This is null when the extra is absent, and it is passed to the task unchanged.
        String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));

        SalesOrderHistoryTask salesOrderHistoryTask = new SalesOrderHistoryTask(this);
        salesOrderHistoryTask.execute(customerId);
    }

    /**
     * Each order needs salesOrderDate, salesOrderNo, customerName, foreignGrossTotal and
     * salesOrderID. A missing key stops the loop in the catch block, and the rows added before it
     * stay.
     */
    public void loadOrderHistory(String result) {
        try {
            LinearLayout parentLayout = findViewById(R.id.historyLinearLayout);
            JSONObject object = new JSONObject(result);
            JSONArray orderArray = object.getJSONArray("responseObject");

            // Clearing the layout stops repeated calls from stacking rows. It runs only after the
            // array parses, so a malformed response leaves the old list in place.
            parentLayout.removeAllViews();
            for (int i = 0; i < orderArray.length(); i++) {
                JSONObject order = (JSONObject) orderArray.get(i);
                String orderDate = order.getString("salesOrderDate");
                // The date is split as day/month/year, giving day at index 0, month at 1 and year
                // at 2. Fewer than three parts, or a month that is not digits, throws and is
                // caught below.
                String[] dateParts = orderDate.split("/");
                int month = Integer.valueOf(dateParts[1]);
                // A month outside 1–12 leaves the label empty without raising an error.
                String monthLabel = "";
                if (month == 1){
                    monthLabel = "JAN";
                } else if (month == 2){
                    monthLabel = "FEB";
                } else if (month == 3){
                    monthLabel = "MAR";
                } else if (month == 4){
                    monthLabel = "APR";
                } else if (month == 5){
                    monthLabel = "MAY";
                } else if (month == 6){
                    monthLabel = "JUN";
                } else if (month == 7){
                    monthLabel = "JUL";
                } else if (month == 8){
                    monthLabel = "AUG";
                } else if (month == 9){
                    monthLabel = "SEP";
                } else if (month == 10){
                    monthLabel = "OCT";
                } else if (month == 11){
                    monthLabel = "NOV";
                } else if (month == 12){
                    monthLabel = "DEC";
                }

                // Inflating with a null root drops the layout params of the row's XML root, so
                // params are supplied when adding the row below.
                LinearLayout orderLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.order_list_item, null);
                TextView dateTextView = orderLayout.findViewById(R.id.dayTextView);
                dateTextView.setText(dateParts[0]);
                TextView monthTextView = orderLayout.findViewById(R.id.monthTextView);
                monthTextView.setText(monthLabel);
                TextView yearTextView = orderLayout.findViewById(R.id.yearTextView);
                yearTextView.setText(dateParts[2]);

                TextView orderNoTextView = orderLayout.findViewById(R.id.orderNoTextView);
                orderNoTextView.setText(order.getString("salesOrderNo"));

                TextView customerTextView = orderLayout.findViewById(R.id.customerTextView);
                customerTextView.setText(order.getString("customerName"));

                TextView orderTotalTextView = orderLayout.findViewById(R.id.orderTotalTextView);
                // getString returns the text "null" for a JSON null, so in that case formatting is
                // skipped and the total keeps the layout's default text.
                if (!order.getString("foreignGrossTotal").equalsIgnoreCase("null")) {
                    orderTotalTextView.setText(amountFormat.format(Double.valueOf(order.getString("foreignGrossTotal"))));
                }
                String orderId = order.getString("salesOrderID");
                // Each row keeps its own id in its tag, and the click handler reads the id back
                // from the clicked view.
                orderLayout.setTag(orderId);
                orderLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderId = (String) v.getTag();
                        ViewSalesOrderTask viewSalesOrderTask = new ViewSalesOrderTask(SalesOrderHistoryActivity.this);
                        viewSalesOrderTask.execute(orderId);
                    }
                });

                Button reOrderButton = orderLayout.findViewById(R.id.reOrderButton);
                // The button gets the same id, so a reorder acts on this row's order and not on
                // the whole row's click.
                reOrderButton.setTag(orderId);
                reOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String orderId = (String) v.getTag();
                        ReOrderTask reOrderTask = new ReOrderTask(SalesOrderHistoryActivity.this);
                        reOrderTask.execute(orderId);
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins are raw pixels, not dp.
                params.setMargins(0, 10, 0, 10);
                parentLayout.addView(orderLayout, params);
            }
             } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
