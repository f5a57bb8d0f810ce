/*
 * Updates a customer user on the server with a PUT and shows the outcome in a single dialog. The
 * caller passes the update as a JSONObject in execute. doInBackground sends it with the stored
 * user id and token and returns the reply, or "Webservice Failed" on any exception. onPostExecute
 * picks a title, a message and one of three Ok listeners, then builds and shows the dialog once.
 * Of those listeners, only UpdateCustomerSuccessListener does anything, by opening
 * UserListActivity.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.R;

import org.json.JSONObject;

public class UpdateCustomerUserTask extends AsyncTask {

    /**
     * The activity given to the constructor; it supplies strings, preferences, the dialogs and the
     * activity that the success listener navigates from.
     */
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
        // The spinner is non-cancelable and stays up until onPostExecute dismisses it.
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String result;
        try {
            String url = activity.getString(R.string.server_url) +
                    activity.getString(R.string.update_customer_user_url);
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // Credentials come from the preferences file named by login_user_name; missing entries
            // default to "0" and are still sent.
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            // params[0] must be a JSONObject; otherwise ClassCastException turns the result into
            // the failure marker.
            JSONObject jsonObject = (JSONObject) params[0];
            result = client.put(url, jsonObject, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            // The exact text here is what onPostExecute checks to choose the error dialog.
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
            AlertDialog.Builder builder;
            // Every branch below assigns both builder and listener, so the shared
            // setPositiveButton and show after the if run with each of them set.
            DialogInterface.OnClickListener listener;
            if (message.equals("Webservice Failed")) {
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                listener = new UpdateCustomerErrorListener(this);
            } else {
                JSONObject jsonObject = new JSONObject(message);
                // Case-insensitive, so "SUCCESS" or "success" also leads to UserListActivity once
                // Ok is pressed; any other status gets the rejection listener.
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    listener = new UpdateCustomerSuccessListener(this);
                } else {
                    builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    listener = new UpdateCustomerRejectedListener(this);
                }
            }
            builder.setPositiveButton("Ok", listener);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            // JSON that fails to parse or lacks keys is logged here rather than silently
            // dropped.
            Errorlog.writeErrorLog(e, activity, 0);
        }
    }

    public UpdateCustomerUserTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
