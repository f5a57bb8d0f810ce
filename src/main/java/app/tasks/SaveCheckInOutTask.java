/*
 * Posts a check-in or check-out record to the server and reports the outcome in a dialog. The
 * caller passes the record as a JSONObject in the first execute argument, and doInBackground posts
 * it with the stored user ID and token on a worker thread. onPostExecute closes the spinner and
 * picks one of three dialogs. "Webservice Failed" gets a network-error dialog, and a success
 * status gets a dialog whose OK triggers ReturnToScreenListener to reload the calling screen. Any
 * other status gets a failure dialog built from the server's status and message.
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

public class SaveCheckInOutTask extends AsyncTask {
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public SaveCheckInOutTask(Activity activity) {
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
    public Object doInBackground(Object[] params) {
        String response = "";
        try {
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.save_checkin_checkout_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            // The cast throws if the argument is not a JSONObject, which yields the failure marker
            // instead of a request.
            JSONObject jsonObject = (JSONObject) params[0];

            // Logs the request body to standard output.
            System.out.println("check in/out - "+jsonObject.toString());
            response = client.post(url, jsonObject, loggedInUser, Token);

        } catch (Exception exception) {
            exception.printStackTrace();
            response = "Webservice Failed";
        }
        return response;
    }

    @Override
    public void onPostExecute(Object obj) {
        String response = (String) obj;
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            AlertDialog alertDialog;
            AlertDialog.Builder builder;
            if (response.equals("Webservice Failed")) {
                builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new SaveCheckInOutErrorListener(this));
                alertDialog = builder.create();
            } else {
                JSONObject jsonObject = new JSONObject(response);
                // The status is compared ignoring case, so "success" and "SUCCESS" both count. A
                // missing "status" or "userMessage" key throws, and the error goes to Errorlog
                // with no dialog shown.
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    builder.setPositiveButton("Ok", new ReturnToScreenListener(this));
                    alertDialog = builder.create();
                } else {
                    builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    // Any status other than success shows the server's message with a button that
                    // does not reload the screen.
                    builder.setPositiveButton("Ok", new SaveCheckInOutFailListener(this));
                    alertDialog = builder.create();
                }
            }
            // Every branch assigns alertDialog, so exactly one dialog is shown per completed save.
            alertDialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
            Errorlog.writeErrorLog(exception, activity, 0);
        }
    }
}
