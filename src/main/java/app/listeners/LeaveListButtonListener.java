/*
 * When clicked, starts the leave list screen from the leave screen with a plain intent that
 * carries no extras. The stored leave activity is used only to build and launch that intent.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.LeaveActivity;
import com.galvivel.excelforte_shopping.ListLeaveActivity;

public class LeaveListButtonListener implements View.OnClickListener {
    public final LeaveActivity activity;
    public LeaveListButtonListener(LeaveActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ListLeaveActivity.class);
        activity.startActivity(intent);
    }
}
