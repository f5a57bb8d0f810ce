/*
 * Looks up one sales order on the server and opens ViewSalesOrderActivity with the reply. The
 * caller passes the order id as the first execute argument. doInBackground trims it, adds it to
 * the query as SalesOrderID and sends a GET with the stored user id and token. onPostExecute
 * dismisses the spinner and either shows the generic error dialog or starts the viewer activity
 * with the raw reply text as an intent extra, without parsing it here.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.ViewSalesOrderActivity;

import java.net.URLEncoder;

public class ViewSalesOrderTask extends AsyncTask {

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
        // Shown before the worker thread runs; being non-cancelable, it stays until onPostExecute
        // dismisses it.
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String result;
        try {
            // params[0] must be a String. Trimming means " 42 " is sent as SalesOrderID=42, and a
            // null or non-String argument throws and yields the failure marker.
            String orderID = ((String) params[0]).trim();
            String parameters = "?SalesOrderID=" + URLEncoder.encode(orderID, "UTF-8");
            String url = activity.getString(R.string.server_url) +
                    activity.getString(R.string.get_sales_order_url) + parameters;
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            // Both credentials default to "0" when the preferences file named by login_user_name
            // lacks them.
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            result = client.getWithHeaders(url, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            // This marker is the only value onPostExecute treats as a failed lookup.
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
            // Any other reply, including an empty one or a server error body, is passed on to the
            // viewer activity.
            if (message.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new ViewSalesOrderErrorListener(this));
                builder.create().show();
            } else {
                Intent intent = new Intent(activity, ViewSalesOrderActivity.class);
                // The whole response text travels under the sales_order_info key, so
                // ViewSalesOrderActivity must read it with that same key.
                intent.putExtra(activity.getString(R.string.sales_order_info), message);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ViewSalesOrderTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
