/*
 * Opens the work-from-home screen from the check-in/out screen when clicked. It uses a plain
 * Intent with no extras, so nothing from the current screen is passed on.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class OpenWorkFromHomeFromCheckInListener implements View.OnClickListener {

    public final CheckInOutActivity activity;

    public OpenWorkFromHomeFromCheckInListener(CheckInOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WorkFromHomeActivity.class);
        activity.startActivity(intent);
    }
}
