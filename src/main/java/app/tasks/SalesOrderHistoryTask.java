/*
 * Loads a customer's sales order history from the server and hands the raw reply to
 * SalesOrderHistoryActivity. The caller passes the customer id as the first execute argument.
 * doInBackground trims it, puts it in the query and sends the GET with the stored user id and
 * token. onPostExecute closes the spinner and either shows the error dialog or calls
 * loadOrderHistory with the unparsed text.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderHistoryActivity;

import java.net.URLEncoder;

public class SalesOrderHistoryTask extends AsyncTask {

    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Showing the spinner here, before the worker thread starts, keeps the screen blocked
        // until onPostExecute dismisses it.
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String result;
        try {
            // params[0] must be a String. Surrounding whitespace is removed, so " C001 " is sent
            // as customerID=C001. A null or non-String argument throws and becomes the failure
            // marker.
            String customerID = ((String) params[0]).trim();
            String parameters = "?customerID=" + URLEncoder.encode(customerID, "UTF-8");
            String url = activity.getString(R.string.server_url) +
                    activity.getString(R.string.get_sales_order_history_url) + parameters;
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // Credentials are read from the preferences file named by login_user_name; each
            // defaults to "0".
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            result = client.getWithHeaders(url, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            // This exact marker is what onPostExecute compares against to choose the error dialog.
            result = "Webservice Failed";
        }
        return result;
    }

    @Override
    public void onPostExecute(Object result) {
        String message = (String) result;
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // In the else branch the activity is cast to SalesOrderHistoryActivity, and a mismatch
            // throws ClassCastException, which the catch below only prints.
            if (message.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new GenericTaskErrorListener(this));
                builder.create().show();
            } else {
                ((SalesOrderHistoryActivity) activity).loadOrderHistory(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SalesOrderHistoryTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
