/*
 * Loads a customer's delivery addresses in the background and hands the raw response text to
 * CartInfoActivity. onPreExecute shows a blocking spinner. doInBackground reads the stored user ID
 * and token, builds the request URL from a customer ID and calls WebServiceClient. onPostExecute
 * dismisses the spinner and either shows an error dialog or passes the text on. Any exception
 * during the request is turned into the string "Webservice Failed", which onPostExecute checks
 * for.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.CartInfoActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class CartInfoTask extends AsyncTask {
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public CartInfoTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(false);
        // Non-cancelable, so the user cannot leave the spinner while the request runs; only
        // onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            // A missing user ID or token falls back to "0", so the request is still sent with "0"
            // in those arguments.
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String token = sharedPreferences.getString(this.activity.getString(R.string.login_token), "0");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("?customerID=");
            // params[0] must be a String customer ID; any other type throws ClassCastException,
            // which the catch turns into the failure marker.
            stringBuilder.append(URLEncoder.encode((String) params[0], "UTF-8"));
            String queryString = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.activity.getString(R.string.server_url));
            stringBuilder.append(this.activity.getString(R.string.get_delivery_address_url));
            stringBuilder.append(queryString);
            String serviceUrl = stringBuilder.toString();
            return new WebServiceClient().getWithHeaders(serviceUrl, userId, token);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "Webservice Failed";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        AlertDialog.Builder builder;
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Matches the marker from doInBackground; a server body of exactly that text would
            // take the same branch.
            if (result.equals("Webservice Failed")) {
                builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Status");
                builder.setMessage(this.activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new CartInfoErrorListener(this));
                builder.create().show();
                return;
            }
            ((CartInfoActivity) this.activity).showDeliveryAddresses((String) result);
        } catch (Exception exception) {
            // Also catches the failed cast when the task was started from an activity other than
            // CartInfoActivity; the exception is only printed, so no addresses appear.
            exception.printStackTrace();
        }
    }
}
