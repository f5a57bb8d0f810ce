/*
 * Validates the leave form. If both dates and a reason are present, it builds a JSON leave
 * application and starts SaveLeaveTask with it. The dates are read in the day-monthName-year form
 * the picker listeners write, and are sent as day-monthNumber-year. Other values come from the
 * activity's fields, the AM/PM spinners, the leave days label and the login preferences.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.SaveLeaveTask;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;
import com.galvivel.excelforte_shopping.R;

import org.json.JSONObject;

public class ApplyLeaveSubmitListener implements View.OnClickListener {

    public final ApplyLeaveActivity activity;
    public ApplyLeaveSubmitListener(ApplyLeaveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText fromDateEditTxt = (EditText) activity.findViewById(R.id.fromDateEditText);
        String fromDate = fromDateEditTxt.getText().toString();

        EditText toDateEditTxt = (EditText) activity.findViewById(R.id.toDateEditText);
        String toDate = toDateEditTxt.getText().toString();

        EditText editTxt = (EditText) activity.findViewById(R.id.reasonEditText);
        String input = editTxt.getText().toString();
        editTxt.setError(null);

        // Each failing branch sets the toast that is shown at the end. The success path and the
        // missing-reason path both return before that line.
        Toast toast = null;
        if (!activity.isNotBlank(fromDate)) {
            toast = Toast.makeText(activity, "Pls enter From Date", Toast.LENGTH_SHORT);
        }
        else if (!activity.isNotBlank(toDate)) {
            toast = Toast.makeText(activity, "Pls enter To Date", Toast.LENGTH_SHORT);
        } else {

            // A missing reason is shown as an error on the reason field, and focus moves there,
            // instead of as a toast.
            if (!activity.isNotBlank(input)) {
                editTxt.setError("Pls enter Reason");
                editTxt.requestFocus();
                return;
            }

            try {
                // The preferences file and the emailAddress key are both named by login_user_name.
                // The login listener stores the typed user id under that key. If nothing was
                // saved, both values default to "".
                SharedPreferences userPrefs = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
                String strEmail = userPrefs.getString(activity.getString(R.string.login_user_name), "");
                String strUserId = userPrefs.getString(activity.getString(R.string.login_user_id), "");

                // For example, "07-" + monthName(3) + "-" + year becomes "07-" +
                // monthNumber(monthName(3)) + "-" + year. Text with fewer than three
                // dash-separated parts throws an exception, which the catch reports.
                String[] aryDt = fromDateEditTxt.getText().toString().split("-");
                String month = activity.monthNumber(aryDt[1]);
                String fromDateStr = aryDt[0] + "-" + month + "-" + aryDt[2];

                aryDt = toDateEditTxt.getText().toString().split("-");
                month = activity.monthNumber(aryDt[1]);
                String toDateStr = aryDt[0] + "-" + month + "-" + aryDt[2];

                String fromAmPm = ((Spinner) activity.findViewById(R.id.fromDateAmPmSpinner)).getSelectedItem().toString();
                String toAmPm = ((Spinner) activity.findViewById(R.id.toDateAmPmSpinner)).getSelectedItem().toString();
                String leaveDays = ((TextView) activity.findViewById(R.id.leaveDaysTextView)).getText().toString();

                // The sick-leave type defaults to leaveTypeID. It takes the id of the medical
                // spinner's selection only when leaveTypeName equals medicalLeaveName.
                int tempSicLeaveType = activity.leaveTypeID;
                if (activity.leaveTypeName.equals(activity.medicalLeaveName)) {
                    ApplyLeaveActivity.MedicalLeaveType medicalLeaveType = (ApplyLeaveActivity.MedicalLeaveType) ((Spinner) activity.findViewById(R.id.medicalLeaveTypeSpinner)).getSelectedItem();
                    tempSicLeaveType = medicalLeaveType.id;
                }
                // The record is sent with zero ids, status code 1 and empty optional fields. The
                // reason text goes into both sickLeaveDetails and reason.
                JSONObject leaveJSONObj = new JSONObject();
                leaveJSONObj.put("HRLeaveApplicationID", 0);
                leaveJSONObj.put("leaveApplicationNO", "0");
                leaveJSONObj.put("employeeID", activity.employeeID);
                leaveJSONObj.put("emailAddress", strEmail);
                leaveJSONObj.put("codeHRLeaveType", activity.leaveTypeID);
                leaveJSONObj.put("codeHROffInLieu", 1);
                leaveJSONObj.put("codeSickLeaveType", tempSicLeaveType);
                leaveJSONObj.put("sickLeaveDetails", input);
                leaveJSONObj.put("mCReceiptNo", "");
                leaveJSONObj.put("leaveBalance", activity.leaveBalance);
                leaveJSONObj.put("leaveFromDate", fromDateStr);
                leaveJSONObj.put("leaveToDate", toDateStr);
                leaveJSONObj.put("leaveEligibility", activity.leaveEntitlement);
                leaveJSONObj.put("fromAMOrPM", fromAmPm);
                leaveJSONObj.put("toAMOrPM", toAmPm);
                leaveJSONObj.put("leaveDays", leaveDays);
                leaveJSONObj.put("reason", input);
                leaveJSONObj.put("overseasLeave", "");
                leaveJSONObj.put("contactNumber", "");
                leaveJSONObj.put("codeHRLeaveApplicationStatus", 1);
                leaveJSONObj.put("documentRepositoryID", 0);
                leaveJSONObj.put("documentFilePath", "");
                leaveJSONObj.put("userId", strUserId);
                JSONObject args = new JSONObject();
                // SaveLeaveTask receives this single object, with the record under "data".
                args.put("data", leaveJSONObj);

                SaveLeaveTask saveLeaveTask = new SaveLeaveTask(activity);
                saveLeaveTask.execute(args);
                return;
            } catch (Exception ex) {
                // Any failure from parsing, view lookups or JSONObject.put is shown as its message
                // in a toast.
                toast = Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT);
            }
        }
        toast.show();
    }
}
