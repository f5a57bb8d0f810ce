/*
 * Shows a list of leave applications and lets the user act on each one. onCreate builds a custom
 * action bar heading and starts a LeaveListTask, giving it this activity. showLeaves takes the raw
 * response text and rebuilds the row container from its "responseObject" array. Each row shows the
 * days, email, date range, type and remarks, and sets its approve, reject and cancel buttons
 * visible or gone from per-row flags. Each visible button sends a SaveLeaveTask request holding
 * that row's fields plus a status code. monthName turns month numbers into the abbreviations used
 * in the date range.
 */
package com.galvivel.excelforte_shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.SaveLeaveTask;
import app.tasks.LeaveListTask;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.widget.Toast.LENGTH_SHORT;

/**
 * Screen that lists leave applications as inflated rows and sends status changes for them.
 */
public class ListLeaveActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_leave);


        // Custom action bar showing the screen heading
        TextView headingTextView = new TextView(this);
        // Uses the bundled font in bold; the heading replaces the default action bar title.
        headingTextView.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);

        headingTextView.setText(getString(R.string.list_of_leaves));
        // getDimension already returns pixels, so the size is applied as PX; applying it as SP
        // would scale it a second time.
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        headingTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headingTextView.setGravity(Gravity.LEFT);

        LinearLayout actionBarLinearLayout = new LinearLayout(this);
        actionBarLinearLayout.setOrientation(LinearLayout.VERTICAL);
        actionBarLinearLayout.addView(headingTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setCustomView(actionBarLinearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is hidden so it does not appear beside the custom heading view.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));


        // The task receives this activity as its context.
        LeaveListTask leaveListTask = new LeaveListTask(this);
        leaveListTask.execute();
    }

    /**
     * Parses the response and adds one row per array element; any exception stops the whole loop
     * and shows a toast.
     */
    public void showLeaves(String response){
        try{
            LinearLayout leavesLinearLayout = findViewById(R.id.listLeavesLinearLayout);
            // The array is read before the old rows are removed, so malformed text leaves the
            // current list on screen.
            JSONArray jsonArray = new JSONObject(response).getJSONArray("responseObject");
            leavesLinearLayout.removeAllViews();
            for(int i=0; i<jsonArray.length(); i++){
                JSONObject item = (JSONObject) jsonArray.get(i);
                // Inflated with a null parent, so the row's margins come from the params built
                // below rather than from the XML root.
                LinearLayout leaveListItemLayout = (LinearLayout)(LayoutInflater.from(ListLeaveActivity.this).inflate(R.layout.leave_list_item, null));
                TextView leaveDaysTextView = leaveListItemLayout.findViewById(R.id.leaveDaysTextView);
                leaveDaysTextView.setText(item.getString("leaveDays"));

                TextView employeeNameTextView = leaveListItemLayout.findViewById(R.id.employeeNameTextView);
                employeeNameTextView.setText(item.getString("emailAddress"));

                // Dates are read as day-month-year split on hyphens, so "5-3-yyyy" shows as
                // "05-Mar-yyyy". The day is zero-padded and the year part is copied as it is.
                String fromDate = item.getString("leaveFromDate");
                String[] fromParts = fromDate.split("-");
                // Non-numeric parts throw NumberFormatException. That aborts the loop, but rows
                // already added stay.
                int month = Integer.valueOf(fromParts[1]);
                int day = Integer.valueOf(fromParts[0]);
                StringBuilder fromDateText = new StringBuilder();
                if(day < 10){ fromDateText.append("0"); }
                fromDateText.append(day).append("-").append(monthName(month)).append("-").append(fromParts[2]);
                String toDate = item.getString("leaveToDate");
                String[] toParts = toDate.split("-");
                month = Integer.valueOf(toParts[1]);
                day = Integer.valueOf(toParts[0]);
                StringBuilder toDateText = new StringBuilder();
                if(day < 10){ toDateText.append("0"); }
                toDateText.append(day).append("-").append(monthName(month)).append("-").append(toParts[2]);
                TextView leaveDurationTextView = leaveListItemLayout.findViewById(R.id.leaveDurationTextView);
                leaveDurationTextView.setText(fromDateText.toString()+" to "+toDateText.toString());

                TextView leaveTypeTextView = leaveListItemLayout.findViewById(R.id.leaveTypeTextView);
                leaveTypeTextView.setText(item.getString("leaveType"));

                // getBoolean throws if a flag is missing, which aborts the remaining rows.
                boolean showApprove = item.getBoolean("approveButton");
                boolean showReject = item.getBoolean("rejectButton");
                boolean showCancel = item.getBoolean("cancelButton");
                String remarks = item.getString("remarks");

                // These values are final so the anonymous click listeners below can capture them.
                final int hrLeaveApplicationID = item.getInt("hRLeaveApplicationID");
                final String leaveApplicationNO = item.getString("leaveApplicationNO");
                final int employeeID = item.getInt("employeeID");


                Button approveBtn = leaveListItemLayout.findViewById(R.id.approveButton);
                Button rejectBtn = leaveListItemLayout.findViewById(R.id.rejectButton);
                Button cancelBtn = leaveListItemLayout.findViewById(R.id.cancelButton);

                if(showApprove){
                    approveBtn.setVisibility(View.VISIBLE);
                }else{
                    approveBtn.setVisibility(View.GONE);
                }

                if(showReject){
                    rejectBtn.setVisibility(View.VISIBLE);
                }else{
                    rejectBtn.setVisibility(View.GONE);
                }

                if(showCancel){
                    cancelBtn.setVisibility(View.VISIBLE);
                }else{
                    cancelBtn.setVisibility(View.GONE);
                }

				// The preferences file is named by the same string used as the user-name key, and
				// it is the file LoginActivity writes. A missing value reads as "".
				SharedPreferences sharedPref = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
                final String userName = sharedPref.getString(getString(R.string.login_user_name), "");
                String userId = sharedPref.getString(getString(R.string.login_user_id), "");

                // Built once per row and shared by that row's three listeners. Each click puts its
                // own status code, replacing any earlier one.
                final JSONObject leaveJson = new JSONObject();
				// Sent under the key "HRLeaveApplicationID", while the incoming key is
				// "hRLeaveApplicationID".
				leaveJson.put("HRLeaveApplicationID", hrLeaveApplicationID);
				leaveJson.put("leaveApplicationNO", leaveApplicationNO);
				leaveJson.put("employeeID", employeeID);
				// Holds the stored login user name, not the row's emailAddress shown above.
				leaveJson.put("emailAddress", userName);
				leaveJson.put("codeHRLeaveType", item.getInt("codeHRLeaveType"));
				leaveJson.put("codeHROffInLieu", item.getInt("codeHROffInLieu"));
				leaveJson.put("codeSickLeaveType", item.getString("codeSickLeaveType"));
				leaveJson.put("sickLeaveDetails", item.getString("sickLeaveDetails"));
				leaveJson.put("mCReceiptNo", item.getString("mCReceiptNo"));
				leaveJson.put("leaveBalance", item.getString("leaveBalance"));
				leaveJson.put("leaveFromDate", item.getString("leaveFromDate"));
				leaveJson.put("leaveToDate", item.getString("leaveToDate"));
				leaveJson.put("leaveEligibility", item.getString("leaveEligibility"));
				leaveJson.put("fromAMOrPM", item.getString("fromAMOrPM"));
				leaveJson.put("toAMOrPM", item.getString("toAMOrPM"));
				leaveJson.put("leaveDays", item.getString("leaveDays"));
				leaveJson.put("reason", item.getString("reason"));
				leaveJson.put("overseasLeave", item.getString("overseasLeave"));
				leaveJson.put("contactNumber", item.getString("contactNumber"));
				leaveJson.put("documentRepositoryID", item.getString("documentRepositoryID"));
				leaveJson.put("documentFilePath", item.getString("documentFilePath"));
				// Attaches the stored user id, or "" when none is saved.
				leaveJson.put("userId", userId);

                approveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The approve path sends status 3 with the row fields nested under
                            // "data".
                            leaveJson.put("codeHRLeaveApplicationStatus", 3);
                            JSONObject request = new JSONObject();
                            request.put("data", leaveJson);
                            // A new task is created for each click.
                            SaveLeaveTask approveTask = new SaveLeaveTask(ListLeaveActivity.this);
                            approveTask.execute(request);
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(ListLeaveActivity.this, e.getMessage(), LENGTH_SHORT).show();
                        }

                    }
                });

                rejectBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The reject path sends status 4 in the same request shape.
                            leaveJson.put("codeHRLeaveApplicationStatus", 4);
                            JSONObject request = new JSONObject();
                            request.put("data", leaveJson);
                            SaveLeaveTask rejectTask = new SaveLeaveTask(ListLeaveActivity.this);
                            rejectTask.execute(request);
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(ListLeaveActivity.this, e.getMessage(), LENGTH_SHORT).show();
                        }
                    }
                });

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            // The cancel path sends status 2 in the same request shape.
                            leaveJson.put("codeHRLeaveApplicationStatus", 2);
                            JSONObject request = new JSONObject();
                            request.put("data", leaveJson);
                            SaveLeaveTask cancelTask = new SaveLeaveTask(ListLeaveActivity.this);
                            cancelTask.execute(request);
                        }catch(Exception e){
                            e.printStackTrace();
                            Toast.makeText(ListLeaveActivity.this, e.getMessage(), LENGTH_SHORT).show();
                        }
                    }
                });


                TextView leaveStatusTextView = leaveListItemLayout.findViewById(R.id.leaveStatusTextView);
                // The remarks value is shown in the status text view.
                leaveStatusTextView.setText(remarks);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are raw pixels: 10 above and below each row.
                layoutParams.setMargins(0, 10, 0, 10);
                leavesLinearLayout.addView(leaveListItemLayout, layoutParams);
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), LENGTH_SHORT).show();
        }
    }

    /**
     * Maps 1 to "Jan" through 12 to "Dec". Any other value, such as 0 or 13, returns "", so a date
     * would display as "05--yyyy".
     */
    public final String monthName(int month){
        String monthString = "";
        switch(month){
            case 1:monthString="Jan";break;
            case 2:monthString="Feb";break;
            case 3:monthString="Mar";break;
            case 4:monthString="Apr";break;
            case 5:monthString="May";break;
            case 6:monthString="Jun";break;
            case 7:monthString="Jul";break;
            case 8:monthString="Aug";break;
            case 9:monthString="Sep";break;
            case 10:monthString="Oct";break;
            case 11:monthString="Nov";break;
            case 12:monthString="Dec";break;
        }
        return monthString;
    }

}
