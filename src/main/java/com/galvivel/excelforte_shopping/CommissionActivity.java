/*
 * Shows a year's monthly sales, accrued commission and received commission as rows with column
 * totals, for a year picked from a spinner of the current and nine earlier years. onCreate builds
 * the action bar title and then sets up the spinner. Picking a year calls fetchCommissions, which
 * passes the year to a new CommissionTask built with this activity. showCommissions takes a JSON
 * string whose "data" array holds one object per month, rebuilds the rows and writes the totals.
 * Tapping an underlined sales or received figure opens CommissionDetailActivity with the month,
 * the spinner's year and a type of sales or commission as extras.
 */
package com.galvivel.excelforte_shopping;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.CommissionTask;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommissionActivity extends AppCompatActivity {
    /**
     * Groups thousands and always shows two decimals, so 1234.5 prints as "1,234.50" and 0 prints
     * as "0.00"; every row amount and every total uses it.
     */
    public DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");
    public final void fetchCommissions(String year) {
        // A new task object is made for each call, and the year string is its only argument.
        CommissionTask commissionTask = new CommissionTask(this);
        commissionTask.execute(year);
    }
    /**
     * Each month object must have the keys monthID, monthYear, sales, commissionAccrued and
     * commissionReceived, and the three amounts must parse as doubles. A missing key or bad number
     * jumps to the catch, which prints the error and toasts its message. Rows added before the
     * failure stay on screen, and the totals keep their earlier text.
     */
    public void showCommissions(String jsonResponse){
        try{
            Spinner yearSpinner = findViewById(R.id.yearSpinner);
            // The year comes from the spinner at the time the response is shown, not from the
            // request, so the row tags get whatever year is selected at that moment.
            String selectedYear = (String) yearSpinner.getSelectedItem();

            JSONArray data = new JSONObject(jsonResponse).getJSONArray("data");
            LinearLayout monthlyCommissionLayout = findViewById(R.id.salesCommissionLinearLayout);
            // Cleared before the empty check, so an empty "data" array leaves no rows and zero
            // totals.
            monthlyCommissionLayout.removeAllViews();
            if(data.length()>0){
                double totalSales = 0.0;
                double totalComAccrued = 0.0;
                double totalComReceived = 0.0;
                for(int i=0; i<data.length(); i++){
                    JSONObject orderDetail = (JSONObject)data.get(i);
                    String monthID = orderDetail.getString("monthID");
                    String monthYear = orderDetail.getString("monthYear");
                    String sales = orderDetail.getString("sales");
                    String comAccrued = orderDetail.getString("commissionAccrued");
                    String comReceived = orderDetail.getString("commissionReceived");

                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    // The row is inflated with no parent, so its root's XML layout params are not
                    // applied; the params built below set the width and margins when the row is
                    // added.
                    LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.commission_item,null);

                    TextView monthYearText = linearLayout.findViewById(R.id.monthYearTextView);
                    monthYearText.setText(monthYear);

                    TextView saleText = linearLayout.findViewById(R.id.salesTextView);
                    saleText.setText(amountFormat.format(Double.valueOf(sales)));
                    saleText.setPaintFlags(saleText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    // The month and year are stored as keyed tags on the view itself. The listener
                    // reads them back from the clicked view, so each row opens its own month.
                    // Resource ids serve as keys because setTag(int, Object) needs an application
                    // resource id.
                    saleText.setTag(R.string.selected_month, monthID);
                    saleText.setTag(R.string.selected_year, selectedYear);
                    saleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String selectedMonth = (String) v.getTag(R.string.selected_month);
                            String selectedYear = (String) v.getTag(R.string.selected_year);
                            Intent intent = new Intent(CommissionActivity.this, CommissionDetailActivity.class);
                            intent.putExtra(getString(R.string.selected_month), selectedMonth);
                            intent.putExtra(getString(R.string.selected_year), selectedYear);
                            // The type value is the sales string. CommissionDetailActivity
                            // compares selected_type against R.string.sales and
                            // R.string.commission to decide what to fetch, and it reads the same
                            // resource-string keys used here.
                            intent.putExtra(getString(R.string.selected_type), getString(R.string.sales));
                            startActivity(intent);
                        }
                    });

                    TextView accruedText = linearLayout.findViewById(R.id.accruedTextView);
                    accruedText.setText(amountFormat.format(Double.valueOf(comAccrued)));

                    TextView receivedText = linearLayout.findViewById(R.id.receivedTextView);
                    receivedText.setText(amountFormat.format(Double.valueOf(comReceived)));
                    receivedText.setPaintFlags(receivedText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    receivedText.setTag(R.string.selected_month, monthID);
                    receivedText.setTag(R.string.selected_year, selectedYear);
                    receivedText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String selectedMonth = (String) v.getTag(R.string.selected_month);
                            String selectedYear = (String) v.getTag(R.string.selected_year);
                            Intent intent = new Intent(CommissionActivity.this, CommissionDetailActivity.class);
                            intent.putExtra(getString(R.string.selected_month), selectedMonth);
                            intent.putExtra(getString(R.string.selected_year), selectedYear);
                            // These are the same extras as the sales tap, but with type
                            // commission, which makes the detail screen show its commission
                            // columns.
                            intent.putExtra(getString(R.string.selected_type), getString(R.string.commission));
                            startActivity(intent);
                        }
                    });

                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are in pixels: 25 on the left and right, 10 on the top and bottom.
                    linearLayoutParams.setMargins(25,10,25,10);
                    monthlyCommissionLayout.addView(linearLayout, linearLayoutParams);
                    // Each amount is parsed a second time for the totals. For example, sales of
                    // "1200.5" and "300" over two months sum to 1500.5, which shows as "1,500.50".
                    totalSales += Double.valueOf(sales);
                    totalComAccrued += Double.valueOf(comAccrued);
                    totalComReceived += Double.valueOf(comReceived);
                }
                // Total
                TextView totalSalesTextView = findViewById(R.id.totalSalesTextView);
                totalSalesTextView.setText(amountFormat.format(totalSales));

                TextView totalAccruedTextView = findViewById(R.id.totalAccruedTextView);
                totalAccruedTextView.setText(amountFormat.format(totalComAccrued));

                TextView totalReceivedTextView = findViewById(R.id.totalReceivedTextView);
                totalReceivedTextView.setText(amountFormat.format(totalComReceived));
            } else {
                ((TextView) findViewById(R.id.totalSalesTextView)).setText(amountFormat.format(0));
                ((TextView) findViewById(R.id.totalAccruedTextView)).setText(amountFormat.format(0));
                ((TextView) findViewById(R.id.totalReceivedTextView)).setText(amountFormat.format(0));
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    public void setupYearSpinner(){

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        ArrayList<String> years = new ArrayList<>();
        // Makes ten entries, newest first: if the current year is Y, the list is Y, Y-1, and so on
        // down to Y-9, all as strings.
        for(int i=0; i<10; i++){
            years.add(String.valueOf(year));
            year -= 1;
        }

        Spinner yearSpinner = findViewById(R.id.yearSpinner);
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);

        // A Spinner reports its initial selection once it is laid out, so the first fetch, for the
        // current year, comes through this listener; onCreate makes no fetch of its own. Each
        // later change of year fetches again.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedYear = (String) parent.getItemAtPosition(position);
                fetchCommissions(selectedYear);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because setupYearSpinner looks up the spinner inside
        // it.
        setContentView(R.layout.activity_commission);

        TextView textView = new TextView(this);
        textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
        textView.setText(getString(R.string.sales_commission));
        // The size is given in raw pixels, because getDimension already returns a scaled value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        // A weight of 1 lets the title take the custom view's width.
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1);
        linearLayout.addView(textView, linearLayoutParams);

        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default title is hidden and the custom view is shown, so only the TextView title
        // appears, beside the up arrow.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));
        setupYearSpinner();
    }
}
