/*
 * Exercises the four field-job screens for meetings, prospects, customer visits and work from
 * home. alan is logged in and the device is placed at a fix that geocodes to ADDRESS. Tests open a
 * screen with a plain Intent, click its list rows and submit button, and then read the server's
 * checkins array; they look up type 1 for meetings, 2 for work from home, 3 for prospects and 4
 * for customer visits. Submit switches the button between Start and Stop, and pressOk dismisses
 * each confirming dialog. The last two tests cover the mode buttons between screens and the
 * refusal to send anything with GPS off.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/** Field jobs of a staff user at a GPS fix with a known address: meetings, prospect and customer visits, work from home. */
@Config(shadows = AppTest.AddressGeocoder.class)
public class FieldJobsTest extends AppTest {
    /** In the order of their mode buttons. */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(CheckInOutActivity.class,
            ProspectActivity.class, CustomerCheckInOutActivity.class, WorkFromHomeActivity.class);
    /**
     * Entry b must be the button that starts SCREENS entry b, so both arrays have to keep the same
     * order.
     */
    private static final int[] MODE_BUTTONS = {R.id.meetingButton, R.id.prospectButton, R.id.customerButton,
            R.id.workFromHomeButton};
    /**
     * The address the geocoder shadow gives for the fix set before each test; saved records must
     * carry it as addressline1.
     */
    private static final String ADDRESS = "12 Jalan Bukit Bintang";

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Runs before each test, so every screen opens with alan's session and a location already
     * known.
     */
    @Before
    public void logInAtAFixWithAnAddress() {
        logIn("alan", "alan123");
        locateAt(3.1478, 101.6953, ADDRESS);
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    /**
     * settle() follows the click so that the next assertion sees what the click led to.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    /** alan's latest check-in record of the type, as the server holds it. */
    private static JSONObject record(int type) throws Exception {
        // Scans the whole array and keeps the last match, so the newest record of the type wins;
        // returns null when there is none.
        JSONObject last = null;
        JSONArray all = server.data.getJSONArray("checkins");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("type") == type) last = all.getJSONObject(i);
        }
        return last;
    }

    private static void assertCheckedOutAtTheAddress(JSONObject record) throws Exception {
        // "1" is the userID that alan's records carry, and the latitude must equal the fix
        // exactly, hence the zero delta.
        assertEquals("1", record.getString("userID"));
        assertEquals(ADDRESS, record.getString("addressline1"));
        assertEquals(3.1478, record.getDouble("latitude"), 0);
        assertTrue(record.getBoolean("checkOut"));
    }

    @Test
    public void aMeetingIsCheckedInAndOutAtTheAddressAndThenSaysItIsCheckedOut() throws Exception {
        CheckInOutActivity screen = open(CheckInOutActivity.class);
        ViewGroup list = screen.findViewById(R.id.meetingLinearLayout);
        assertEquals(2, list.getChildCount());
        JSONObject meeting = server.data.getJSONArray("meetings").getJSONObject(0);
        assertEquals(meeting.getString("subject"), text(screen, R.id.meetingNameTextView));
        // Adds a copy of the first meeting under id 34; the row count rising to 3 after the
        // meeting button shows that the button reloads the list from the server.
        server.data.getJSONArray("meetings").put(new JSONObject(meeting.toString()).put("meetingID", "34"));
        click(screen, R.id.meetingButton);
        assertEquals(3, list.getChildCount());

        // Rows are tagged with their meeting id, so meeting 31 is picked by tag rather than by
        // position.
        list.findViewWithTag("31").performClick();
        settle();
        assertEquals("Start", text(screen, R.id.submitButton));
        ((EditText) screen.findViewById(R.id.remarksEditText)).setText("Met the buyer");
        click(screen, R.id.submitButton);
        assertEquals("Checked in", dialogMessage());
        pressOk();
        assertEquals("Stop", text(screen, R.id.submitButton));
        // The check-in holds the chosen meeting id and the typed remarks.
        assertEquals("31", record(1).getString("meetingId"));
        assertEquals("Met the buyer", record(1).getString("remarks"));
        // The second submit checks out; after its confirmation a further dialog says the meeting
        // is already checked out, and the list keeps its three rows.
        click(screen, R.id.submitButton);
        pressOk();
        assertCheckedOutAtTheAddress(record(1));
        assertEquals("This meeting already checked out.", dialogMessage());
        pressOk();
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void aProspectVisitStartsWithTheTypedNameAndStops() throws Exception {
        ProspectActivity screen = open(ProspectActivity.class);
        EditText name = screen.findViewById(R.id.customerNameEditText);
        name.setText("Zen Traders");
        click(screen, R.id.submitButton);
        pressOk();
        assertEquals("Stop", text(screen, R.id.submitButton));
        assertEquals("Zen Traders", name.getText().toString());
        // While the visit is started, the typed name stays and the field stops taking focus.
        assertFalse(name.isFocusable());
        click(screen, R.id.submitButton);
        pressOk();
        assertEquals("Start", text(screen, R.id.submitButton));
        assertEquals("Zen Traders", record(3).getString("subject"));
        assertCheckedOutAtTheAddress(record(3));
    }

    @Test
    public void anEmptyProspectNameIsRefusedOnTheScreen() throws Exception {
        ProspectActivity screen = open(ProspectActivity.class);
        // Remarks are filled so that the empty name is the only missing input; the saved count
        // must not grow.
        int saved = server.data.getJSONArray("checkins").length();
        ((EditText) screen.findViewById(R.id.remarksEditText)).setText("Walk-in");
        click(screen, R.id.submitButton);
        assertEquals("Pls enter Customer Name", ((EditText) screen.findViewById(R.id.customerNameEditText)).getError().toString());
        assertEquals(saved, server.data.getJSONArray("checkins").length());
    }

    @Test
    public void aCustomerFoundByTypingIsVisitedAtTheAddress() throws Exception {
        CustomerCheckInOutActivity screen = open(CustomerCheckInOutActivity.class);
        ViewGroup list = screen.findViewById(R.id.customerLinearLayout);
        int customers = server.data.getJSONArray("customers").length();
        assertEquals(customers, list.getChildCount());
        ((EditText) screen.findViewById(R.id.searchEditText)).setText("bright");
        settle();
        // Typing "bright" filters the list to one row, and the customer button then restores every
        // row.
        assertEquals(1, list.getChildCount());
        assertEquals("Bright Mart", text(screen, R.id.customerNameTextView));
        click(screen, R.id.customerButton);
        assertEquals(customers, list.getChildCount());

        // Rows are tagged with customer id, and 1002 is the Bright Mart row.
        list.findViewWithTag("1002").performClick();
        settle();
        assertEquals("Bright Mart", text(screen, R.id.customerNameTextView));
        click(screen, R.id.submitButton);
        pressOk();
        assertEquals("Stop", text(screen, R.id.submitButton));
        click(screen, R.id.submitButton);
        pressOk();
        assertEquals("Start", text(screen, R.id.submitButton));
        assertEquals("1002", record(4).getString("customerId"));
        assertCheckedOutAtTheAddress(record(4));
    }

    @Test
    public void aCustomerWhoseLastRecordIsNotCheckedInGetsANewVisitNotAnotherCustomersCheckOut() throws Exception {
        CustomerCheckInOutActivity screen = open(CustomerCheckInOutActivity.class);
        ViewGroup list = screen.findViewById(R.id.customerLinearLayout);
        list.findViewWithTag("1002").performClick();
        settle();
        click(screen, R.id.submitButton);
        pressOk();
        JSONObject visit = record(4);
        // Appends a type 4 record for customer 1003 that is neither checked in nor checked out,
        // newer than the 1002 check-in.
        server.data.getJSONArray("checkins").put(new JSONObject().put("checkInOutID", 99).put("userID", "1").put("type", 4)
                .put("meetingId", "0").put("customerId", "1003").put("checkin", false).put("checkOut", false));

        click(screen, R.id.customerButton);
        list.findViewWithTag("1003").performClick();
        settle();
        // Selecting 1003 must show Start, because its last record is not an open check-in.
        assertEquals("Start", text(screen, R.id.submitButton));
        click(screen, R.id.submitButton);
        assertEquals("Checked in", pressOk());
        // The 1002 check-in read earlier must still lack a check-out, and the newest type 4 record
        // belongs to 1003.
        assertFalse(visit.getBoolean("checkOut"));
        assertEquals("1003", record(4).getString("customerId"));
    }

    @Test
    public void aRefusedSaveShowsTheServersAnswer() {
        CustomerCheckInOutActivity first = open(CustomerCheckInOutActivity.class);
        CustomerCheckInOutActivity second = open(CustomerCheckInOutActivity.class);
        // Both instances select customer 1003 before either submits, so the second one still shows
        // Start when it sends.
        for (Activity screen : Arrays.asList(first, second)) {
            screen.findViewById(R.id.customerLinearLayout).findViewWithTag("1003").performClick();
            settle();
        }
        click(first, R.id.submitButton);
        pressOk();
        click(second, R.id.submitButton);
        // The server refuses the second check-in, its message is shown, and the button stays on
        // Start.
        assertEquals("You are already checked in", dialogMessage());
        pressOk();
        assertEquals("Start", text(second, R.id.submitButton));
    }

    @Test
    public void workFromHomeLoadsItsStateAndSavesStartAndStopAtTheAddress() throws Exception {
        WorkFromHomeActivity screen = open(WorkFromHomeActivity.class);
        click(screen, R.id.submitButton);
        pressOk();
        assertEquals("Stop", text(screen, R.id.submitButton));
        assertFalse(record(2).getBoolean("checkOut"));

        // A fresh screen must show Stop, taken from the server's open record.
        WorkFromHomeActivity later = open(WorkFromHomeActivity.class);
        assertEquals("Stop", text(later, R.id.submitButton));
        click(later, R.id.submitButton);
        pressOk();
        assertEquals("Start", text(later, R.id.submitButton));
        assertCheckedOutAtTheAddress(record(2));
    }

    @Test
    public void theModeButtonsOfEachScreenOpenTheOtherThree() {
        for (int s = 0; s < SCREENS.size(); s++) {
            Activity screen = open(SCREENS.get(s));
            for (int b = 0; b < SCREENS.size(); b++) {
                if (b == s) continue;
                // getNextStartedActivity removes the intent it returns, so each check reads the
                // intent started by this click.
                screen.findViewById(MODE_BUTTONS[b]).performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                assertEquals(SCREENS.get(b).getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void withLocationOffEachSubmitAsksToEnableItAndSendsNothing() throws Exception {
        // GPS stays off while all four screens are submitted in turn.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        int saved = server.data.getJSONArray("checkins").length();
        for (Class<? extends Activity> type : SCREENS) {
            Activity screen = open(type);
            for (int list : new int[]{R.id.meetingLinearLayout, R.id.customerLinearLayout}) {
                ViewGroup rows = screen.findViewById(list);
                // Only the meeting and customer screens have one of these lists; elsewhere
                // findViewById gives null and no row is picked.
                if (rows != null) rows.getChildAt(0).performClick();
            }
            settle();
            int shown = ShadowDialog.getShownDialogs().size();
            click(screen, R.id.submitButton);
            // The prospect screen is submitted with no name, yet the location prompt is expected;
            // each submit must add exactly one dialog.
            assertEquals(type.getSimpleName(), shown + 1, ShadowDialog.getShownDialogs().size());
            assertEquals(screen.getString(R.string.enable_location_message), dialogMessage());
        }
        // No screen may have saved a record while location was off.
        assertEquals(saved, server.data.getJSONArray("checkins").length());
    }
}
