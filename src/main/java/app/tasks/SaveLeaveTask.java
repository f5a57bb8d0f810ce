package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;

import org.json.JSONObject;

/**
 * Saves a leave request on the server and reports the result in a dialog. The caller passes the
 * leave as a JSONObject in execute. doInBackground posts it with the stored user id and token and
 * returns the reply text, or "Webservice Failed" on any exception. onPostExecute dismisses the
 * spinner and shows one of three dialogs: the generic error message, the server's message on a
 * "Success" status, or the server's message on any other status.
 */
public class SaveLeaveTask extends AsyncTask {

    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    /**
     * The only constructor; both activity and context are set to the same activity, which later
     * supplies resources, preferences and dialogs.
     */
    public SaveLeaveTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Non-cancelable spinner, so the user cannot leave this screen state until the post
        // completes and onPostExecute runs.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String result;
        try {
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            // params[0] must be a JSONObject; a different type throws ClassCastException and
            // yields the failure marker.
            JSONObject jsonObject = (JSONObject) params[0];
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.save_leave_url);
            // Writes the outgoing JSON to standard output before the request is sent.
            System.out.println(jsonObject);
            WebServiceClient client = new WebServiceClient();
            result = client.post(url, jsonObject, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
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
            // Only this exact text marks a failed request; everything else is treated as a JSON
            // reply.
            if (message.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new LeaveRetryListener(this));
                builder.create().show();
            } else {
                JSONObject jsonObject = new JSONObject(message);
                // Case-insensitive match, so "success" and "SUCCESS" also take this branch. Both
                // branches read the status and userMessage keys, and a missing key throws
                // JSONException.
                if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    builder.setPositiveButton("Ok", new LeaveResultListener(this));
                    builder.create().show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("userMessage"));
                    builder.setPositiveButton("Ok", new LeaveOkListener(this));
                    builder.create().show();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or missing keys end here. Nothing is logged besides the stack trace,
            // and no dialog appears after the spinner has closed.
            e.printStackTrace();
        }
    }

}
