/*
 * Opens the work-from-home screen from the prospect screen on click. The Intent carries no extras,
 * so no prospect data is handed over.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.ProspectActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class OpenWorkFromHomeListener implements View.OnClickListener {

    public final ProspectActivity activity;

    public OpenWorkFromHomeListener(ProspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WorkFromHomeActivity.class);
        activity.startActivity(intent);
    }

}
