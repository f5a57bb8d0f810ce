/*
 * Runs a leave application screen. onCreate builds a custom action bar title, fills both date
 * fields with today's date as "dd-Mon-yyyy", attaches the pickers, AM/PM spinners, submit button
 * and attachment button to listener objects, sends one leave request and starts the leave days
 * request. Server replies come back through public callbacks that chain further requests:
 * onLeaveTypesResponse starts the approving officers request, and onApprovingOfficersResponse
 * starts the medical leave types request. The public fields hold the current selection; leave type
 * rows write them and submitLeave reads employeeID and leaveTypeID as they stand when it is
 * called. A permission result under code 919 opens the image picker, whose result returns under
 * code 1001.
 */
package com.galvivel.excelforte_shopping;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.ApplyLeaveDatePickerListener;
import app.listeners.ApplyLeavePermissionListener;
import app.listeners.ApplyLeaveSecondSpinnerListener;
import app.listeners.ApplyLeaveSpinnerListener;
import app.listeners.ApplyLeaveSubmitListener;
import app.listeners.ApplyLeaveToDatePickerListener;
import app.listeners.FilePathResolver;
import app.tasks.ApplyLeaveTask;
import app.tasks.ApprovalOfficerTask;
import app.tasks.LeaveDaysTask;
import app.tasks.MedicalLeaveTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every callback catches its own exceptions, prints the stack trace and shows the message as a
 * short toast, so a bad response never leaves the activity by throwing.
 */
public class ApplyLeaveActivity extends AppCompatActivity {

    /**
     * Set in onActivityResult after an image is picked: the folder for the JPEG copy and the
     * resolved path of the source image.
     */
    public File imageDirectory;
    public String filePath;

    /**
     * Both start at 0 and stay 0 until onLeaveTypesResponse reads the first row, so a request sent
     * before then carries zeros.
     */
    public int employeeID = 0, leaveTypeID = 0;
    /**
     * leaveTypeName is set only when a row is clicked, and the medical leave spinner is shown only
     * when it equals medicalLeaveName exactly, case included.
     */
    public String leaveBalance = "0", leaveEntitlement = "0", leaveTypeName = "", medicalLeaveName = "MedicalLeave";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_leave);

        TextView textView = new TextView(this);
        textView.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        textView.setText(getString(R.string.apply_leave));
        // getDimension already returns pixels, so the size is given in px units to avoid scaling
        // it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.LEFT);
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(textView, textParams);

        // The custom view shows only because the default title is hidden and custom display is
        // switched on in the lines after this.
        getSupportActionBar().setCustomView(linearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        EditText fromDate = findViewById(R.id.fromDateEditText);
        // Not focusable, so a tap goes to the click listener and opens a date picker instead of
        // the keyboard.
        fromDate.setFocusable(false);
        fromDate.setClickable(true);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range monthName expects; for
        // example day 5 of month index 2 becomes "05-Mar-" followed by the year.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder strBuild = new StringBuilder();
        // Only the day is padded to two digits; the month is written as a name, so it needs no
        // padding.
        if (day < 10) {
            strBuild.append("0");
        }
        strBuild.append(day);
        strBuild.append("-");
        strBuild.append(monthName(month));
        strBuild.append("-");
        strBuild.append(year);
        fromDate.setText(strBuild.toString());

        fromDate.setOnClickListener(new ApplyLeaveDatePickerListener(this, fromDate));

        EditText toDate = findViewById(R.id.toDateEditText);
        toDate.setFocusable(false);
        toDate.setClickable(true);
        // A fresh Calendar, so both fields start on the same day unless midnight passes between
        // the two reads.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        strBuild = new StringBuilder();
        if (day < 10) {
            strBuild.append("0");
        }
        strBuild.append(day);
        strBuild.append("-");
        strBuild.append(monthName(month));
        strBuild.append("-");
        strBuild.append(year);
        toDate.setText(strBuild.toString());

        toDate.setOnClickListener(new ApplyLeaveToDatePickerListener(this, toDate));

        Spinner frontAmPmSpinner = findViewById(R.id.fromDateAmPmSpinner);
        // An ArrayAdapter lists items in array order and the first is selected at start, so this
        // spinner starts on AM.
        String[] amPmArray = {"AM", "PM"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ApplyLeaveActivity.this, android.R.layout.simple_spinner_item, amPmArray);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frontAmPmSpinner.setAdapter(adapter);
        frontAmPmSpinner.setOnItemSelectedListener(new ApplyLeaveSpinnerListener(this));

        Spinner backAmPmSpinner = findViewById(R.id.toDateAmPmSpinner);
        // The order is reversed here, so the end spinner starts on PM.
        String[] amPmArray2 = {"PM", "AM"};
        ArrayAdapter<String> backAdapter = new ArrayAdapter<String>(ApplyLeaveActivity.this, android.R.layout.simple_spinner_item, amPmArray2);
        backAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        backAmPmSpinner.setAdapter(backAdapter);
        backAmPmSpinner.setOnItemSelectedListener(new ApplyLeaveSecondSpinnerListener(this));

        Button submitButton = findViewById(R.id.applyButton);
        submitButton.setOnClickListener(new ApplyLeaveSubmitListener(this));

        ImageButton documentImageButton = findViewById(R.id.documentImageButton);
        documentImageButton.setOnClickListener(new ApplyLeavePermissionListener(this));

        // Runs after the fields are filled, so the date parsing in submitLeave succeeds;
        // employeeID and leaveTypeID are still 0 at this point.
        submitLeave();

        // The leave days request starts only after all views are set up, since onLeaveTypesResponse
        // fills leaveTypeLinearLayout.
        new LeaveDaysTask(this).execute();
    }

    /**
     * Maps 1 to 12 onto three-letter English abbreviations; any other number returns an empty
     * string, which monthNumber later turns into "01".
     */
    public final String monthName(int month) {
        String monthName = "";

        switch (month) {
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
     * Inverse of monthName, e.g. "Sep" gives "09"; any unknown or differently cased name falls
     * back to "01" and throws nothing.
     */
    public final String monthNumber(String monthName) {
        String month = "01";

        switch (monthName) {
            case "Jan":
                month = "01";
                break;
            case "Feb":
                month = "02";
                break;
            case "Mar":
                month = "03";
                break;
            case "Apr":
                month = "04";
                break;
            case "May":
                month = "05";
                break;
            case "Jun":
                month = "06";
                break;
            case "Jul":
                month = "07";
                break;
            case "Aug":
                month = "08";
                break;
            case "Sep":
                month = "09";
                break;
            case "Oct":
                month = "10";
                break;
            case "Nov":
                month = "11";
                break;
            case "Dec":
                month = "12";
                break;
        }

        return month;
    }

    /**
     * True when the string has at least one non-whitespace character; a null argument throws
     * NullPointerException.
     */
    public final boolean isNotBlank(String val) {
        return val.trim().length() > 0;
    }

    /**
     * Item type for the medical leave spinner; ArrayAdapter shows each item's toString, so the
     * spinner lists names while the id stays with the item.
     */
    public static class MedicalLeaveType {
        public int id;
        public String name;

        public MedicalLeaveType(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Turns each "dd-Mon-yyyy" field into "dd-MM-yyyy", e.g. "07-Sep-" plus the year gives
     * "07-09-" plus the year, adds both AM/PM choices and the selected ids, and passes the JSON
     * object to ApplyLeaveTask.
     */
    public final void submitLeave() {
        try {
            EditText fromDate = findViewById(R.id.fromDateEditText);
            String from = fromDate.getText().toString();
            // Expects exactly three parts; text with no dash makes the index access throw, and the
            // catch shows the message as a toast without sending anything.
            String[] fromStringSplit = from.split("-");
            String fromMonth = monthNumber(fromStringSplit[1]);
            from = fromStringSplit[0] + "-" + fromMonth + "-" + fromStringSplit[2];

            EditText toDate = findViewById(R.id.toDateEditText);
            String to = toDate.getText().toString();
            String[] toStringSplit = to.split("-");
            String toMonth = monthNumber(toStringSplit[1]);
            to = toStringSplit[0] + "-" + toMonth + "-" + toStringSplit[2];

            Spinner frontAmPm = findViewById(R.id.fromDateAmPmSpinner);
            // getSelectedItem is not null here because both adapters hold two items.
            String fromAmPm = frontAmPm.getSelectedItem().toString();

            Spinner backAmPm = findViewById(R.id.toDateAmPmSpinner);
            String toAmPm = backAmPm.getSelectedItem().toString();

            JSONObject leaveObj = new JSONObject();

            leaveObj.put("fromDate", from);
            leaveObj.put("fromAMPM", fromAmPm);
            leaveObj.put("toDate", to);
            leaveObj.put("toAMPM", toAmPm);
            leaveObj.put("leaveTypeID", leaveTypeID);
            leaveObj.put("employeeID", employeeID);

            new ApplyLeaveTask(ApplyLeaveActivity.this).execute(leaveObj);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyLeaveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops at the first permission not granted; a null context or null array skips the check and
     * returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissionsArray) {
        if (context != null && permissionsArray != null) {
            for (String permission : permissionsArray) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks for any image through ACTION_GET_CONTENT; request code 1001 must match the check in
     * onActivityResult or the result is ignored.
     */
    public void openFilePicker() {

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1001);
    }

    /**
     * Rebuilds the leave type list from the "responseObject" array, one clickable row per entry,
     * with the first row as the default selection. A missing key throws partway through, which
     * keeps the rows already added and skips the approving officers request.
     */
    public void onLeaveTypesResponse(String leaveTypesJson) {
        try {
            JSONObject respObj = new JSONObject(leaveTypesJson);
            JSONArray leaveTypeArray = respObj.getJSONArray("responseObject");

            LinearLayout linearLayout = findViewById(R.id.leaveTypeLinearLayout);
            // Clearing first keeps a repeated response from duplicating rows.
            linearLayout.removeAllViews();

            for (int i = 0; i < leaveTypeArray.length(); i++) {
                JSONObject leaveTypeObj = (JSONObject) leaveTypeArray.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated with no parent, so the row gets its size and margins from the layout
                // params given to addView.
                LinearLayout leaveTypeLayout = (LinearLayout) inflater.inflate(R.layout.leave_type_item, null);

                TextView leaveBalanceTextView = leaveTypeLayout.findViewById(R.id.leaveBalanceTextView);
                leaveBalanceTextView.setText(leaveTypeObj.getString("leaveBalance"));

                TextView leaveEntitlementTextView = leaveTypeLayout.findViewById(R.id.leaveEntitlementTextView);
                leaveEntitlementTextView.setText(leaveTypeObj.getString("leaveEntitlement"));

                TextView leaveStatusTextView = leaveTypeLayout.findViewById(R.id.leaveStatusTextView);
                leaveStatusTextView.setText(leaveTypeObj.getString("leaveStatus"));

                TextView leaveNameTextView = leaveTypeLayout.findViewById(R.id.leaveTypeTextView);
                leaveNameTextView.setText(leaveTypeObj.getString("leaveName"));

                // The tag holds the leave type id as a boxed Integer, which the click handler and
                // the first-row branch unbox back to int.
                leaveTypeLayout.setTag(leaveTypeObj.getInt("leaveTypeID"));

                leaveTypeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Every row is reset to gray before the clicked one turns blue, so exactly
                        // one row looks selected at a time.
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            LinearLayout row = (LinearLayout) linearLayout.getChildAt(i);
                            LinearLayout leaveInfoLinearLayout = row.findViewById(R.id.leaveInfoLinearLayout);
                            leaveInfoLinearLayout.setBackground(getDrawable(R.drawable.custom_button_gray_rectangle));
                        }

                        LinearLayout clickedRow = (LinearLayout) view;

                        LinearLayout leaveInfoLinearLayout = view.findViewById(R.id.leaveInfoLinearLayout);
                        leaveInfoLinearLayout.setBackground(getDrawable(R.drawable.custom_button_blue_rectangle));

                        // A row with no tag keeps the previous leaveTypeID while still taking this
                        // row's balance, entitlement and name.
                        if (clickedRow.getTag() != null) {
                            leaveTypeID = (int) clickedRow.getTag();
                        }

                        TextView leaveBalanceTextView = clickedRow.findViewById(R.id.leaveBalanceTextView);
                        leaveBalance = (String) leaveBalanceTextView.getText();

                        TextView leaveEntitlementTextView = clickedRow.findViewById(R.id.leaveEntitlementTextView);
                        leaveEntitlement = (String) leaveEntitlementTextView.getText();

                        TextView leaveNameTextView = clickedRow.findViewById(R.id.leaveTypeTextView);
                        leaveTypeName = leaveNameTextView.getText().toString();

                        Spinner medicalLeaveTypeSpinner = findViewById(R.id.medicalLeaveTypeSpinner);
                        // Shown only when the clicked name matches medicalLeaveName, otherwise
                        // removed from the layout with GONE.
                        medicalLeaveTypeSpinner.setVisibility(leaveTypeName.equals(medicalLeaveName) ? View.VISIBLE : View.GONE);
                    }
                });

                // Only the first row supplies employeeID and the default selection; it keeps its
                // layout's own background, while every later row starts gray. leaveTypeName is not
                // set here, so the medical spinner's visibility changes only on a click.
                if (i == 0) {

                    employeeID = leaveTypeObj.getInt("employeeID");

                    leaveTypeID = (int) leaveTypeLayout.getTag();
                    leaveBalance = (String) leaveBalanceTextView.getText();
                    leaveEntitlement = (String) leaveEntitlementTextView.getText();
                } else {

                    LinearLayout leaveInfoLinearLayout = leaveTypeLayout.findViewById(R.id.leaveInfoLinearLayout);
                    leaveInfoLinearLayout.setBackground(getDrawable(R.drawable.custom_button_gray_rectangle));
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these margins are 5 px and not density scaled.
                layoutParams.setMargins(5, 5, 5, 5);

                linearLayout.addView(leaveTypeLayout, layoutParams);
            }

            // Runs after the loop so the approving officers request uses the employeeID from the
            // first row; with an empty array it is still 0.
            new ApprovalOfficerTask(this).execute(employeeID);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyLeaveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the medical leave spinner with one MedicalLeaveType per entry, taken from
     * "sickLeaveTypeID" and "sickLeaveTypeName". A failing entry drops the whole list, since the
     * adapter is set only after the loop completes.
     */
    public void onMedicalLeaveTypesResponse(String medicalLeaveTypesStr) {
        try {
            JSONObject respObj = new JSONObject(medicalLeaveTypesStr);
            JSONArray medicalLeaveTypeArray = respObj.getJSONArray("responseObject");

            Spinner medicalLeaveTypeSpinner = findViewById(R.id.medicalLeaveTypeSpinner);
            List<MedicalLeaveType> medicalLeaveTypeList = new ArrayList<>();

            for (int i = 0; i < medicalLeaveTypeArray.length(); i++) {

                JSONObject leaveTypeObj = (JSONObject) medicalLeaveTypeArray.get(i);

                medicalLeaveTypeList.add(
                        new MedicalLeaveType(leaveTypeObj.getInt("sickLeaveTypeID"), leaveTypeObj.getString("sickLeaveTypeName"))
                );
            }

            ArrayAdapter<MedicalLeaveType> adapter = new ArrayAdapter<MedicalLeaveType>(this, R.layout.hap_spinner_item, medicalLeaveTypeList);
            adapter.setDropDownViewResource(R.layout.hap_spinner_dropdown);
            medicalLeaveTypeSpinner.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyLeaveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the "leaveDays" value of the first entry only; an empty array leaves the text view
     * unchanged.
     */
    public void onLeaveDaysResponse(String leaveDaysJson) {
        try {
            JSONObject respObj = new JSONObject(leaveDaysJson);
            JSONArray leaveDaysArray = respObj.getJSONArray("responseObject");

            if (leaveDaysArray.length() > 0) {
                JSONObject leaveDaysObj = (JSONObject) leaveDaysArray.get(0);

                String leaveDays = leaveDaysObj.getString("leaveDays");

                TextView leaveDaysTextView = findViewById(R.id.leaveDaysTextView);
                leaveDaysTextView.setText(leaveDays);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyLeaveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the approving officers list with one row per entry showing "sNo" and "name"; an
     * empty array leaves the list cleared.
     */
    public void onApprovingOfficersResponse(String officersJson) {
        try {
            JSONObject respObj = new JSONObject(officersJson);
            JSONArray officersArray = respObj.getJSONArray("responseObject");

            LinearLayout linearLayout = findViewById(R.id.approvingOfficersLinearLayout);
            linearLayout.removeAllViews();

            if (officersArray.length() > 0) {

                for (int i = 0; i < officersArray.length(); i++) {
                    JSONObject officerObj = (JSONObject) officersArray.get(i);
                    LayoutInflater inflater = LayoutInflater.from(this);
                    LinearLayout officerLayout = (LinearLayout) inflater.inflate(R.layout.approving_officers_item, null);

                    TextView sNoTextView = officerLayout.findViewById(R.id.sNoTextView);
                    sNoTextView.setText(officerObj.getString("sNo"));

                    TextView officerNameTextView = officerLayout.findViewById(R.id.officerNameTextView);
                    officerNameTextView.setText(officerObj.getString("name"));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 5, 5, 5);

                    linearLayout.addView(officerLayout, layoutParams);
                }
            }

            // The medical leave types are loaded next, after every response, including an empty
            // list.
            new MedicalLeaveTask(this).execute();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ApplyLeaveActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the picker result: resolves the picked image's path, writes a JPEG copy into a
     * folder named after the app under DCIM, and puts the file name into the document reference
     * field. A cancelled pick shows a toast; failures along the way show the exception message.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1001) {

            try {
                if (resultCode == RESULT_OK) {

                    filePath = FilePathResolver.getPath(this, data.getData());
                    // mkdirs also creates missing parent folders; its return value is not checked,
                    // so a failure shows up later when the file is written.
                    imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), getString(R.string.app_name));
                    if (!imageDirectory.exists()) {
                        imageDirectory.mkdirs();
                    }

                    // Re-encode the picked image as JPEG into the app's DCIM folder
                    Bitmap bmp = BitmapFactory.decodeFile(filePath);
                    // Keeps the part from the last separator on, e.g. a source ending in
                    // "/photo.png" gives the folder path followed by "/photo.png".
                    String fileUri = imageDirectory.getPath() + filePath.substring(filePath.lastIndexOf(File.separator));

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // Quality 100 is the highest JPEG setting.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                    FileOutputStream out = new FileOutputStream(fileUri);
                    out.write(stream.toByteArray());
                    out.flush();
                    out.close();


                    // The "+ 1" drops the separator, so only the bare file name is shown, e.g.
                    // "photo.png".
                    String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

                    EditText documentRefEditText = findViewById(R.id.documentRefEditText);
                    documentRefEditText.setText(fileName);

                    // Reads the logged-in user's id from the preferences file named by the
                    // login_user_name string, using "0" when nothing is stored.
                    SharedPreferences sp = getSharedPreferences(getString(R.string.login_user_name), MODE_PRIVATE);
                    String employeeId = sp.getString(getString(R.string.login_user_id), "0");

                    AtomicInteger atomicInt = new AtomicInteger(0);
                    JSONObject attachmentJson = new JSONObject();
                    attachmentJson.put("refID", atomicInt.getAndIncrement());
                    attachmentJson.put("customerID", employeeId);
                    attachmentJson.put("category", "LeaveApplication");
                    attachmentJson.put("isDefault", true);

                    File selectedFile = new File(fileUri);
                    attachmentJson.put("file", selectedFile);

                } else {
                    Toast.makeText(ApplyLeaveActivity.this, "Picture is not selected!", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(ApplyLeaveActivity.this, "Issue in attaching the file-" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles the result of a permission request made with code 919: if the first permission is
     * granted the image picker opens; any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 919:
                // Only the first result is checked, and an empty array, which the platform passes
                // when the request is interrupted, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openFilePicker();
                } else {
                    Toast.makeText(ApplyLeaveActivity.this, "App not allowed to read files in your storage", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
