/*
 * After a customer user update succeeds, opens UserListActivity for the same selected customer
 * when Ok is pressed.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.UserListActivity;

public class UpdateCustomerSuccessListener implements DialogInterface.OnClickListener {

    /**
     * Kept so that onClick can read the task's activity and its launching intent at click time.
     */
    public final UpdateCustomerUserTask task;

    public UpdateCustomerSuccessListener(UpdateCustomerUserTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reads the customer from the intent that started the current activity. If that extra is
        // absent, getStringExtra returns null and null is passed on.
        String customer = task.activity.getIntent().getStringExtra(task.activity.getString(R.string.selected_customer));
        Intent intent = new Intent(task.activity, UserListActivity.class);
        // The extra is stored under the same selected_customer key it was read from, so
        // UserListActivity reads it the same way.
        intent.putExtra(task.activity.getString(R.string.selected_customer), customer);
        task.activity.startActivity(intent);
    }

}
