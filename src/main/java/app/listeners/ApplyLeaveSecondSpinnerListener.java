/*
 * Calls the activity's submitLeave each time an item is selected in the spinner this listener is
 * attached to, so the leave form is worked out again. When the selection is cleared, nothing
 * happens.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;

public class ApplyLeaveSecondSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ApplyLeaveActivity activity;

    public ApplyLeaveSecondSpinnerListener(ApplyLeaveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.submitLeave();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
