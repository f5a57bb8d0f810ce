/*
 * Robolectric tests that walk the sales flow end to end against a SalesServer whose JSON data
 * holds the cart and the placed orders: promotions, the sales-order hub, the product catalogue,
 * the cart, checkout, order history and an unreachable server. Before each test the server cart is
 * emptied and the default time zone is moved so the local clock reads about two in the afternoon;
 * afterwards the original zone is put back. Static helpers find list rows, pick autocomplete
 * entries and read cart lines straight from the server data, so the assertions can check both the
 * screen and what the server stored. Most clicks are followed by settle() before the views are
 * read.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SalesServer;
import testsupport.AppTest;

/** The sales jobs: promotions, the sales-order hub, the catalogue, the cart and the checkout. */
public class SalesJobsTest extends AppTest {

    @Before
    public void emptyCart() throws Exception {
        // Each test starts from an empty server cart, so cartLine and the cart-length checks see
        // only lines added in that test.
        server.data.put("cart", new JSONArray());
    }

    private final TimeZone zone = TimeZone.getDefault();

    /** Moves the clock's zone to one where it is two o'clock in the afternoon. */
    @Before
    public void inTheAfternoon() {
        int utc = OffsetDateTime.now(ZoneOffset.UTC).getHour();
        // The offset is 14 minus the UTC hour, wrapped into -12..+11; e.g. at 20:00 UTC,
        // (14-20+36)%24-12 = -6, and UTC-6 reads 14:00; at 02:00 UTC it gives -12, which also
        // reads 14:00. The +36 keeps the dividend positive for every hour 0..23.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((14 - utc + 36) % 24 - 12)));
    }

    @After
    public void backToTheZone() {
        TimeZone.setDefault(zone);
    }

    /** A time stamped in the afternoon gives the afternoon's hour, as a 24-hour clock does. */
    static void stampedInTheAfternoon(String stamp) {
        // Characters 11 and 12 hold the hour in a date-then-time stamp. At two o'clock a 12-hour
        // clock would write 02 and fail this check, while a 24-hour clock writes 14 and passes.
        assertTrue(stamp, Integer.parseInt(stamp.substring(11, 13)) >= 13);
    }

    static ViewGroup list(Activity a, int id) {
        return (ViewGroup) a.findViewById(id);
    }

    /**
     * Rows are the direct children of the list view, so i counts from 0 in display order.
     */
    static View row(Activity a, int listId, int i) {
        return list(a, listId).getChildAt(i);
    }

    /** Picks the entry of that name in the autocomplete, as a tap on its drop-down row does. */
    static void pick(AutoCompleteTextView field, String name) {
        for (int i = 0; i < field.getAdapter().getCount(); i++) {
            // The listener gets a null parent and null view, with position and id both set to the
            // matching index. Every matching entry is clicked, and a name with no match clicks
            // nothing.
            if (field.getAdapter().getItem(i).toString().equals(name)) field.getOnItemClickListener().onItemClick(null, null, i, i);
        }
        settle();
    }

    static JSONObject cartLine(String item) throws Exception {
        JSONArray cart = server.data.getJSONArray("cart");
        for (int i = 0; i < cart.length(); i++) {
            // This is a linear search by inventory item id. When no line matches it returns null,
            // which the removal test relies on.
            if (cart.getJSONObject(i).getString("inventoryItemHeaderID").equals(item)) return cart.getJSONObject(i);
        }
        return null;
    }

    static Intent products(String customer, String location) {
        // These are the two extras that the catalogue, cart and checkout screens read to know the
        // customer id and the location id.
        return new Intent().putExtra("selected_customer", customer).putExtra("selected_location", location);
    }

    @Test
    public void staffSeesPickedCustomersPromotionsAndAddsOneToTheCart() throws Exception {
        logIn("alan", "alan123");
        PromotionActivity screen = open(PromotionActivity.class, new Intent());
        assertEquals(2, list(screen, R.id.promotionLinearLayout).getChildCount());

        pick((AutoCompleteTextView) screen.findViewById(R.id.customerAutoCompleteTextView), "Bright Mart");
        // Picking Bright Mart narrows the two unfiltered promotions to its single one.
        assertEquals(1, list(screen, R.id.promotionLinearLayout).getChildCount());
        View row = row(screen, R.id.promotionLinearLayout, 0);
        assertEquals("Orange Juice 1L", text(row, R.id.productNameTextView));
        assertEquals("3.50", text(row, R.id.usualTextView));
        assertEquals("3.00", text(row, R.id.currentTextView));
        assertEquals("0.5", text(row, R.id.discountTextView));
        assertEquals("12", text(row, R.id.qtyEditText));
        assertNotNull(((ImageView) row.findViewById(R.id.productImageButton)).getDrawable());

        row.findViewById(R.id.infoButton).performClick();
        settle();
        DialogFragment info = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("promotion_dialog");
        View details = info.getDialog().getWindow().getDecorView();
        assertEquals("Net Price : S$ 3.00", text(details, R.id.netPriceTextView));
        assertEquals("Unit Price : S$ 2.80", text(details, R.id.qunitPriceTextView));
        info.dismiss();

        row.findViewById(R.id.incrementButton).performClick();
        row.findViewById(R.id.incrementButton).performClick();
        row.findViewById(R.id.decrementButton).performClick();
        // The quantity starts at 12; two increments and one decrement give 12+1+1-1 = 13.
        assertEquals("13", text(row, R.id.qtyEditText));
        row.findViewById(R.id.cartButton).performClick();
        settle();
        assertEquals(13, cartLine("102").getInt("quantity"));
        // 1002 is Bright Mart's customer id, the same id the hub passes on when Bright Mart is
        // picked.
        assertEquals("1002", cartLine("102").getString("acrCustomerID"));
        stampedInTheAfternoon(cartLine("102").getString("createdDateTime"));
    }

    @Test
    public void customerLoginSeesItsOwnPromotionsInAFieldItCannotChange() {
        logIn("acme", "acme123");
        PromotionActivity screen = open(PromotionActivity.class, new Intent());
        TextView field = (TextView) screen.findViewById(R.id.customerAutoCompleteTextView);
        assertEquals("ACME Pte Ltd", field.getText().toString());
        // A customer login cannot type another customer into the field, because the field is not
        // focusable.
        assertFalse(field.isFocusable());
        assertEquals("Chocolate Cookies 200g", text(row(screen, R.id.promotionLinearLayout, 1), R.id.productNameTextView));
    }

    @Test
    public void anEmptyOrZeroQuantityIsRefusedOnTheScreen() throws Exception {
        logIn("alan", "alan123");
        PromotionActivity promotions = open(PromotionActivity.class, new Intent());
        View row = row(promotions, R.id.promotionLinearLayout, 0);
        ((TextView) row.findViewById(R.id.qtyEditText)).setText("");
        row.findViewById(R.id.cartButton).performClick();
        assertEquals("Pls enter valid Quantity.", ShadowToast.getTextOfLatestToast());
        ((TextView) row.findViewById(R.id.qtyEditText)).setText("1");
        row.findViewById(R.id.decrementButton).performClick();
        // Decrementing from 1 leaves 1, so the quantity never drops below one through the buttons.
        assertEquals("1", text(row, R.id.qtyEditText));

        SalesOrderProductActivity catalogue = open(SalesOrderProductActivity.class, products("1001", "1"));
        row = row(catalogue, R.id.productLinearLayout, 0);
        ((TextView) row.findViewById(R.id.qtyEditText)).setText("0");
        row.findViewById(R.id.cartButton).performClick();
        assertEquals("Pls enter Quantity > 0.", ShadowToast.getTextOfLatestToast());
        settle();
        // The refused zero quantity reaches the server as nothing: the cart stays empty.
        assertEquals(0, server.data.getJSONArray("cart").length());
    }

    @Test
    public void staffPicksCustomerAndLocationThenGoesOnToTheProducts() {
        logIn("alan", "alan123");
        SalesOrderActivity hub = open(SalesOrderActivity.class, new Intent());
        hub.findViewById(R.id.nextButton).performClick();
        assertEquals("Pls select valid Customer", ShadowToast.getTextOfLatestToast());

        pick((AutoCompleteTextView) hub.findViewById(R.id.customerAutoCompleteTextView), "Bright Mart");
        ((Spinner) hub.findViewById(R.id.locationSpinner)).setSelection(1);
        hub.findViewById(R.id.nextButton).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(SalesOrderProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1002", next.getStringExtra("selected_customer"));
        // Spinner position 1 corresponds to location id "2", so positions and ids are offset by
        // one here.
        assertEquals("2", next.getStringExtra("selected_location"));
    }

    @Test
    public void aCashierIsPinnedToItsOwnCustomerAndLocationWithoutTheAccountButtons() {
        logIn("cashier", "cashier123");
        SalesOrderActivity hub = open(SalesOrderActivity.class, new Intent());
        // A cashier sees neither the customer field nor the history button, yet Next still carries
        // customer 1001 and location 1.
        assertEquals(View.GONE, hub.findViewById(R.id.customerAutoCompleteTextView).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.historyButton).getVisibility());
        hub.findViewById(R.id.nextButton).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals("1001", next.getStringExtra("selected_customer"));
        assertEquals("1", next.getStringExtra("selected_location"));
    }

    /**
     * Names are joined with a trailing ";" after each one, so an empty list gives "" and order
     * differences show up in the string.
     */
    static String names(Activity a) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list(a, R.id.productLinearLayout).getChildCount(); i++) {
            names.append(text(row(a, R.id.productLinearLayout, i), R.id.productNameTextView)).append(";");
        }
        return names.toString();
    }

    static void sort(SalesOrderProductActivity catalogue, int button) {
        catalogue.findViewById(R.id.sortButton).performClick();
        settle();
        // The sort buttons live in the dialog fragment tagged product_sort_dialog, which exists
        // only after the sort button is clicked and the looper has settled.
        DialogFragment dialog = (DialogFragment) catalogue.getSupportFragmentManager().findFragmentByTag("product_sort_dialog");
        dialog.getDialog().findViewById(button).performClick();
        settle();
    }

    @Test
    public void catalogueByCategorySearchSortRecentGridAndAddToCart() throws Exception {
        logIn("alan", "alan123");
        SalesOrderProductActivity catalogue = open(SalesOrderProductActivity.class, products("1001", "1"));
        ViewGroup categories = list(catalogue, R.id.categoryLinearLayout);
        assertEquals(3, categories.getChildCount());
        assertEquals("Green Tea 500ml;Orange Juice 1L;Coffee Beans 1kg;", names(catalogue));
        assertEquals("3.00", text(row(catalogue, R.id.productLinearLayout, 1), R.id.productPriceTextView));

        sort(catalogue, R.id.priceHighToLowButton);
        assertEquals("Coffee Beans 1kg;Orange Juice 1L;Green Tea 500ml;", names(catalogue));
        sort(catalogue, R.id.priceLowToHighButton);
        assertEquals("Green Tea 500ml;Orange Juice 1L;Coffee Beans 1kg;", names(catalogue));
        sort(catalogue, R.id.azButton);
        assertEquals("Coffee Beans 1kg;Green Tea 500ml;Orange Juice 1L;", names(catalogue));
        sort(catalogue, R.id.mostRecentButton);
        // Sorting by most recent leaves a single product in this category, not a reordering of all
        // three.
        assertEquals("Green Tea 500ml;", names(catalogue));

        categories.getChildAt(1).performClick();
        settle();
        assertEquals("Potato Chips 150g;Chocolate Cookies 200g;", names(catalogue));
        ((TextView) catalogue.findViewById(R.id.searchEditText)).setText("cook");
        settle();
        // "cook" matches "Chocolate Cookies 200g" even though the case differs, and it filters
        // within the selected category only.
        assertEquals("Chocolate Cookies 200g;", names(catalogue));

        categories.getChildAt(0).performClick();
        settle();
        catalogue.findViewById(R.id.gridViewButton).performClick();
        sort(catalogue, R.id.priceLowToHighButton);
        catalogue.findViewById(R.id.gridViewButton).performClick();
        ViewGroup grid = list(catalogue, R.id.productLinearLayout);
        assertEquals(2, grid.getChildCount());
        // After the low-to-high sort the third product is Coffee Beans; it sits at row 1, cell 0,
        // so each grid row holds two cells and the three products fill two rows.
        View cell = ((ViewGroup) grid.getChildAt(1)).getChildAt(0);
        assertEquals("Coffee Beans 1kg", text(cell, R.id.productNameTextView));
        cell.findViewById(R.id.incrementButton).performClick();
        cell.findViewById(R.id.cartButton).performClick();
        settle();
        assertEquals("Added to cart", ShadowToast.getTextOfLatestToast());
        // One increment gives quantity 2, so a fresh catalogue row starts at 1.
        assertEquals(2, cartLine("103").getInt("quantity"));
        stampedInTheAfternoon(cartLine("103").getString("createdDateTime"));
        // The cart count shows the number of lines, 1, not the 2 units.
        assertEquals("1", catalogue.cartCountView.getText().toString());
    }

    /** Adds the catalogue's row i to the cart with that quantity. */
    static void add(SalesOrderProductActivity catalogue, int i, String quantity) {
        View row = row(catalogue, R.id.productLinearLayout, i);
        ((TextView) row.findViewById(R.id.qtyEditText)).setText(quantity);
        row.findViewById(R.id.cartButton).performClick();
        settle();
    }

    @Test
    public void cartShowsLinesTotalsAndAddressesChangesAndRemovesLines() throws Exception {
        logIn("alan", "alan123");
        SalesOrderProductActivity catalogue = open(SalesOrderProductActivity.class, products("1001", "1"));
        add(catalogue, 0, "2");
        add(catalogue, 1, "1");
        stampedInTheAfternoon(cartLine("101").getString("createdDateTime"));
        catalogue.cartCountView.performClick();
        CartInfoActivity cart = follow(catalogue);
        assertEquals("Green Tea 500ml;Orange Juice 1L;", names(cart));
        assertEquals("SKU No : BV-101", text(row(cart, R.id.productLinearLayout, 0), R.id.skuNoTextView));
        assertEquals("1.80", text(row(cart, R.id.productLinearLayout, 0), R.id.productPriceTextView));
        // The net total is 2 x 1.80 for the green tea plus 3.00 for the juice, giving 6.60; the
        // gross 7.19 is 6.60 plus the 0.59 tax.
        assertEquals("6.60", text(cart, R.id.netTotalTextView));
        assertEquals("0.59", text(cart, R.id.taxTotalTextView));
        assertEquals("7.19", text(cart, R.id.grossTotalTextView));
        // This shows two cart lines, not the three units in them.
        assertEquals("2", cart.cartCountTextView.getText().toString());
        Spinner addresses = (Spinner) cart.findViewById(R.id.deliveryAddressSpinner);
        assertEquals(2, addresses.getCount());

        row(cart, R.id.productLinearLayout, 0).findViewById(R.id.incrementButton).performClick();
        settle();
        assertEquals(3, cartLine("101").getInt("quantity"));
        assertEquals("3", text(row(cart, R.id.productLinearLayout, 0), R.id.qtyEditText));
        // After the increment the net total is 3 x 1.80 + 3.00 = 8.40; the server line already
        // holds 3 before the screen is read again.
        assertEquals("8.40", text(cart, R.id.netTotalTextView));

        row(cart, R.id.productLinearLayout, 1).findViewById(R.id.removeButton).performClick();
        // The remove button only asks for confirmation; the positive button performs the removal
        // on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Green Tea 500ml;", names(cart));
        assertEquals(null, cartLine("102"));
        assertEquals("1", cart.cartCountTextView.getText().toString());

        cart.findViewById(R.id.continueShoppingButton).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(SalesOrderProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("selected_customer"));

        addresses.setSelection(1);
        cart.findViewById(R.id.checkoutButton).performClick();
        next = shadowOf(cart).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        // The second delivery address in the spinner carries address id "10", and checkout
        // receives the cart's location along with it.
        assertEquals("10", next.getStringExtra("selected_address_id"));
        assertEquals("1", next.getStringExtra("selected_location"));
    }

    @Test
    public void upFromTheCartReturnsToTheCatalogueOfTheSameCustomerAndLocation() throws Exception {
        logIn("alan", "alan123");
        SalesOrderProductActivity catalogue = open(SalesOrderProductActivity.class, products("1001", "1"));
        catalogue.cartCountView.performClick();
        CartInfoActivity cart = follow(catalogue);
        assertTrue(shadowOf(cart).clickMenuItem(android.R.id.home));
        // Robolectric keeps no task: it shows the Up Intent and the parent's launch mode, with which
        // Android hands that Intent to the catalogue still open for customer 1001 at location 1.
        ComponentName parent = cart.getSupportParentActivityIntent().getComponent();
        assertEquals(SalesOrderProductActivity.class.getName(), parent.getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, cart.getPackageManager().getActivityInfo(parent, 0).launchMode);
    }

    @Test
    public void anEmptyCartCannotBeCheckedOutAndARemovalCanBeDeclined() throws Exception {
        logIn("grace", "grace123");
        SalesOrderProductActivity catalogue = open(SalesOrderProductActivity.class, products("1002", "2"));
        add(catalogue, 0, "1");
        CartInfoActivity cart = open(CartInfoActivity.class, products("1002", "2"));
        row(cart, R.id.productLinearLayout, 0).findViewById(R.id.removeButton).performClick();
        // Declining the confirmation leaves both the row and the server line in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(1, list(cart, R.id.productLinearLayout).getChildCount());

        server.data.put("cart", new JSONArray());
        cart = open(CartInfoActivity.class, products("1002", "2"));
        assertEquals("0.00", text(cart, R.id.grossTotalTextView));
        shadowOf(cart).clearNextStartedActivities();
        cart.findViewById(R.id.checkoutButton).performClick();
        assertEquals("There is no item in the cart for checkout.", ShadowToast.getTextOfLatestToast());
        // The list of started activities was cleared first, so null proves that the refused
        // checkout started nothing.
        assertEquals(null, shadowOf(cart).getNextStartedActivity());
    }

    @Test
    public void staffOrdersTwoProductsForOneCustomerAndFindsTheOrderInItsHistory() throws Exception {
        logIn("alan", "alan123");
        SalesOrderActivity hub = open(SalesOrderActivity.class, new Intent());
        // No location is chosen on the hub, so the catalogue opens with the hub's default
        // location.
        pick((AutoCompleteTextView) hub.findViewById(R.id.customerAutoCompleteTextView), "City Cafe");
        hub.findViewById(R.id.nextButton).performClick();
        SalesOrderProductActivity catalogue = follow(hub);
        add(catalogue, 0, "1");
        list(catalogue, R.id.categoryLinearLayout).getChildAt(1).performClick();
        settle();
        // Row 0 of the second category is the potato chips; the first add put the green tea from
        // category 0 into the cart.
        add(catalogue, 0, "2");
        catalogue.cartCountView.performClick();
        CartInfoActivity cart = follow(catalogue);
        row(cart, R.id.productLinearLayout, 0).findViewById(R.id.incrementButton).performClick();
        settle();
        cart.findViewById(R.id.checkoutButton).performClick();

        CheckoutActivity checkout = follow(cart);
        assertEquals("Green Tea 500ml;Potato Chips 150g;", names(checkout));
        // The cart increment raised the green tea from 1 to 2, and checkout shows that server
        // quantity.
        assertEquals("2", text(row(checkout, R.id.productLinearLayout, 0), R.id.qtyTextView));
        assertEquals("8.72", text(checkout, R.id.grossTotalTextView));
        assertEquals("3 Temasek Boulevard #01-22", text(checkout, R.id.deliveryAddressTextView));
        ((TextView) checkout.findViewById(R.id.remarksEditText)).setText("Back door");
        checkout.findViewById(R.id.checkoutButton).performClick();
        settle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the order starts HomeActivity, empties the server cart and appends the order
        // as the last entry of orders.
        assertEquals(HomeActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.data.getJSONArray("cart").length());
        JSONArray orders = server.data.getJSONArray("orders");
        JSONObject placed = orders.getJSONObject(orders.length() - 1);
        assertEquals("Back door", placed.getString("remarks"));
        stampedInTheAfternoon(placed.getString("createdDateTime"));

        hub = open(SalesOrderActivity.class, new Intent());
        pick((AutoCompleteTextView) hub.findViewById(R.id.customerAutoCompleteTextView), "City Cafe");
        hub.findViewById(R.id.historyButton).performClick();
        SalesOrderHistoryActivity history = follow(hub);
        View order = row(history, R.id.historyLinearLayout, 0);
        // The newest order is listed first in the history for City Cafe.
        assertEquals(placed.getString("salesOrderNo"), text(order, R.id.orderNoTextView));
        order.performClick();
        settle();
        ViewGroup lines = list(follow(history), R.id.productTableLayout);
        assertEquals(2, lines.getChildCount());
        assertEquals("Potato Chips 150g", ((TextView) ((ViewGroup) lines.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    @Test
    public void checkoutGoesBackToShoppingOrCancelsAndShowsARejectedOrder() throws Exception {
        logIn("grace", "grace123");
        Intent intent = products("1003", "1").putExtra("selected_address_id", "12").putExtra("selected_address_name", "3 Temasek Boulevard #01-22");
        CheckoutActivity checkout = open(CheckoutActivity.class, intent);
        checkout.findViewById(R.id.checkoutButton).performClick();
        settle();
        // The checkout intent names an address, but the cart emptied by @Before holds nothing, so
        // placing the order is refused with a dialog.
        assertEquals("There is no item in the cart", dialogMessage());
        assertEquals(0, list(checkout, R.id.productLinearLayout).getChildCount());

        checkout.findViewById(R.id.continueShoppingButton).performClick();
        assertEquals("1003", shadowOf(checkout).getNextStartedActivity().getStringExtra("selected_customer"));
        // Continue Shopping starts the catalogue for customer 1003 but keeps checkout open; Cancel
        // also starts the catalogue, and in addition finishes checkout.
        assertFalse(checkout.isFinishing());
        checkout.findViewById(R.id.cancelButton).performClick();
        assertEquals(SalesOrderProductActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertTrue(checkout.isFinishing());
    }

    @Test
    public void aServerThatCannotBeReachedIsReportedOnTheScreen() throws Exception {
        logIn("alan", "alan123");
        // Stopping the shared server makes the hub's first server call fail, which should bring up
        // the error dialog.
        server.stop();
        try {
            SalesOrderActivity hub = open(SalesOrderActivity.class, new Intent());
            assertEquals(hub.getString(R.string.error_message), dialogMessage());
        } finally {
            // The server is a static field shared by all tests, so it is restarted in finally on
            // the same port even when an assertion fails, letting later tests reach it.
            server = SalesServer.start(8089);
        }
    }
}
