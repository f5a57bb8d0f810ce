/*
 * Checks hasPermissions for external storage write and read. If it returns false, the activity
 * requests both permissions; if it returns true, the activity's file picker opens at once.
 */
package app.listeners;

import android.Manifest;
import android.view.View;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;

public class ApplyLeavePermissionListener implements View.OnClickListener {
    public final ApplyLeaveActivity activity;

    public ApplyLeavePermissionListener(ApplyLeaveActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String[] permissions  = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!ApplyLeaveActivity.hasPermissions(this.activity, permissions)) {
            // 919 is the request code the activity's permission-result callback receives for this
            // request.
            activity.requestPermissions(permissions, 919);
        } else {
            activity.openFilePicker();
        }
    }
}
