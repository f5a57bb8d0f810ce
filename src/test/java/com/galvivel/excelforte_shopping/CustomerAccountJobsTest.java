/*
 * Checks the customer-side screens reached from the sales order hub while logged in as the seed
 * customer login, comparing each list with what the seed data in server.data says it should hold.
 * fromSalesOrder opens the hub, clicks one button and follows the screen it starts; shown reads
 * chosen text views from every row of a list, so whole lists are compared in one assertion. The
 * user tests work on one customer's user list and confirm both what the screen shows and what the
 * server stored.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppTest;

/** The customer account jobs of SalesOrderActivity's buttons: history, view, re-order, statement, outstanding, info and users. */
public class CustomerAccountJobsTest extends AppTest {
    /**
     * Customer id of the login used throughout; every expected list is filtered to it.
     */
    static final String ACME = "1001";

    @Before
    public void logInAsCustomer() {
        // Runs before each test, so every screen opens with the customer session.
        logIn("acme", "acme123");
    }

    /** Clicks the button on the sales-order hub (a customer login picks its own customer) and opens that screen. */
    static <T extends Activity> T fromSalesOrder(int button) throws Exception {
        SalesOrderActivity hub = open(SalesOrderActivity.class, new Intent());
        hub.findViewById(button).performClick();
        return follow(hub);
    }

    static ViewGroup rows(Activity screen, int id) {
        return (ViewGroup) screen.findViewById(id);
    }

    /** The action bar's link (Users, Add) beside the title. */
    static void clickBarLink(AppCompatActivity screen) {
        ((ViewGroup) screen.getSupportActionBar().getCustomView()).getChildAt(1).performClick();
    }

    /** The texts of the given views in each row of a list, joined by a space. */
    static List<String> shown(Activity screen, int list, int... ids) {
        // Each row's texts get a leading space and the result is trimmed, so one view gives just
        // its text and two give them with one space between.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows(screen, list).getChildCount(); i++) {
            String row = "";
            for (int id : ids) row += " " + ((TextView) rows(screen, list).getChildAt(i).findViewById(id)).getText();
            shown.add(row.trim());
        }
        return shown;
    }

    static List<String> names(UserListActivity list) {
        // Name and e-mail per user row, joined by a space.
        return shown(list, R.id.userListLinearLayout, R.id.nameTextView, R.id.emailTextView);
    }

    static List<JSONObject> seed(String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // Copies a seed array into a list so the tests can loop over it with for-each.
        for (int i = 0; i < server.data.getJSONArray(name).length(); i++) list.add(server.data.getJSONArray(name).getJSONObject(i));
        return list;
    }

    @Test
    public void historyListsTheCustomersOrdersAndOneOpensWithItsLines() throws Exception {
        SalesOrderHistoryActivity history = fromSalesOrder(R.id.historyButton);
        List<String> shown = shown(history, R.id.historyLinearLayout, R.id.orderNoTextView), expected = new ArrayList<>();
        // add at index 0 reverses the seed order, which is the order the history lists this
        // customer's orders in.
        for (JSONObject order : seed("orders")) if (order.getString("customerID").equals(ACME)) expected.add(0, order.getString("salesOrderNo"));
        assertEquals(expected, shown);

        // settle comes before follow, so the order screen is taken only after the tap's work has
        // run.
        rows(history, R.id.historyLinearLayout).getChildAt(0).performClick();
        settle();
        ViewSalesOrderActivity order = follow(history);
        JSONObject seedOrder = find("orders", "salesOrderNo", shown.get(0));
        assertEquals(shown.get(0), text(order, R.id.salesOrderNoTextView));
        ViewGroup lines = rows(order, R.id.productTableLayout);
        // One table row per order line; its second cell holds the product description and its
        // third the quantity.
        assertEquals(seedOrder.getJSONArray("lines").length(), lines.getChildCount());
        JSONObject line = seedOrder.getJSONArray("lines").getJSONObject(0);
        assertEquals(find("products", "inventoryItemHeaderID", line.getString("inventoryItemHeaderID")).getString("inventoryDescription"),
                ((TextView) ((ViewGroup) lines.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals(line.getString("quantity"), ((TextView) ((ViewGroup) lines.getChildAt(0)).getChildAt(2)).getText().toString());
    }

    @Test
    public void reOrderCopiesThePastOrdersLinesIntoTheCart() throws Exception {
        SalesOrderHistoryActivity history = fromSalesOrder(R.id.historyButton);
        // The second row's tag holds its sales order id, which links the row back to the seed
        // order.
        ViewGroup row = (ViewGroup) rows(history, R.id.historyLinearLayout).getChildAt(1);
        row.findViewById(R.id.reOrderButton).performClick();
        settle();
        // A Success title shows the server accepted the re-order.
        assertEquals("Success", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        List<String> cart = new ArrayList<>(), expected = new ArrayList<>();
        // The cart must equal the past order's lines exactly, item and quantity in the same order,
        // so it holds nothing else.
        for (JSONObject line : seed("cart")) cart.add(line.getString("inventoryItemHeaderID") + " x" + line.getInt("quantity"));
        JSONObject order = find("orders", "salesOrderID", (String) row.getTag());
        for (int i = 0; i < order.getJSONArray("lines").length(); i++) {
            JSONObject line = order.getJSONArray("lines").getJSONObject(i);
            expected.add(line.getString("inventoryItemHeaderID") + " x" + line.getInt("quantity"));
        }
        assertEquals(expected, cart);
    }

    static boolean ofAcmeWithin(JSONObject entry, JSONObject invoice, LocalDate from, LocalDate to) throws Exception {
        // Both ends are inclusive: a day equal to from or to counts.
        LocalDate day = LocalDate.parse(entry.getString("date"));
        // The customer is taken from the invoice's order; for a payment the caller passes the
        // invoice it pays.
        return find("orders", "salesOrderID", invoice.getString("salesOrderID")).getString("customerID").equals(ACME)
                && !day.isBefore(from) && !day.isAfter(to);
    }

    @Test
    public void statementShowsExactlyTheInvoicesAndPaymentsOfTheChosenRange() throws Exception {
        StatementAccountActivity statement = fromSalesOrder(R.id.statementAccountButton);
        // A range from 200 to 50 days back; only entries dated inside it may show.
        LocalDate from = LocalDate.now().minusDays(200), to = LocalDate.now().minusDays(50);
        pickDate(statement, R.id.fromDateEditText, from);
        pickDate(statement, R.id.toDateEditText, to);

        List<String> shown = shown(statement, R.id.accountStatementLinearLayout, R.id.reference1TextView, R.id.reference2TextView);
        // The opening balance comes first in the expected list, so after the reverse it must be
        // the screen's oldest line.
        List<String> expected = new ArrayList<>(List.of("Reference: Opening balance"));
        for (JSONObject invoice : seed("invoices")) {
            if (ofAcmeWithin(invoice, invoice, from, to)) expected.add("Reference: " + invoice.getString("invoiceNo"));
        }
        for (JSONObject payment : seed("payments")) {
            if (ofAcmeWithin(payment, find("invoices", "invoiceNo", payment.getString("invoiceNo")), from, to)) {
                // A payment shows as its own number followed by the invoice it pays.
                expected.add("Reference: Payment " + payment.getString("paymentNo") + " for " + payment.getString("invoiceNo"));
            }
        }
        Collections.reverse(shown); // the screen shows the newest first
        // Invoices come before payments in the expected list, so the reversed screen must keep
        // that order too.
        assertEquals(expected, shown);
    }

    @Test
    public void statementOpensFromTheFirstOfThisMonthToToday() throws Exception {
        StatementAccountActivity statement = fromSalesOrder(R.id.statementAccountButton);
        LocalDate today = LocalDate.now();
        // toMonthName gives the month label the date fields use, so its spelling is not written
        // into the test.
        String month = statement.toMonthName(today.getMonthValue());
        assertEquals("01-" + month + "-" + today.getYear(), text(statement, R.id.fromDateEditText));
        // Fields read day-month-year; %02d turns the 5th into 05, and the from field always starts
        // at day 01.
        assertEquals(String.format("%02d-%s-%d", today.getDayOfMonth(), month, today.getYear()), text(statement, R.id.toDateEditText));
    }

    /** Seed figures: INV-0001 (71.07) is paid, INV-0002 (98.10) has 50.00 paid, INV-0004 (143.23) none. */
    @Test
    public void outstandingInvoicesShowWhatIsOwedAndTheirTotal() throws Exception {
        OutstandingInvoiceActivity outstanding = fromSalesOrder(R.id.outstandingInvoiceButton);
        // A fully paid invoice drops out; 98.10 less 50.00 leaves 48.10, and 48.10 plus 143.23
        // gives the 191.33 total.
        assertEquals(List.of("INV-0002 48.10", "INV-0004 143.23"),
                shown(outstanding, R.id.outstandingInvoiceLinearLayout, R.id.invoiceNoTextView, R.id.outstandingAmountTextView));
        assertEquals("191.33", text(outstanding, R.id.outstandingTotalTextView));
    }

    @Test
    public void customerInfoShowsTheCustomerAndOpensItsUsers() throws Exception {
        CustomerInfoActivity info = fromSalesOrder(R.id.customerInfoButton);
        JSONObject acme = find("customers", "customerID", ACME);
        // Info values show after a space, colon and space prefix.
        assertEquals(" : " + acme.getString("customerName"), text(info, R.id.customerNameTextView));
        assertEquals(" : " + acme.getString("contactPerson"), text(info, R.id.contactPersonTextView));

        clickBarLink(info);
        UserListActivity users = follow(info);
        List<String> expected = new ArrayList<>();
        for (JSONObject u : seed("users")) {
            // optString does not throw for seed users that have no customerId key, so those simply
            // fail the match.
            if (ACME.equals(u.optString("customerId"))) expected.add(u.getString("userName") + " " + u.getString("email"));
        }
        assertEquals(expected, names(users));
    }

    static UserListActivity users() {
        Intent intent = new Intent();
        // The list screen takes the customer id in the selected_customer extra, so these tests
        // open it directly.
        intent.putExtra("selected_customer", ACME);
        return open(UserListActivity.class, intent);
    }

    @Test
    public void anAddedUserShowsInTheCustomersList() throws Exception {
        UserListActivity list = users();
        clickBarLink(list);
        UserAddActivity add = follow(list);
        Spinner roles = add.findViewById(R.id.roleSpinner);
        // The role spinner offers as many entries as the server has roles.
        assertEquals(server.data.getJSONArray("roles").length(), roles.getCount());
        type(add, R.id.userIdEditText, "jane");
        type(add, R.id.userPasswordEditText, "jane123");
        type(add, R.id.userEmailEditText, "jane@acme.test");
        // Index 1 picks the second role; the stored userRoleID must be that item's roleId.
        roles.setSelection(1);
        add.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals("User saved", pressOk());

        // The new user takes the list's customer without it being typed, and following the add
        // screen gives the refreshed list.
        assertEquals(true, names(follow(add)).contains("jane jane@acme.test"));
        JSONObject jane = find("users", "userName", "jane");
        assertEquals(ACME, jane.getString("customerId"));
        assertEquals(((UserAddActivity.RoleItem) roles.getSelectedItem()).roleId, jane.getString("userRoleID"));
    }

    @Test
    public void anEditedUserShowsChangedInTheList() throws Exception {
        UserListActivity list = users();
        // The row is found by its shown text, so the test does not depend on row order.
        rows(list, R.id.userListLinearLayout).getChildAt(names(list).indexOf("cashier mary@acme.test")).performClick();
        UserEditActivity edit = follow(list);
        assertEquals("cashier", text(edit, R.id.userIdEditText));
        // The edit screen opens with the user's current role already selected.
        assertEquals("Customer Cashier", ((Spinner) edit.findViewById(R.id.roleSpinner)).getSelectedItem().toString());
        type(edit, R.id.userEmailEditText, "mary.goh@acme.test");
        edit.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals("User updated", pressOk());

        assertEquals(true, names(follow(edit)).contains("cashier mary.goh@acme.test"));
        assertEquals("mary.goh@acme.test", find("users", "userName", "cashier").getString("email"));
    }

    @Test
    public void anEmptyUserIdIsRefusedOnTheScreenAndARejectionIsShown() throws Exception {
        UserListActivity list = users();
        clickBarLink(list);
        UserAddActivity add = follow(list);
        int before = server.data.getJSONArray("users").length();
        // A user id of only spaces is refused on the screen, and the server's user count stays the
        // same.
        type(add, R.id.userIdEditText, "  ");
        add.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals("Pls enter User Id", ((TextView) add.findViewById(R.id.userIdEditText)).getError().toString());
        assertEquals(before, server.data.getJSONArray("users").length());

        // The list screen is tapped again while the add screen is still open, to reach an edit of
        // its first user.
        rows(list, R.id.userListLinearLayout).getChildAt(0).performClick();
        UserEditActivity edit = follow(list);
        type(edit, R.id.userIdEditText, "");
        edit.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals("Pls enter User Id", ((TextView) edit.findViewById(R.id.userIdEditText)).getError().toString());
        // dialogMessage reads the latest dialog, which after the refused edit is the wait message
        // rather than any server answer.
        assertEquals("Please wait..", dialogMessage());

        // Back on the add screen, a user id the seed already holds reaches the server, which
        // rejects it with its message and adds no user.
        type(add, R.id.userIdEditText, "acme");
        type(add, R.id.userPasswordEditText, "x");
        add.findViewById(R.id.saveButton).performClick();
        settle();
        assertEquals("The user name acme is taken", dialogMessage());
        assertEquals(before, server.data.getJSONArray("users").length());
    }
}
