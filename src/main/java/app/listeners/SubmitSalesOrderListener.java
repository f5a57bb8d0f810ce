/*
 * Places the sales order from the checkout screen. It gathers the customer, location and delivery
 * address ids carried in the Intent, the logged-in user id, the remarks and the current date, and
 * packs them into a JSON object. That object is passed to a background create task. Any exception
 * raised while building the object is shown as a toast.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.tasks.CreateSalesOrderTask;

import com.galvivel.excelforte_shopping.CheckoutActivity;
import com.galvivel.excelforte_shopping.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONObject;

public class SubmitSalesOrderListener implements View.OnClickListener {

    public final CheckoutActivity activity;

    public SubmitSalesOrderListener(CheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            SharedPreferences sharedPref = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // A missing login id is sent as the string "0".
            String user = sharedPref.getString(activity.getString(R.string.login_user_id), "0");
            String customer = activity.getIntent().getStringExtra(activity.getString(R.string.selected_customer));
            String location = activity.getIntent().getStringExtra(activity.getString(R.string.selected_location));

            Calendar c = Calendar.getInstance();
            // HH is the 24-hour clock, so 14:05 formats as "14:05:00".
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            // Both formats read the same Calendar instant, so the order date is always the date
            // part of createdDateTime.
            df = new SimpleDateFormat("dd-MM-yyyy");
            String salesOrderDate = df.format(c.getTime());
            JSONObject jsonObject = new JSONObject();
            EditText remarksText = (EditText) activity.findViewById(R.id.remarksEditText);
            String remarksStr = remarksText.getText().toString();
            // This address id is the one CartCheckoutListener put into the Intent from the
            // delivery address spinner.
            String deliveryAddressId = activity.getIntent().getStringExtra(activity.getString(R.string.selected_address_id));
            jsonObject.put("salesOrderDate", salesOrderDate);
            jsonObject.put("customerID", customer);
            // Shipping total is fixed at the string "0", and modifiedDateTime is left empty for a
            // new order.
            jsonObject.put("shippingTotal", "0");
            jsonObject.put("inventoryBranchesID", location);
            jsonObject.put("userID", user);
            jsonObject.put("createdDateTime", formattedDate);
            jsonObject.put("modifiedDateTime", "");
            jsonObject.put("remarks", remarksStr);
            jsonObject.put("deliveryAddressID", deliveryAddressId);

            //Execute the Create Sales Order Task
            CreateSalesOrderTask createSalesOrderTask = new CreateSalesOrderTask(activity);
            createSalesOrderTask.execute(jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(	activity,
                    ex.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
