/*
 * Builds and submits a check-in or check-out record from the prospect screen. A click first
 * requires GPS to be on and a customer name to be entered. It then reads the logged-in user id,
 * the current time and the activity's meeting, location and address fields into one JSON object,
 * and hands that object to a background save task. The activity's canStart and isCheckedIn flags
 * decide whether the record counts as a check-in or a check-out.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.tasks.SaveCheckInOutTask;

import com.galvivel.excelforte_shopping.ProspectActivity;
import com.galvivel.excelforte_shopping.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class CheckInSubmitListener implements View.OnClickListener {

    public final ProspectActivity activity;

    public CheckInSubmitListener(ProspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // With GPS off, the user is sent to the location settings dialog and nothing is saved,
            // so the click has to be repeated after GPS is enabled.
            if (!activity.locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
                activity.showLocationSettingsDialog();
                return;
            }
            EditText customer_name = (EditText) activity.findViewById(R.id.customerNameEditText);
            String customerName = customer_name.getText().toString();
            EditText remarksText = (EditText) activity.findViewById(R.id.remarksEditText);
            String remarks = remarksText.getText().toString();

            if (!activity.hasText(customerName)) {
                customer_name.setError("Pls enter Customer Name");
                customer_name.requestFocus();
                return;
            }

            SharedPreferences sharedPrefs = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // The user id defaults to the string "0" when the preferences hold no login id.
            String user = sharedPrefs.getString(activity.getString(R.string.login_user_id), "0");

            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            JSONObject jsonObject = new JSONObject();
            // The device and build identifiers are joined with no separator.
            String deviceId = Build.DEVICE + Build.ID;
            String checkInDt = "";
            String checkInUserId = "";
            String checkOutDt = "";
            String checkOutUserId = "";
            String createdDateTime = "";
            String modifiedDateTime = "";

            // When both flags are 1, canStart wins and only the check-in user and time are filled.
            // If neither flag is 1, all four user/time strings stay empty.
            if (activity.canStart == 1 ) {
                checkInUserId = user;
                checkInDt = df.format(c.getTime());
                // The created and check-in timestamps both format the same Calendar reading, so
                // they always match.
                createdDateTime = df.format(c.getTime());
            } else if (activity.isCheckedIn == 1) {
                checkOutUserId = user;
                checkOutDt = df.format(c.getTime());
                modifiedDateTime = df.format(c.getTime());
            }

            jsonObject.put("checkInOutID", activity.checkInOutId);
            jsonObject.put("userID", user);
            jsonObject.put("meetingId", activity.meetingId);
            jsonObject.put("customerId", 0);
            jsonObject.put("subject", customerName);
            jsonObject.put("remarks", remarks);
            // The raw flag values are sent as they are, so the server sees both flags even though
            // only one set of user/time fields is filled.
            jsonObject.put("checkin", activity.canStart);
            jsonObject.put("checkinDatetime", checkInDt);
            jsonObject.put("checkOut", activity.isCheckedIn);
            jsonObject.put("checkOutDatetime", checkOutDt);
            jsonObject.put("latitude", activity.latitude);
            jsonObject.put("longitude", activity.longitude);
            jsonObject.put("addressline1", activity.addressLine1);
            jsonObject.put("addressline2", activity.addressLine2);
            jsonObject.put("street", "");
            jsonObject.put("city", activity.city);
            jsonObject.put("pincode", activity.postalCode);
            jsonObject.put("country", activity.country);
            jsonObject.put("addressID",0);
            jsonObject.put("location", activity.addressLine1);
            jsonObject.put("deviceid", deviceId);
            jsonObject.put("createdUserID", checkInUserId);
            jsonObject.put("createdDateTime", createdDateTime);
            jsonObject.put("modifiedUserID", checkOutUserId);
            jsonObject.put("modifiedDateTime", modifiedDateTime);
            jsonObject.put("type",activity.activityType);
            //Execute the save check-in/out Task
            SaveCheckInOutTask saveCheckInOutTask = new SaveCheckInOutTask(activity);
            saveCheckInOutTask.execute(jsonObject);


        } catch (Exception ex) {
            // Any failure in this block, including a JSONException from put, is printed and its
            // message toasted, and the save task is not started.
            ex.printStackTrace();
            Toast.makeText(	activity,
                    ex.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
