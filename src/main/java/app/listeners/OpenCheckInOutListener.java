/*
 * Opens the check-in/out screen from the prospect screen on click. The Intent carries no extras,
 * so no customer or meeting data is passed from here.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.ProspectActivity;

public class OpenCheckInOutListener implements View.OnClickListener {

    public final ProspectActivity activity;

    public OpenCheckInOutListener(ProspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CheckInOutActivity.class);
        activity.startActivity(intent);
    }
}
