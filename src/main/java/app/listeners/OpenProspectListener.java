/*
 * Opens the prospect screen from the check-in/out screen on click. It uses a plain Intent with no
 * extras, so no state is handed over.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.ProspectActivity;

public class OpenProspectListener implements View.OnClickListener {

    public final CheckInOutActivity activity;

    public OpenProspectListener(CheckInOutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ProspectActivity.class);
        activity.startActivity(intent);
    }
}
