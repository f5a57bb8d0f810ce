/*
 * On OK, opens UserListActivity and forwards the selected_customer extra from the current intent
 * of the task's activity, so the customer value carries over to the next screen.
 */
package app.tasks;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.UserListActivity;

public class OpenUserListListener implements DialogInterface.OnClickListener {
    public final SaveCustomerUserTask owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If the current intent lacks the extra, getStringExtra returns null and null is
        // forwarded.
        String selectedCustomer = owner.activity.getIntent().getStringExtra(owner.activity.getString(R.string.selected_customer));
        Intent intent = new Intent(owner.activity, UserListActivity.class);
        intent.putExtra(owner.activity.getString(R.string.selected_customer), selectedCustomer);
        owner.activity.startActivity(intent);
    }

    public OpenUserListListener(SaveCustomerUserTask saveCustomerUserTask) {
        owner = saveCustomerUserTask;
    }
}
