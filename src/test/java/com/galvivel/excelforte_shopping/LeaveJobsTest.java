/*
 * Drives the leave screens against the server's leaves array. It covers the menu that opens apply
 * and list; the apply screen with its types, officers, dates, half days, medical subtypes and
 * attachment; and the list, where the applicant cancels and an approving officer approves or
 * rejects. alan applies and grace approves, with dates set as offsets from today so they stay in
 * the future. Each test uses its own dates and reason so that row() and leaveWithReason() find its
 * entry.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

public class LeaveJobsTest extends AppTest {
    /**
     * Both storage permissions are granted or denied together, and the same array is passed back
     * as the permission result.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void leaveMenuOpensApplyAndList() throws Exception {
        logIn("alan", "alan123");
        LeaveActivity menu = open(LeaveActivity.class, new Intent());
        menu.findViewById(R.id.applyLeaveButton).performClick();
        // follow is expected to return the screen the click started.
        assertTrue(follow(menu) instanceof ApplyLeaveActivity);
        menu.findViewById(R.id.listLeaveButton).performClick();
        assertTrue(follow(menu) instanceof ListLeaveActivity);
    }

    @Test
    public void applyScreenLoadsLeaveTypesOfficersAndMedicalSubtypes() {
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        LinearLayout types = apply.findViewById(R.id.leaveTypeLinearLayout);
        // alan has two leave types, annual first with an entitlement of 14 days.
        assertEquals(2, types.getChildCount());
        assertEquals("AnnualLeave", text(types.getChildAt(0), R.id.leaveTypeTextView));
        assertEquals("14", text(types.getChildAt(0), R.id.leaveEntitlementTextView));
        // Employee 501 is loaded for alan, and Grace Lim is listed as his approving officer.
        assertEquals(501, apply.employeeID);
        assertEquals("Grace Lim", text(apply.findViewById(R.id.approvingOfficersLinearLayout), R.id.officerNameTextView));
        Spinner medical = apply.findViewById(R.id.medicalLeaveTypeSpinner);
        assertEquals(2, medical.getAdapter().getCount());
        // The subtype spinner holds two entries but stays hidden until the medical type is picked.
        assertEquals(View.GONE, medical.getVisibility());
    }

    @Test
    public void pickingDatesAndAmPmShowsTheServersLeaveDays() {
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        pickDate(apply, R.id.fromDateEditText, LocalDate.now().plusDays(3));
        pickDate(apply, R.id.toDateEditText, LocalDate.now().plusDays(5));
        // From three to five days ahead counts three days, with both ends included.
        assertEquals("3", text(apply.getWindow().getDecorView(), R.id.leaveDaysTextView));
        ((Spinner) apply.findViewById(R.id.toDateAmPmSpinner)).setSelection(1);
        // Entry 1 of the to-date spinner marks a half day, so the total drops from 3 to 2.5.
        settle();
        assertEquals("2.5", text(apply.getWindow().getDecorView(), R.id.leaveDaysTextView));
    }

    @Test
    public void pickingMedicalLeaveSelectsItAndSavesItsSubtype() throws Exception {
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        ((LinearLayout) apply.findViewById(R.id.leaveTypeLinearLayout)).getChildAt(1).performClick();
        // Clicking the second leave type row, the medical one, makes the subtype spinner visible.
        Spinner medical = apply.findViewById(R.id.medicalLeaveTypeSpinner);
        assertEquals(View.VISIBLE, medical.getVisibility());
        medical.setSelection(1);
        ((EditText) apply.findViewById(R.id.reasonEditText)).setText("Flu");
        apply.findViewById(R.id.applyButton).performClick();
        settle();
        // The saved leave has type code 2, and subtype position 1 is saved as "2".
        assertEquals(2, leaveWithReason("Flu").getInt("codeHRLeaveType"));
        assertEquals("2", leaveWithReason("Flu").getString("codeSickLeaveType"));
    }

    @Test
    public void attachButtonPicksAnImageAndShowsItsFileName() throws Exception {
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        // Storage is granted first so that the button opens the picker instead of asking.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        apply.findViewById(R.id.documentImageButton).performClick();
        Intent picker = shadowOf(apply).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File image = File.createTempFile("certificate", ".png");
        // A real image file is needed because the screen resolves the picked document to this
        // path.
        Files.copy(Paths.get("stubs/server/placeholder.png"), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Registers MediaImages under the media authority and gives it the temp file's path to
        // answer with.
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY).path = image.getPath();
        // The document id is image:4711 with the colon encoded, and the provider answers only for
        // _id 4711.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A4711");
        shadowOf(apply).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        // The field shows only the file name, and a file of that name must then exist in the
        // screen's imageDirectory.
        assertEquals(image.getName(), ((EditText) apply.findViewById(R.id.documentRefEditText)).getText().toString());
        assertTrue(new File(apply.imageDirectory, image.getName()).exists());
    }

    /** The phone's media store, the host's part: the images table answers _data for _id 4711. */
    public static class MediaImages extends ContentProvider {
        /**
         * Set after setupContentProvider and returned as the single value of the matching row.
         */
        String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes whatever columns were asked for, but the matching row has one
            // value, so a lookup must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a query on the external images table with selection _id=? and argument 4711
            // gets a row; any other query gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && "_id=?".equals(selection) && "4711".equals(selectionArgs[0])) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        /**
         * The provider only answers queries: creation reports success and the write methods change
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    @Test
    public void attachingWithoutStoragePermissionAsksForIt() {
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        apply.findViewById(R.id.documentImageButton).performClick();
        // Without the permissions, the button requests them with code 919 instead of opening the
        // picker.
        assertEquals(919, shadowOf(apply).getLastRequestedPermission().requestCode);
        apply.onRequestPermissionsResult(919, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("App not allowed to read files in your storage", ShadowToast.getTextOfLatestToast());
        // After a denial has shown its toast, a grant on the same code opens the picker.
        apply.onRequestPermissionsResult(919, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(apply).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void applyingSavesTheLeaveAndStartsTheScreenAfresh() throws Exception {
        ApplyLeaveActivity apply = applyFor(LocalDate.now().plusDays(30), LocalDate.now().plusDays(31), "Wedding");
        // The dialog is titled Success, and the leave is saved with status 1 and two days, both
        // ends counted.
        assertEquals("Success", title());
        JSONObject saved = leaveWithReason("Wedding");
        assertEquals(1, saved.getInt("codeHRLeaveApplicationStatus"));
        assertEquals("2", saved.getString("leaveDays"));
        pressOk();
        // OK finishes this screen and starts a fresh apply screen, whose reason field is empty.
        assertTrue(apply.isFinishing());
        ApplyLeaveActivity afresh = follow(apply);
        assertEquals("", ((EditText) afresh.findViewById(R.id.reasonEditText)).getText().toString());
    }

    @Test
    public void anEmptyReasonIsRefusedOnTheScreen() throws Exception {
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        int leaves = server.data.getJSONArray("leaves").length();
        ((EditText) apply.findViewById(R.id.reasonEditText)).setText("  ");
        // A reason of spaces counts as empty: the field gets an error and no leave is saved.
        apply.findViewById(R.id.applyButton).performClick();
        settle();
        assertEquals("Pls enter Reason", ((EditText) apply.findViewById(R.id.reasonEditText)).getError().toString());
        assertEquals(leaves, server.data.getJSONArray("leaves").length());
    }

    @Test
    public void listShowsTheUsersLeaves() {
        logIn("alan", "alan123");
        ListLeaveActivity list = open(ListLeaveActivity.class, new Intent());
        // The server data holds a pending one-day leave of alan's fourteen days ahead.
        View row = row(list, LocalDate.now().plusDays(14), LocalDate.now().plusDays(14));
        assertEquals("Pending approval", text(row, R.id.leaveStatusTextView));
        assertEquals("AnnualLeave", text(row, R.id.leaveTypeTextView));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancelButton).getVisibility());
        // On a pending leave the applicant sees Cancel but not Approve.
        assertEquals(View.GONE, row.findViewById(R.id.approveButton).getVisibility());
    }

    @Test
    public void anApprovingOfficerApprovesALeaveAndSeesItApproved() throws Exception {
        LocalDate from = LocalDate.now().plusDays(40), to = from.plusDays(1);
        applyFor(from, to, "Holiday");
        // applyFor logs alan in, so the officer logs in only after the leave exists.
        logIn("grace", "grace123");
        ListLeaveActivity list = open(ListLeaveActivity.class, new Intent());
        // The officer gets no Cancel button on another user's leave.
        assertEquals(View.GONE, row(list, from, to).findViewById(R.id.cancelButton).getVisibility());
        assertEquals("Leave approved", changeStatus(list, row(list, from, to), R.id.approveButton));
        // The list is started again after the change; it shows Approved, and the leave is saved
        // with status 3.
        ListLeaveActivity again = follow(list);
        assertEquals("Approved", text(row(again, from, to), R.id.leaveStatusTextView));
        assertEquals(3, leaveWithReason("Holiday").getInt("codeHRLeaveApplicationStatus"));
    }

    @Test
    public void anOfficerRejectsAndTheApplicantCancels() throws Exception {
        LocalDate from = LocalDate.now().plusDays(50), later = from.plusDays(10);
        applyFor(from, from, "Dentist");
        // The two leaves are ten days apart, so each has its own duration text for row().
        applyFor(later, later, "Moving house");
        logIn("grace", "grace123");
        ListLeaveActivity list = open(ListLeaveActivity.class, new Intent());
        assertEquals("Leave rejected", changeStatus(list, row(list, from, from), R.id.rejectButton));
        logIn("alan", "alan123");
        list = open(ListLeaveActivity.class, new Intent());
        assertEquals("Leave cancelled", changeStatus(list, row(list, later, later), R.id.cancelButton));
        // After the cancel, the restarted list shows the new status of both leaves.
        list = follow(list);
        assertEquals("Rejected", text(row(list, from, from), R.id.leaveStatusTextView));
        assertEquals("Cancelled", text(row(list, later, later), R.id.leaveStatusTextView));
    }

    @Test
    public void aLeaveBeyondTheBalanceIsRefusedWithTheServersMessage() throws Exception {
        LocalDate from = LocalDate.now().plusDays(100);
        // From plus 29 days is 30 days counting both ends, which exceeds the balance, so the
        // server's refusal is shown and nothing with this reason is saved.
        applyFor(from, from.plusDays(29), "Long trip");
        assertTrue(dialogMessage().startsWith("Not enough leave balance"));
        assertEquals(null, leaveWithReason("Long trip"));
    }

    /** Logs alan in and applies for annual leave through the apply screen. */
    static ApplyLeaveActivity applyFor(LocalDate from, LocalDate to, String reason) {
        // Logs alan in on each call, so a test that then needs another user must call this first.
        logIn("alan", "alan123");
        ApplyLeaveActivity apply = open(ApplyLeaveActivity.class, new Intent());
        pickDate(apply, R.id.fromDateEditText, from);
        pickDate(apply, R.id.toDateEditText, to);
        ((EditText) apply.findViewById(R.id.reasonEditText)).setText(reason);
        apply.findViewById(R.id.applyButton).performClick();
        settle();
        return apply;
    }

    /** Clicks a row's button and returns the answer the screen shows. */
    static String changeStatus(ListLeaveActivity list, View row, int button) {
        // After the click and settle(), pressOk is expected to close the dialog and return its
        // message, such as "Leave approved".
        row.findViewById(button).performClick();
        settle();
        return pressOk();
    }

    static View row(ListLeaveActivity list, LocalDate from, LocalDate to) {
        // Locale.US keeps the month abbreviation in English whatever the machine's locale.
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);
        LinearLayout rows = list.findViewById(R.id.listLeavesLinearLayout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row whose duration text matches is returned; if none matches, the test
            // fails with both dates in the message.
            if (text(rows.getChildAt(i), R.id.leaveDurationTextView).equals(f.format(from) + " to " + f.format(to))) return rows.getChildAt(i);
        }
        throw new AssertionError("no leave listed from " + from + " to " + to);
    }

    static JSONObject leaveWithReason(String reason) throws Exception {
        JSONArray leaves = server.data.getJSONArray("leaves");
        for (int i = 0; i < leaves.length(); i++) {
            // Returns the first leave with exactly this reason, or null when there is none, which
            // the balance test relies on.
            if (leaves.getJSONObject(i).getString("reason").equals(reason)) return leaves.getJSONObject(i);
        }
        return null;
    }

    static String title() {
        // Reads the title of the most recent alert dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
