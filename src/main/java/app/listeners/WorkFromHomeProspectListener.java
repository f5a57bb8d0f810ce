/*
 * When clicked, opens the prospect screen from the work-from-home screen with a plain intent. The
 * stored activity is used only to build and start that intent.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.ProspectActivity;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class WorkFromHomeProspectListener implements View.OnClickListener {
    public final WorkFromHomeActivity activity;
    public WorkFromHomeProspectListener(WorkFromHomeActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ProspectActivity.class));
    }
}
