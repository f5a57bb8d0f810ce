/*
 * Fetches the current user's leave days from the server and hands the raw reply to
 * ApplyLeaveActivity. onPreExecute shows a non-cancelable spinner on the UI thread. doInBackground
 * then builds a GET URL carrying the stored user id and sends it with the id and token on a worker
 * thread. Finally onPostExecute dismisses the spinner and either shows an error dialog or forwards
 * the response text unparsed.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class LeaveDaysTask extends AsyncTask {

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
            // The user id and token are read from the preferences file named by login_user_name,
            // and each falls back to "0" when absent.
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            // The id is URL-encoded as UTF-8, so a stored value "a b" goes out as userId=a+b.
            String parameters = "?userId=" + URLEncoder.encode(userID, "UTF-8");
            String url = activity.getString(R.string.server_url) +
                    activity.getString(R.string.get_employee_leave_days_url) + parameters;
            WebServiceClient client = new WebServiceClient();
            result = client.getWithHeaders(url, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while reading resources, encoding or sending the request ends up here
            // as the single failure marker.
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
            // Only this exact marker counts as an error; any other text, including an empty reply,
            // is forwarded. The forward casts activity to ApplyLeaveActivity, and a different
            // activity type throws ClassCastException, which the catch only prints.
            if (message.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new LeaveDaysErrorListener(this));
                builder.create().show();
            } else {
                ((ApplyLeaveActivity) activity).onLeaveTypesResponse(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LeaveDaysTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
