/*
 * After a successful check-in or check-out save, pressing OK makes the originating screen reload
 * its status. onClick looks at the activity held by the owning SaveCheckInOutTask and calls the
 * refresh method that matches its type.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.ProspectActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class ReturnToScreenListener implements DialogInterface.OnClickListener {
    public final SaveCheckInOutTask owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Activity activity = owner.activity;
        // The types are tested in order and only the first match is refreshed; an activity of any
        // other type gets no reload.
        if (activity instanceof WorkFromHomeActivity) {
            WorkFromHomeActivity wfhActivity = (WorkFromHomeActivity) activity;
            wfhActivity.fetchCheckInStatus();
        } else if (activity instanceof CheckInOutActivity) {
            CheckInOutActivity checkInOutActivity = (CheckInOutActivity) activity;
            checkInOutActivity.fetchCheckInOutStatus();
        } else if (activity instanceof CustomerCheckInOutActivity) {
            CustomerCheckInOutActivity customerCheckInOutActivity = (CustomerCheckInOutActivity) activity;
            customerCheckInOutActivity.loadCheckInStatus();
        } else if (activity instanceof ProspectActivity) {
            ProspectActivity prospectActivity = (ProspectActivity) activity;
            prospectActivity.loadMeetingDetails();
        }
    }

    /**
     * Keeps the task so that the click can reach the activity that started it.
     */
    public ReturnToScreenListener(SaveCheckInOutTask saveCheckInOutTask) {
        owner = saveCheckInOutTask;
    }
}
