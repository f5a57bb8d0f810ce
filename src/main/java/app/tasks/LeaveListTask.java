/*
 * Loads the current user's leave list from the server and passes the raw reply to
 * ListLeaveActivity.showLeaves. The spinner shown in onPreExecute blocks the screen while
 * doInBackground sends a GET with the stored user id in the query and the id and token alongside.
 * onPostExecute then closes the spinner. It either shows the generic error dialog or forwards the
 * text without parsing it.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.ListLeaveActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class LeaveListTask extends AsyncTask {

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
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String result;
        try {
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // Both values default to "0" when the preferences file named by login_user_name lacks
            // them, and the request is still sent.
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            // URL-encoding keeps spaces or ampersands in the id from breaking the query string;
            // for example "a&b" becomes userId=a%26b.
            String parameters = "?userId=" + URLEncoder.encode(userID, "UTF-8");
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_leave_list_url) + parameters;
            WebServiceClient client = new WebServiceClient();
            result = client.getWithHeaders(url, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            // This marker is the only value onPostExecute treats as failure.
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
            // The else branch casts activity to ListLeaveActivity, so this task must be built with
            // that activity type; otherwise the ClassCastException is only printed and no dialog
            // appears.
            if (message.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new LeaveListErrorListener(this));
                builder.create().show();
            } else {
                ((ListLeaveActivity) activity).showLeaves(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LeaveListTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
