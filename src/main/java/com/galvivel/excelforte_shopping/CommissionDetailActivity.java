/*
 * Shows one month's commission breakdown, opened with month, year and type extras from the monthly
 * commission list. onCreate reads the extras into fields, wires the sales, customer and product
 * tab headings to their listeners, shows or hides the commission columns by type, and starts a
 * fetch with "sales" or "salescomm". fetchDetails passes year, month and type to a
 * CommissionDetailTask built with this activity. showSalesDetails, showCustomerDetails and
 * showProductDetails each parse a JSON string whose first "data" element carries team and
 * overriding commission plus a "details" array. Each one redraws the same shared detail list using
 * its own row layout.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.CommissionDetailTask;
import app.listeners.ShowSalesTabListener;
import app.listeners.ShowCustomerTabListener;
import app.listeners.ShowProductTabListener;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionDetailActivity extends AppCompatActivity {

    /**
     * These three fields start empty and are replaced with the intent extras in onCreate.
     * fetchDetails reads year and month from them, so it must run only after they are set.
     */
    public String selectedMonth = "";
    public String selectedYear = "";
    public String selectedType = "";
    /**
     * Uses the same pattern as the monthly list: 1234.5 shows as "1,234.50".
     */
    public DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");
    public final void fetchDetails(String type) {
        CommissionDetailTask commissionDetailTask = new CommissionDetailTask(this);
        // Arguments go to the task in the order year, month, type.
        commissionDetailTask.execute(selectedYear, selectedMonth, type);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);

        TextView textView = new TextView(this);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setText(getString(R.string.sales_commission_detail));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        linearLayout.addView(textView, linearLayoutParams);

        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // The keys are the same resource strings that the monthly list screen writes when a row is
        // tapped.
        selectedMonth = getIntent().getStringExtra(getString(R.string.selected_month));
        selectedYear = getIntent().getStringExtra(getString(R.string.selected_year));
        selectedType = getIntent().getStringExtra(getString(R.string.selected_type));

        TextView salesHeadingText = findViewById(R.id.salesHeadingTextView);
        View underlineSalesView = findViewById(R.id.salesUnderlineView);

        TextView customerHeadingText = findViewById(R.id.customerHeadingTextView);
        View customerUnderlineView = findViewById(R.id.customerUnderlineView);

        TextView productHeadingText = findViewById(R.id.productHeadingTextView);
        View productUnderlineView = findViewById(R.id.productUnderlineView);

        // Each tab listener gets this activity and all three headings and underlines, not only its
        // own pair.
        salesHeadingText.setOnClickListener(new ShowSalesTabListener(this, salesHeadingText, underlineSalesView, customerHeadingText, customerUnderlineView, productHeadingText, productUnderlineView));
        customerHeadingText.setOnClickListener(new ShowCustomerTabListener(this, salesHeadingText, underlineSalesView, customerHeadingText, customerUnderlineView, productHeadingText, productUnderlineView));
        productHeadingText.setOnClickListener(new ShowProductTabListener(this, salesHeadingText, underlineSalesView, customerHeadingText, customerUnderlineView, productHeadingText, productUnderlineView));

        LinearLayout commissionHeadingLayout = findViewById(R.id.commissionHeadingLayout);
        LinearLayout commissionValueLayout = findViewById(R.id.commissionValueLayout);

        // The sales type hides the commission heading and value rows, and the commission type
        // shows them. A type matching neither fetches nothing and leaves visibility as the layout
        // sets it.
        if(selectedType.equals(getString(R.string.sales))){
            commissionHeadingLayout.setVisibility(View.GONE);
            commissionValueLayout.setVisibility(View.GONE);
            // The request types are the literals "sales" and "salescomm", which are separate from
            // the resource strings compared above.
            fetchDetails("sales");
        }else if(selectedType.equals(getString(R.string.commission))){
            commissionHeadingLayout.setVisibility(View.VISIBLE);
            commissionValueLayout.setVisibility(View.VISIBLE);
            fetchDetails("salescomm");
        }
    }
    /**
     * Uses only the first element of "data". If "data" is empty, nothing here runs, so the figures
     * and rows from an earlier call stay. On any JSON, number or date error, the catch prints the
     * error and toasts its message, and rows already added stay.
     */
    public void showSalesDetails(String jsonResponse){
        try{
            JSONArray data = new JSONObject(jsonResponse).getJSONArray("data");
            if(data.length()>0){
                JSONObject orderDetail = (JSONObject)data.get(0);

                String teamCommission =  orderDetail.getString("teamCommission");
                TextView teamCommissionTextView = findViewById(R.id.teamCommissionTextView);
                // The team and overriding commission values are shown as the raw strings, not
                // passed through amountFormat.
                teamCommissionTextView.setText(teamCommission);

                String overRidingCommission =  orderDetail.getString("overRidingCommission");
                TextView overriddingCommissionTextView = findViewById(R.id.overridingCommissionTextView);
                overriddingCommissionTextView.setText(overRidingCommission);

                JSONArray details = orderDetail.getJSONArray("details");
                LinearLayout commissionDetailLayout = findViewById(R.id.commissionDetailLayout);
                // The list is cleared only after "data" is known to be non-empty. All three show
                // methods write into this one container, so the last one to run decides which rows
                // appear.
                commissionDetailLayout.removeAllViews();
                if(details.length()>0){
                    for(int i=0; i<details.length(); i++){
                        JSONObject detail = (JSONObject)details.get(i);
                        String invoiceNo = detail.getString("invoiceNo");
                        String customer = detail.getString("customer");
                        String invoiceDate = detail.getString("date");
                        String invoiceAmount = detail.getString("amount");
                        String comAccrued = detail.getString("commissionAccrued");
                        String comReceived = detail.getString("commissionReceived");

                        LayoutInflater layoutInflater = LayoutInflater.from(this);
                        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.commission_detail_item_sales,null);

                        TextView invoiceNoTextView = linearLayout.findViewById(R.id.invoiceNoTextView);
                        invoiceNoTextView.setText(invoiceNo);

                        // Names over 11 characters are cut to 11 and given "..." so that
                        // "ABCDEFGHIJKLM" (13 characters) becomes "ABCDEFGHIJK...". Names of 11 or
                        // fewer characters are left as they are.
                        if(customer.length()>11){
                            customer = customer.substring(0,11);
                            customer += "...";
                        }
                        TextView customerTextView = linearLayout.findViewById(R.id.customerTextView);
                        customerTextView.setText(customer);

                        StringBuilder invoiceDateText = new StringBuilder();
                        if(invoiceDate.length()>0){
                            // The date must be month/day/year separated by "/", and the first four
                            // characters of the third part are taken as the year, so any time
                            // after the year is dropped. For example, "3/7/" followed by a year
                            // gives "07 Mar " plus that year. Fewer than three parts, a
                            // non-numeric part, or a third part shorter than four characters
                            // throws and ends the method through the catch. An empty date leaves
                            // the text empty.
                            String[] splitDate = invoiceDate.split("/");
                            int month = Integer.valueOf(splitDate[0]);
                            int day = Integer.valueOf(splitDate[1]);

                            // Pads the day to two digits, so 7 becomes "07" and 12 stays "12".
                            if(day < 10){
                                invoiceDateText.append("0");
                            }
                            invoiceDateText.append(day);
                            invoiceDateText.append(" ");
                            String monthText = "";
                            switch (month){
                                case 1 : monthText = "Jan"; break;
                                case 2 : monthText = "Feb"; break;
                                case 3 : monthText = "Mar"; break;
                                case 4 : monthText = "Apr"; break;
                                case 5 : monthText = "May"; break;
                                case 6 : monthText = "Jun"; break;
                                case 7 : monthText = "Jul"; break;
                                case 8 : monthText = "Aug"; break;
                                case 9 : monthText = "Sep"; break;
                                case 10 : monthText = "Oct"; break;
                                case 11 : monthText = "Nov"; break;
                                case 12 : monthText = "Dec"; break;
                                // A month outside 1 to 12 leaves monthText empty, so the text has
                                // two spaces between the day and the year.
                                default:break;
                            }
                            invoiceDateText.append(monthText);
                            invoiceDateText.append(" ");
                            invoiceDateText.append(splitDate[2].substring(0,4));
                        }

                        TextView dateTextView = linearLayout.findViewById(R.id.dateTextView);
                        dateTextView.setText(invoiceDateText.toString());

                        TextView invoiceAmountText = linearLayout.findViewById(R.id.invoiceAmountTextView);
                        invoiceAmountText.setText(amountFormat.format(Double.valueOf(invoiceAmount)));

                        TextView accruedText = linearLayout.findViewById(R.id.accruedAmountTextView);
                        accruedText.setText(amountFormat.format(Double.valueOf(comAccrued)));

                        TextView receivedText = linearLayout.findViewById(R.id.receivedAmountTextView);
                        receivedText.setText(amountFormat.format(Double.valueOf(comReceived)));

                        LinearLayout.LayoutParams commissionDetailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        commissionDetailParams.setMargins(25,10,25,10);
                        commissionDetailLayout.addView(linearLayout, commissionDetailParams);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Works like showSalesDetails but builds customer rows with customer, amount, accrued and
     * received, and it does not shorten long customer names. It keeps the same empty-data and
     * error behaviour.
     */
    public void showCustomerDetails(String jsonResponse){
        try{
            JSONArray data = new JSONObject(jsonResponse).getJSONArray("data");
            if(data.length()>0){
                JSONObject orderDetail = (JSONObject)data.get(0);

                String teamCommission =  orderDetail.getString("teamCommission");
                TextView teamCommissionTextView = findViewById(R.id.teamCommissionTextView);
                teamCommissionTextView.setText(teamCommission);

                String overRidingCommission =  orderDetail.getString("overRidingCommission");
                TextView overriddingCommissionTextView = findViewById(R.id.overridingCommissionTextView);
                overriddingCommissionTextView.setText(overRidingCommission);

                JSONArray details = orderDetail.getJSONArray("details");
                LinearLayout commissionDetailLayout = findViewById(R.id.commissionDetailLayout);
                commissionDetailLayout.removeAllViews();
                if(details.length()>0){
                    for(int i=0; i<details.length(); i++){
                        JSONObject detail = (JSONObject)details.get(i);
                        String customer = detail.getString("customer");
                        String invoiceAmount = detail.getString("amount");
                        String comAccrued = detail.getString("commissionAccrued");
                        String comReceived = detail.getString("commissionReceived");

                        LayoutInflater layoutInflater = LayoutInflater.from(this);
                        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.commission_detail_item_customer,null);

                        TextView customerTextView = linearLayout.findViewById(R.id.customerTextView);
                        customerTextView.setText(customer);

                        TextView invoiceAmountText = linearLayout.findViewById(R.id.invoiceAmountTextView);
                        invoiceAmountText.setText(amountFormat.format(Double.valueOf(invoiceAmount)));

                        TextView accruedText = linearLayout.findViewById(R.id.accruedAmountTextView);
                        accruedText.setText(amountFormat.format(Double.valueOf(comAccrued)));

                        TextView receivedText = linearLayout.findViewById(R.id.receivedAmountTextView);
                        receivedText.setText(amountFormat.format(Double.valueOf(comReceived)));

                        LinearLayout.LayoutParams commissionDetailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        commissionDetailParams.setMargins(25,10,25,10);
                        commissionDetailLayout.addView(linearLayout, commissionDetailParams);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Works like the other two but builds product rows, adding a quantity column. It keeps the
     * same empty-data and error behaviour.
     */
    public void showProductDetails(String jsonResponse){
        try{
            JSONArray data = new JSONObject(jsonResponse).getJSONArray("data");
            if(data.length()>0){
                JSONObject orderDetail = (JSONObject)data.get(0);

                String teamCommission =  orderDetail.getString("teamCommission");
                TextView teamCommissionTextView = findViewById(R.id.teamCommissionTextView);
                teamCommissionTextView.setText(teamCommission);

                String overRidingCommission =  orderDetail.getString("overRidingCommission");
                TextView overriddingCommissionTextView = findViewById(R.id.overridingCommissionTextView);
                overriddingCommissionTextView.setText(overRidingCommission);

                JSONArray details = orderDetail.getJSONArray("details");
                LinearLayout commissionDetailLayout = findViewById(R.id.commissionDetailLayout);
                commissionDetailLayout.removeAllViews();
                if(details.length()>0){
                    for(int i=0; i<details.length(); i++){
                        JSONObject detail = (JSONObject)details.get(i);
                        String product = detail.getString("product");
                        String invoiceAmount = detail.getString("amount");
                        String quantity = detail.getString("quantity");
                        String comAccrued = detail.getString("commissionAccrued");
                        String comReceived = detail.getString("commissionReceived");

                        LayoutInflater layoutInflater = LayoutInflater.from(this);
                        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.commission_detail_item_product,null);

                        TextView productTextView = linearLayout.findViewById(R.id.productTextView);
                        productTextView.setText(product);

                        TextView invoiceAmountText = linearLayout.findViewById(R.id.invoiceAmountTextView);
                        invoiceAmountText.setText(amountFormat.format(Double.valueOf(invoiceAmount)));
                        
                        TextView quantityText = linearLayout.findViewById(R.id.quantityTextView);
                        // The quantity is shown as the raw string; it is not parsed or formatted.
                        quantityText.setText(quantity);

                        TextView accruedText = linearLayout.findViewById(R.id.accruedAmountTextView);
                        accruedText.setText(amountFormat.format(Double.valueOf(comAccrued)));

                        TextView receivedText = linearLayout.findViewById(R.id.receivedAmountTextView);
                        receivedText.setText(amountFormat.format(Double.valueOf(comReceived)));

                        LinearLayout.LayoutParams commissionDetailParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        commissionDetailParams.setMargins(25,10,25,10);
                        commissionDetailLayout.addView(linearLayout, commissionDetailParams);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
