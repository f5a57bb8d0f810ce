/*
 * Checks the commission year list and the month detail against figures worked out from the seed
 * data in server.data: an invoice belongs to a user through its order's userID, and its nett is
 * the sum of unit price times quantity over that order's lines. openYear logs in as the seed user
 * with id 1 and picks the year of that user's earliest invoice; openMonth then taps a figure in
 * that month's row to reach the detail screen. Amounts are compared as text through the screen's
 * own amountFormat, so rounding and grouping match what the app writes.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.SalesServer;
import testsupport.AppTest;

/** Jobs 40 to 42: the year's sales and commission by month, and a month's detail by invoice, customer and product. */
public class CommissionJobsTest extends AppTest {

    /**
     * Month labels as the rows show them, a short month name and a four-digit year; Locale.US
     * keeps the names English whatever the device locale.
     */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.US);

    /** Alan's invoices (from the seed, via server.data) in the month of his first one, a year or more ago. */
    static List<JSONObject> firstMonthInvoices() throws Exception {
        // LocalDate.MAX as the start makes any real date earlier, so first ends at the earliest
        // invoice; invoices are then matched by month label, which also fixes the year.
        List<JSONObject> all = invoicesOf("1");
        LocalDate first = LocalDate.MAX;
        for (JSONObject i : all) if (date(i).isBefore(first)) first = date(i);
        List<JSONObject> month = new ArrayList<>();
        for (JSONObject i : all) if (date(i).format(MONTH).equals(first.format(MONTH))) month.add(i);
        return month;
    }

    static List<JSONObject> invoicesOf(String userId) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray invoices = server.data.getJSONArray("invoices");
        for (int k = 0; k < invoices.length(); k++) {
            // The invoice has no user field read here; its order's userID decides whose it is.
            if (order(invoices.getJSONObject(k)).getString("userID").equals(userId)) list.add(invoices.getJSONObject(k));
        }
        return list;
    }

    static JSONObject order(JSONObject invoice) throws Exception {
        return find("orders", "salesOrderID", invoice.getString("salesOrderID"));
    }

    static LocalDate date(JSONObject invoice) throws Exception {
        return LocalDate.parse(invoice.getString("date"));
    }

    static double nett(JSONObject invoice) throws Exception {
        JSONArray lines = order(invoice).getJSONArray("lines");
        double nett = 0;
        // For example lines of 2 x 10.00 and 1 x 5.50 give a nett of 25.50; no discount or tax
        // enters the sum.
        for (int k = 0; k < lines.length(); k++) nett += lines.getJSONObject(k).getDouble("unitPrice") * lines.getJSONObject(k).getInt("quantity");
        return nett;
    }

    static double amount(CommissionActivity screen, View row, int id) throws Exception {
        // Parses a shown amount back to a number with the same format the screen used to write it.
        return screen.amountFormat.parse(text(row, id)).doubleValue();
    }

    /** Logs in as alan, opens the year list as Home does and picks the year of his first invoice. */
    static CommissionActivity openYear() throws Exception {
        logIn("alan", "alan123");
        CommissionActivity screen = open(CommissionActivity.class, new Intent());
        Spinner years = screen.findViewById(R.id.yearSpinner);
        // The spinner's adapter holds the years as strings, so the year is turned to text before
        // its position is looked up.
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition("" + date(firstMonthInvoices().get(0)).getYear()));
        // settle lets the rows for the picked year arrive before the caller reads them.
        settle();
        return screen;
    }

    /** Taps the sales or received figure of the first invoice's month and opens the detail screen. */
    static CommissionDetailActivity openMonth(int figure) throws Exception {
        CommissionActivity screen = openYear();
        String month = date(firstMonthInvoices().get(0)).format(MONTH);
        ViewGroup rows = screen.findViewById(R.id.salesCommissionLinearLayout);
        for (int k = 0; k < rows.getChildCount(); k++) {
            // Only the row whose month label matches is tapped; follow then takes the screen that
            // tap started.
            if (text(rows.getChildAt(k), R.id.monthYearTextView).equals(month)) rows.getChildAt(k).findViewById(figure).performClick();
        }
        return follow(screen);
    }

    static List<String> column(CommissionDetailActivity screen, int id) {
        ViewGroup rows = screen.findViewById(R.id.commissionDetailLayout);
        List<String> column = new ArrayList<>();
        // One entry per detail row, read from the given view, in on-screen order.
        for (int k = 0; k < rows.getChildCount(); k++) column.add(text(rows.getChildAt(k), id));
        return column;
    }

    @Test
    public void yearListShowsEachMonthOfTheUsersInvoicedSalesAndTheirTotals() throws Exception {
        CommissionActivity screen = openYear();
        int year = date(firstMonthInvoices().get(0)).getYear();
        // The rate is stored as a percent, so 5 becomes 0.05 and monthly sales of 200.00 must show
        // 10.00 accrued.
        double rate = find("commissionRates", "userId", "1").getDouble("rate") / 100;
        Map<String, Double> expected = new TreeMap<>();
        // All twelve months start at zero, so a month without invoices must still show a row with
        // a zero amount.
        for (int m = 1; m <= 12; m++) expected.put(LocalDate.of(year, m, 1).format(MONTH), 0.0);
        for (JSONObject i : invoicesOf("1")) {
            // merge adds each invoice's nett to its month's running sum.
            if (date(i).getYear() == year) expected.merge(date(i).format(MONTH), nett(i), Double::sum);
        }
        // TreeMaps keyed by month label make the comparison ignore the order rows appear in on
        // screen.
        Map<String, String> shown = new TreeMap<>(), expectedText = new TreeMap<>();
        for (Map.Entry<String, Double> e : expected.entrySet()) expectedText.put(e.getKey(), screen.amountFormat.format(e.getValue()));
        double[] sums = new double[3];
        ViewGroup rows = screen.findViewById(R.id.salesCommissionLinearLayout);
        for (int k = 0; k < rows.getChildCount(); k++) {
            View row = rows.getChildAt(k);
            shown.put(text(row, R.id.monthYearTextView), text(row, R.id.salesTextView));
            sums[0] += amount(screen, row, R.id.salesTextView);
            sums[1] += amount(screen, row, R.id.accruedTextView);
            sums[2] += amount(screen, row, R.id.receivedTextView);
            // Accrued is checked row by row as the shown sales times the rate, formatted the same
            // way.
            assertEquals(screen.amountFormat.format(amount(screen, row, R.id.salesTextView) * rate), text(row, R.id.accruedTextView));
        }
        assertEquals(expectedText, shown);
        // Each total must equal the sum of the amounts shown in its column.
        assertEquals(screen.amountFormat.format(sums[0]), text(screen.getWindow().getDecorView(), R.id.totalSalesTextView));
        assertEquals(screen.amountFormat.format(sums[1]), text(screen.getWindow().getDecorView(), R.id.totalAccruedTextView));
        assertEquals(screen.amountFormat.format(sums[2]), text(screen.getWindow().getDecorView(), R.id.totalReceivedTextView));
    }

    @Test
    public void tappingAMonthsSalesListsTheInvoicesBehindIt() throws Exception {
        CommissionDetailActivity detail = openMonth(R.id.salesTextView);
        List<String> numbers = new ArrayList<>(), customers = new ArrayList<>(), dates = new ArrayList<>();
        for (JSONObject i : firstMonthInvoices()) {
            numbers.add(i.getString("invoiceNo"));
            String name = find("customers", "customerID", order(i).getString("customerID")).getString("customerName");
            // Names longer than 11 characters show their first 11 and then three dots; shorter
            // ones show whole.
            customers.add(name.length() > 11 ? name.substring(0, 11) + "..." : name);
            dates.add(date(i).format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US)));
        }
        // The sales detail hides the commission heading and lists one row per invoice, in the same
        // order invoicesOf returns them.
        assertEquals(View.GONE, detail.findViewById(R.id.commissionHeadingLayout).getVisibility());
        assertEquals(numbers, column(detail, R.id.invoiceNoTextView));
        assertEquals(customers, column(detail, R.id.customerTextView));
        assertEquals(dates, column(detail, R.id.dateTextView));
    }

    @Test
    public void tappingAMonthsReceivedShowsCommissionByCustomerAndProduct() throws Exception {
        CommissionDetailActivity detail = openMonth(R.id.receivedTextView);
        List<String> customers = new ArrayList<>(), products = new ArrayList<>();
        for (JSONObject i : firstMonthInvoices()) {
            String name = find("customers", "customerID", order(i).getString("customerID")).getString("customerName");
            // Customers and products are collected once each in first-seen order, which is the
            // order each grouping must show.
            if (!customers.contains(name)) customers.add(name);
            JSONArray lines = order(i).getJSONArray("lines");
            for (int k = 0; k < lines.length(); k++) {
                String product = find("products", "inventoryItemHeaderID", lines.getJSONObject(k).getString("inventoryItemHeaderID")).getString("inventoryDescription");
                if (!products.contains(product)) products.add(product);
            }
        }
        assertEquals(View.VISIBLE, detail.findViewById(R.id.commissionHeadingLayout).getVisibility());
        // Tapping the customer or the product heading regroups the rows, read after settle.
        detail.findViewById(R.id.customerHeadingTextView).performClick();
        settle();
        assertEquals(customers, column(detail, R.id.customerTextView));
        detail.findViewById(R.id.productHeadingTextView).performClick();
        settle();
        assertEquals(products, column(detail, R.id.productTextView));
    }

    @Test
    public void aFailedCallShowsTheErrorMessage() throws Exception {
        logIn("alan", "alan123");
        // Stopping the server makes the call the screen makes on opening fail, so its error dialog
        // shows; finally restarts a server on port 8089 so later tests still have one.
        server.stop();
        try {
            open(CommissionActivity.class, new Intent());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_message), dialogMessage());
        } finally {
            server = SalesServer.start(8089);
        }
    }
}
