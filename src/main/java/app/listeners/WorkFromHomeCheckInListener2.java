/*
 * Records a work-from-home check-in or check-out. After confirming GPS is enabled, it stamps the
 * current time and decides from the activity's canCheckIn and isCheckedIn flags which timestamp
 * and user fields to fill. It then sends one JSON object to SaveCheckInOutTask. The record id,
 * meeting id, location details and type are read from activity fields that must be set before the
 * click. Customer, subject and street go out as zero or empty, and exceptions are printed and
 * shown as a toast.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import app.tasks.SaveCheckInOutTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class WorkFromHomeCheckInListener2
        implements View.OnClickListener
{
    public final WorkFromHomeActivity activity;

    public WorkFromHomeCheckInListener2(WorkFromHomeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // first ensure location service is enabled
            if(!this.activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            {
                // Without GPS the activity shows its enable-location dialog and the click ends
                // with nothing sent, so the user has to click again afterwards.
                this.activity.showEnableLocationDialog();

                return;
            }

            // timestamp
            Calendar c = Calendar.getInstance();

            // get logged-in user's-id
            SharedPreferences sharedPreferences =
                    this.activity.getSharedPreferences
                            (this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);

            // Falls back to "0" when the login preferences hold no user id.
            String userId = sharedPreferences.getString
                    (this.activity.getString(R.string.login_user_id), "0");

            // id of device used for check-in/out
            String deviceId = Build.DEVICE  + Build.ID;

            // what to save ?
            String checkinDatetime   = "";
            // All six fields start empty and at most one pair is filled below, so the unused side
            // is sent as "". If neither flag is 1, all six go out empty.
            String checkOutDatetime  = "";
            String createdUserId     = "";
            String createdDateTime   = "";
            String modifiedUserId    = "";
            String modifiedDateTime   = "";

            // append time stamp
            String stamp = "dd-MM-yyyy HH:mm:ss";
            // Formats day-month-year followed by 24-hour time, using the device's default locale
            // and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat(stamp);

            // check-in ?
            if(this.activity.canCheckIn == 1)
            {
                // check-in service fields
                checkinDatetime  = formatter.format(c.getTime());
                // The check-in branch wins whenever canCheckIn is 1, even if isCheckedIn is also
                // 1.
                createdUserId   = userId;
                // Formatted from the same Calendar as checkinDatetime, so both strings are
                // identical.
                createdDateTime = formatter.format(c.getTime());
            }
            // check-out ?
            else if(this.activity.isCheckedIn == 1)
            {
                // check-out service fields
                checkOutDatetime  = formatter.format(c.getTime());
                // A check-out fills the modified pair and leaves the created pair empty.
                modifiedUserId    = userId;
                modifiedDateTime   = formatter.format(c.getTime());
            }

            JSONObject checkInOutJS = new JSONObject();

            // checkInOutID and meetingId are copied unchanged from the activity's current state.
            checkInOutJS.put("checkInOutID", this.activity.checkInOutId);
            checkInOutJS.put("userID", userId); // logged-in user-id
            checkInOutJS.put("meetingId", this.activity.meetingId);
            checkInOutJS.put("customerId", 0); // no customer
            checkInOutJS.put("subject", ""); // no subject
            checkInOutJS.put("remarks", "");
            // The raw flags are sent: with canCheckIn 1 and isCheckedIn 0 the object carries
            // checkin 1 and checkOut 0, plus a filled checkinDatetime.
            checkInOutJS.put("checkin", this.activity.canCheckIn);
            checkInOutJS.put("checkinDatetime", checkinDatetime);
            checkInOutJS.put("checkOut", this.activity.isCheckedIn);
            checkInOutJS.put("checkOutDatetime", checkOutDatetime);
            checkInOutJS.put("latitude", this.activity.latitude);
            checkInOutJS.put("longitude", this.activity.longitude);
            checkInOutJS.put("addressline1", this.activity.addressLine1);
            checkInOutJS.put("addressline2", this.activity.addressLine2);
            checkInOutJS.put("street", "");
            checkInOutJS.put("city", this.activity.locality);
            checkInOutJS.put("pincode", this.activity.postalCode);
            checkInOutJS.put("country", this.activity.countryName);
            // addressID is fixed at 0, and location below repeats addressLine1.
            checkInOutJS.put("addressID", 0);
            checkInOutJS.put("location", this.activity.addressLine1);
            // deviceid is Build.DEVICE and Build.ID joined with no separator.
            checkInOutJS.put("deviceid", deviceId);
            checkInOutJS.put("createdUserID", createdUserId);
            checkInOutJS.put("createdDateTime", createdDateTime);
            checkInOutJS.put("modifiedUserID", modifiedUserId);
            checkInOutJS.put("modifiedDateTime", modifiedDateTime);
            // type is taken from activityType on the activity.
            checkInOutJS.put("type", this.activity.activityType);

            (new SaveCheckInOutTask(this.activity)).execute(checkInOutJS);
        }
        catch(Exception e)
        {
            // Any failure, including JSONObject.put errors, ends here with nothing sent and the
            // message shown as a toast.
            e.printStackTrace();

            // show error
            Toast.makeText(this.activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
