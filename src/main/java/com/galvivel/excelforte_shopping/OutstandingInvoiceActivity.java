/*
 * Shows a customer's outstanding invoices with a running total. onCreate builds the heading and
 * reads the customer id from the launching intent. It formats today's date as dd-MM-yyyy and
 * passes both to an OutstandingInvoiceTask. showInvoices parses the response array; only when that
 * array is non-empty does it replace the rows and set the total. Each row shows the invoice
 * number, the date reformatted as dd-Mon-yyyy, and both amounts formatted by the shared
 * amountFormat.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.OutstandingInvoiceTask;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.widget.Toast.LENGTH_SHORT;

public class OutstandingInvoiceActivity extends AppCompatActivity {

    /**
     * Groups thousands and always shows two decimals: 1234567.5 becomes "1,234,567.50" and 0.5
     * becomes "0.50".
     */
    public DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outstanding_invoice);

        // Custom action bar showing the screen heading
        TextView headingTextView = new TextView(this);
        // Uses the bundled font in bold; the heading replaces the default action bar title.
        headingTextView.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);

        headingTextView.setText(getString(R.string.outstanding_of_invoice));
        // getDimension already returns pixels, so the size is applied as PX to avoid scaling it
        // twice.
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        headingTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headingTextView.setGravity(Gravity.LEFT);

        LinearLayout actionBarLinearLayout = new LinearLayout(this);
        actionBarLinearLayout.setOrientation(LinearLayout.VERTICAL);
        actionBarLinearLayout.addView(headingTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setCustomView(actionBarLinearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // Null if the launching intent carried no extra under this key.
        String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));

        // Today's date as dd-MM-yyyy
        Calendar date = Calendar.getInstance();
        int year = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = date.get(Calendar.MONTH)+1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        // Day and month are zero-padded, so day 7 of month 3 gives "07-03-" followed by the
        // four-digit year.
        StringBuilder toDateValue = new StringBuilder();
        if(day < 10){ toDateValue.append("0"); }
        toDateValue.append(day);
        toDateValue.append("-");
        if(month < 10){ toDateValue.append("0"); }
        toDateValue.append(month);
        toDateValue.append("-");
        toDateValue.append(year);

        OutstandingInvoiceTask outTask = new OutstandingInvoiceTask(this);
        // The customer id goes first and the date string second.
        outTask.execute(customerId, toDateValue.toString());
    }

    /**
     * Any parse or format failure stops the loop and shows a toast; rows added so far stay and the
     * total is not updated.
     */
    public void showInvoices(String response) {
        try{
            JSONObject serviceResponse = new JSONObject(response);
            JSONArray invoiceArray = serviceResponse.getJSONArray("responseObject");
            LinearLayout invoiceListLinearLayout = findViewById(R.id.outstandingInvoiceLinearLayout);
            // An empty array leaves the existing rows and total untouched.
            if(invoiceArray.length() > 0){
                // Old rows are cleared only after the array has parsed.
                invoiceListLinearLayout.removeAllViews();
                double outstandingTotal = 0;
                for (int i = 0; i < invoiceArray.length(); i++) {
                    JSONObject invoice = (JSONObject) invoiceArray.get(i);
                    String invoiceNo = invoice.getString("invoiceNo");
                    String invoiceDate = invoice.getString("invoiceDate");
                    String invoiceAmount = invoice.getString("invoiceAmount");
                    String outstandingAmount = invoice.getString("outstandingAmount");

                    LinearLayout outstandingItemLayout = (LinearLayout)(LayoutInflater.from(OutstandingInvoiceActivity.this).inflate(R.layout.outstanding_item, null));

                    TextView invoiceNoTextView = outstandingItemLayout.findViewById(R.id.invoiceNoTextView);
                    invoiceNoTextView.setText(invoiceNo);

                    // Invoice date arrives as MM/dd/yyyy...
                    String[] dateParts = invoiceDate.split("/");
                    int month = Integer.valueOf(dateParts[0]);
                    int day = Integer.valueOf(dateParts[1]);
                    StringBuilder invoiceDateSb = new StringBuilder();
                    if(day < 10){ invoiceDateSb.append("0"); }
                    invoiceDateSb.append(day).append("-");
                    // A month outside 1 to 12 appends nothing, which gives "07--yyyy".
                    switch(month){
                        case 1:invoiceDateSb.append("Jan");break;
                        case 2:invoiceDateSb.append("Feb");break;
                        case 3:invoiceDateSb.append("Mar");break;
                        case 4:invoiceDateSb.append("Apr");break;
                        case 5:invoiceDateSb.append("May");break;
                        case 6:invoiceDateSb.append("Jun");break;
                        case 7:invoiceDateSb.append("Jul");break;
                        case 8:invoiceDateSb.append("Aug");break;
                        case 9:invoiceDateSb.append("Sep");break;
                        case 10:invoiceDateSb.append("Oct");break;
                        case 11:invoiceDateSb.append("Nov");break;
                        case 12:invoiceDateSb.append("Dec");break;
                    }
                    invoiceDateSb.append("-");
                    // Keeps only the first four characters of the third part, dropping anything
                    // after the year. A shorter part throws StringIndexOutOfBoundsException.
                    invoiceDateSb.append(dateParts[2].substring(0, 4));
                    TextView invoiceDateTextView = outstandingItemLayout.findViewById(R.id.invoiceDateTextView);
                    invoiceDateTextView.setText(invoiceDateSb.toString());

                    TextView invoiceAmountTextView = outstandingItemLayout.findViewById(R.id.invoiceAmountTextView);
                    // Non-numeric amount text throws NumberFormatException.
                    invoiceAmountTextView.setText(amountFormat.format(Double.valueOf(invoiceAmount)));

                    TextView outstandingAmountTextView = outstandingItemLayout.findViewById(R.id.outstandingAmountTextView);
                    outstandingAmountTextView.setText(amountFormat.format(Double.valueOf(outstandingAmount)));

                    // The outstanding amount is parsed again here and summed as a double; the
                    // total covers only rows reached before any failure.
                    outstandingTotal += Double.valueOf(outstandingAmount);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixels: 25 at the sides and 10 above and below.
                    layoutParams.setMargins(25, 10, 25, 10);
                    invoiceListLinearLayout.addView(outstandingItemLayout, layoutParams);
                }
                TextView totalValueTextView = findViewById(R.id.outstandingTotalTextView);
                // The total is written once, after all rows are added.
                totalValueTextView.setText(amountFormat.format(outstandingTotal));
            }
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), LENGTH_SHORT).show();
        }
    }
}
