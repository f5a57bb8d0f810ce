/*
 * Submits a sales order to the server in the background and reports the outcome in a dialog.
 * AsyncTask runs onPreExecute on the UI thread to show a blocking spinner, then doInBackground on
 * a worker thread to post the order JSON with the stored user id and token, then onPostExecute
 * back on the UI thread with the returned string. A failed request becomes the literal "Webservice
 * Failed", which selects the generic error dialog. Any other reply is parsed as JSON, and its
 * status selects either the success dialog or the rejection dialog.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.R;

import org.json.JSONObject;

public class CreateSalesOrderTask extends AsyncTask {

    /**
     * Both activity and context point at the activity given to the only constructor. The activity
     * supplies resources, preferences and dialogs, and the context is used only for the spinner.
     */
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the back key cannot close the spinner; it stays until onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String result;
        try {
            // params[0] must be a JSONObject, since anything else throws ClassCastException here
            // and turns the result into the failure marker.
            JSONObject jsonObject = (JSONObject) params[0];
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.create_sales_order_url);
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // Credentials come from the preferences file named by the login_user_name string;
            // missing entries default to "0" and are sent as they are.
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            result = client.post(url, jsonObject, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            // This exact text is the only signal onPostExecute uses to tell a failed request from
            // a server reply.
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
            AlertDialog alertDialog = null;
            if (message.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new HomeErrorListener(this));
                alertDialog = builder.create();
            } else {
                // Parsing errors fall to the catch, which logs them through Errorlog
                // instead of failing silently.
                JSONObject jsonObject = new JSONObject(message);
                // Compared case-insensitively, so "Success", "SUCCESS" or "success" all take this
                // branch. A reply missing status or userMessage throws JSONException into the
                // catch.
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    builder.setPositiveButton("Ok", new HomeOkListener(this));
                    alertDialog = builder.create();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    builder.setPositiveButton("Ok", new CreateOrderErrorListener(this));
                    alertDialog = builder.create();
                }
            }
            // Each branch above assigns alertDialog. An exception before this point skips the
            // show, so the user sees no dialog after the spinner closes.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Errorlog.writeErrorLog(e, activity, 0);
        }
    }

    public CreateSalesOrderTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
