/*
 * Loads two lists in sequence on a background thread, customer data and then location data, and
 * hands both to whichever activity started the task. The result is a two-element array: index 0
 * holds the get_customer_url response and index 1 the get_location_url response. onPostExecute
 * shows an error dialog if either slot holds "Webservice Failed". Otherwise it routes the array to
 * SalesOrderActivity.loadCustomersAndBranches or PromotionActivity.loadCustomers, depending on the
 * activity's type. Both requests share one client and the same stored user ID and token.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.PromotionActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderActivity;

/**
 * Typed parameters let onPostExecute receive the String[] directly, where the other tasks here
 * cast an Object.
 */
public class CustomerLocationTask extends AsyncTask<Object, String, String[]> {
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public CustomerLocationTask(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public String[] doInBackground(Object[] params) {
        String[] customerLocation = new String[2];
        try {
            String customerData = "";
            String customerLocationData = "";
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_customer_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            url += "?SearchKey=";
            customerData = client.getWithHeaders(url, loggedInUser, Token);
            customerLocation[0] = customerData;

            String customerLocationURL = activity.getString(R.string.server_url) + activity.getString(R.string.get_location_url);
            customerLocationURL += "?SearchKey=";
            // The location request runs only after the customer request returns. An exception in
            // either request leads the catch to overwrite both slots, so a successful first
            // response is discarded.
            customerLocationData = client.getWithHeaders(customerLocationURL, loggedInUser, Token);
            customerLocation[1] = customerLocationData;
        } catch (Exception exception) {
            exception.printStackTrace();
            customerLocation[0] = "Webservice Failed";
            customerLocation[1] = "Webservice Failed";
        }
        return customerLocation;
    }

    @Override
    public void onPostExecute(String[] response) {
        try {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A failure in either slot fails the whole load, and neither list is delivered on its
            // own.
            if (response[0].equals("Webservice Failed") || response[1].equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new CustomerLocationErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                // Any other activity type receives nothing once the spinner closes.
                if (activity instanceof SalesOrderActivity) {
                    ((SalesOrderActivity) activity).loadCustomersAndBranches(response);
                } else if (activity instanceof PromotionActivity) {
                    ((PromotionActivity) activity).loadCustomers(response);
                }

            }

        } catch (Exception exception) {
            // Exceptions here are only printed, not written to Errorlog.
            exception.printStackTrace();
        }

    }
}
