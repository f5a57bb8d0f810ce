/*
 * Reloads the meetings list by asking the check-in/out screen to fetch them again whenever the
 * attached view is clicked.
 */
package app.listeners;

import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;

public class CheckInOutRefreshListener implements View.OnClickListener {

    public final CheckInOutActivity activity;

    public CheckInOutRefreshListener(CheckInOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.fetchMeetings();
    }
}
