/*
 * Shows a customer's account statement between two dates. onCreate sets the from field to the
 * first day of the current month and the to field to today, both as day-MonthAbbrev-year text. It
 * attaches a date picker listener to each field and then calls loadStatement. loadStatement reads
 * both fields back, turns the month abbreviation into a two-digit number, and starts
 * StatementAccountTask with the customer id from the launching intent. showStatement renders the
 * JSON response into the statement list and the outstanding balance. The field text format ties
 * these steps together, because loadStatement splits it on hyphens and needs exactly three parts.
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
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.StatementAccountFromDatePickerListener;
import app.listeners.StatementAccountToDatePickerListener;
import app.tasks.StatementAccountTask;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatementAccountActivity extends AppCompatActivity {

    /**
     * Shared money formatter with grouping commas and exactly two decimals, so 1234.5 shows as
     * "1,234.50" and 0.5 as "0.50"; DecimalFormat rounds half-even by default.
     */
    public DecimalFormat amountFormat = new DecimalFormat("###,###,##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_account);

        // Custom Actionbar Title
        TextView textView = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        textView.setTypeface(typeface, Typeface.BOLD);
        textView.setText(this.getString(R.string.statement_account));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView);

        // The custom view takes the place of the standard title, which is hidden two lines below;
        // setDisplayShowCustomEnabled must be true or this view is not drawn.
        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // From Date
        int year, month, day;
        EditText dateEditText = findViewById(R.id.fromDateEditText);
        // The field is not focusable but is clickable, so a tap goes to the picker listener
        // instead of opening the soft keyboard, and the text keeps the format that loadStatement
        // parses.
        dateEditText.setFocusable(false);
        dateEditText.setClickable(true);
        StatementAccountFromDatePickerListener datePickerListener;
        // Calendar.MONTH is zero-based while toMonthName expects 1-12
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        // The from date always starts on day 01 of the current month; month 3 gives "01-Mar-"
        // followed by the year.
        dateEditText.setText("01-"+toMonthName(month) + "-" + year);
        datePickerListener = new StatementAccountFromDatePickerListener(this, dateEditText);
        dateEditText.setOnClickListener(datePickerListener);

        // To Date
        dateEditText = findViewById(R.id.toDateEditText);
        dateEditText.setFocusable(false);
        dateEditText.setClickable(true);
        StatementAccountToDatePickerListener toDatePickerListener;
        // Set To date to today
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = month + 1;
        StringBuilder sb = new StringBuilder();
        // Pads single-digit days, so day 7 of month 3 becomes "07-Mar-" followed by the year; the
        // month never needs padding because it is written as a three-letter name.
        if (day < 10) sb.append("0");
        sb.append(day).append("-").append(toMonthName(month)).append("-").append(year);
        dateEditText.setText(sb.toString());
        toDatePickerListener = new StatementAccountToDatePickerListener(this, dateEditText);
        dateEditText.setOnClickListener(toDatePickerListener);

        // Runs once with the default range so the screen has data on open; it reads the two fields
        // set above, so it must come after them.
        loadStatement();
    }

    /**
     * Static wrapper around toMonthName for callers that hold an activity reference; it adds no
     * logic of its own.
     */
    public static String monthNameOf(StatementAccountActivity statementAccountActivity, int monthNo) {
        return statementAccountActivity.toMonthName(monthNo);
    }

    /**
     * Static wrapper around toMonthNumber, also with no added logic.
     */
    public static String monthNumberOf(StatementAccountActivity statementAccountActivity, String monthName) {
        return statementAccountActivity.toMonthNumber(monthName);
    }

    /**
     * Maps a three-letter English month abbreviation to a zero-padded number, so "Mar" gives "03".
     * Matching is exact and case-sensitive, so "MAR" or "March" falls through and yields "01". A
     * null argument makes the string switch throw NullPointerException.
     */
    public final String toMonthNumber(String monthName) {
        String monthNo = "01";
        switch(monthName) {
            case "Jan":
                monthNo = "01";
                break;
            case "Feb":
                monthNo = "02";
                break;
            case "Mar":
                monthNo = "03";
                break;
            case "Apr":
                monthNo = "04";
                break;
            case "May":
                monthNo = "05";
                break;
            case "Jun":
                monthNo = "06";
                break;
            case "Jul":
                monthNo = "07";
                break;
            case "Aug":
                monthNo = "08";
                break;
            case "Sep":
                monthNo = "09";
                break;
            case "Oct":
                monthNo = "10";
                break;
            case "Nov":
                monthNo = "11";
                break;
            case "Dec":
                monthNo = "12";
                break;
        }

        return monthNo;
    }

    /**
     * Renders the task result and reads only responses[0]. That string must be a JSON object whose
     * responseObject array has a first element carrying customerStatementData. Entries are walked
     * from last to first, so the last entry appears at the top. An empty responseObject leaves the
     * earlier rows and outstanding value untouched. A parse or number error is caught and shown as
     * a toast, and rows added before the error stay.
     */
    public void showStatement(String[] responses) {
        try {
            LinearLayout statementLinearLayout = findViewById(R.id.accountStatementLinearLayout);
            JSONArray jsonArray = new JSONObject(responses[0]).getJSONArray("responseObject");
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = (JSONObject)jsonArray.get(0);
                JSONArray statementArray = jsonObject.getJSONArray("customerStatementData");
                // Clearing happens only after both arrays are found, so a response without
                // customerStatementData throws before the old rows are removed.
                statementLinearLayout.removeAllViews();

                for (int ii = statementArray.length()-1; ii >= 0; ii--) {
                    jsonObject = (JSONObject)statementArray.get(ii);

                    LinearLayout subLinearLayout = (LinearLayout) LayoutInflater.from(StatementAccountActivity.this).inflate(R.layout.statement_account_item, null);

                    // This is single layout - 2 elements
                    String date = jsonObject.getString("date");
                    String reference = jsonObject.getString("description");
                    String amount = jsonObject.getString("amount");
                    String balance = jsonObject.getString("balance");

                    // The first entry handled, which is the array's last, supplies the outstanding
                    // amount; a balance of "1500" shows as "1,500.00".
                    if (ii == statementArray.length()-1) {
                        TextView outstandingTextView = findViewById(R.id.outstandingTextView);
                        outstandingTextView.setText(amountFormat.format(Double.valueOf(balance)));
                    }

                    // Each inflated item has two slots, and the index parity picks the one that
                    // gets filled; the other slot keeps what the layout defines. With three
                    // entries, index 2 at the top fills slot 1, index 1 fills slot 2 and index 0
                    // fills slot 1.
                    if ((ii%2)==0) {
                        TextView amount1TextView = subLinearLayout.findViewById(R.id.amount1TextView);
                        // Double.valueOf throws NumberFormatException on non-numeric text, which
                        // ends the whole loop in the catch block.
                        amount1TextView.setText(amountFormat.format(Double.valueOf(amount)));

                        TextView date1TextView = subLinearLayout.findViewById(R.id.date1TextView);
                        date1TextView.setText("Date: " + date);

                        TextView reference1TextView = subLinearLayout.findViewById(R.id.reference1TextView);
                        reference1TextView.setText("Reference: " + reference);

                        TextView balance1TextView = subLinearLayout.findViewById(R.id.balance1TextView);
                        balance1TextView.setText("Balance: " + amountFormat.format(Double.valueOf(balance)));
                    } else {
                        TextView amount2TextView = subLinearLayout.findViewById(R.id.amount2TextView);
                        amount2TextView.setText(amountFormat.format(Double.valueOf(amount)));

                        TextView date2TextView = subLinearLayout.findViewById(R.id.date2TextView);
                        date2TextView.setText("Date: " + date);

                        TextView reference2TextView = subLinearLayout.findViewById(R.id.reference2TextView);
                        reference2TextView.setText("Reference: " + reference);

                        TextView balance2TextView = subLinearLayout.findViewById(R.id.balance2TextView);
                        balance2TextView.setText("Balance: " + amountFormat.format(Double.valueOf(balance)));
                    }

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // These margins are raw pixels, not dp.
                    layoutParams.setMargins(5, 5, 5, 5);
                    statementLinearLayout.addView(subLinearLayout, layoutParams);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inverse of toMonthNumber for 1 to 12; any other number returns an empty string.
     */
    public final String toMonthName(int monthNo) {
        String monthName = "";
        switch (monthNo) {
            case 1:
                monthName = "Jan";
                break;
            case 2:
                monthName = "Feb";
                break;
            case 3:
                monthName = "Mar";
                break;
            case 4:
                monthName = "Apr";
                break;
            case 5:
                monthName = "May";
                break;
            case 6:
                monthName = "Jun";
                break;
            case 7:
                monthName = "Jul";
                break;
            case 8:
                monthName = "Aug";
                break;
            case 9:
                monthName = "Sep";
                break;
            case 10:
                monthName = "Oct";
                break;
            case 11:
                monthName = "Nov";
                break;
            case 12:
                monthName = "Dec";
                break;
        }

        return monthName;
    }

    /**
     * Converts both fields from day-MonthAbbrev-year to day-number-year, so the parts 07, Mar and
     * the year become "07-03-" followed by the year. It passes the customer id, from date and to
     * date to StatementAccountTask in that order. Text without two hyphens makes the index access
     * throw ArrayIndexOutOfBoundsException, and nothing here catches it.
     */
    public final void loadStatement() {
        EditText fromDateEditText = findViewById(R.id.fromDateEditText);
        EditText toDateEditText = findViewById(R.id.toDateEditText);

        String[] fromDateParts = fromDateEditText.getText().toString().split("-");
        String fromMonth = toMonthNumber(fromDateParts[1]);
        StringBuilder sb = new StringBuilder();
        sb.append(fromDateParts[0]).append("-").append(fromMonth).append("-").append(fromDateParts[2]);
        String fromDate = sb.toString();

        String[] toDateParts = toDateEditText.getText().toString().split("-");
        String toMonth = toMonthNumber(toDateParts[1]);
        sb = new StringBuilder();
        sb.append(toDateParts[0]).append("-").append(toMonth).append("-").append(toDateParts[2]);
        String toDate = sb.toString();

        Intent intent = this.getIntent();
        // The customer id comes from the extra keyed by the selected_customer string resource; if
        // the launcher did not set it, null is passed to the task.
        String selectedCustomerID = intent.getStringExtra(this.getString(R.string.selected_customer));
        new StatementAccountTask(this).execute(selectedCustomerID, fromDate, toDate);
    }

}
