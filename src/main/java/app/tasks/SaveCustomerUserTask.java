/*
 * Posts a JSON description of a customer user to the save service and reports the outcome in a
 * dialog. doInBackground sends params[0] with the stored user ID and token through
 * WebServiceClient.post. onPostExecute picks a title, a message and an Ok listener for a network
 * failure, a "Success" status or any other status. It then builds and shows one dialog in a shared
 * final step. Exceptions in that step are printed and also written through Errorlog.writeErrorLog.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;

import org.json.JSONObject;

import app.Errorlog;

public class SaveCustomerUserTask extends AsyncTask {
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public SaveCustomerUserTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.activity.getString(R.string.server_url));
            stringBuilder.append(this.activity.getString(R.string.save_customer_user_url));
            String serviceUrl = stringBuilder.toString();
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // params[0] must be a JSONObject; any other type throws ClassCastException and becomes
            // the failure marker. The URL has no query string, so all user data is in the posted
            // object.
            return new WebServiceClient().post(serviceUrl, (JSONObject) params[0], sharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0"), sharedPreferences.getString(this.activity.getString(R.string.login_token), "0"));
        } catch (Exception exception) {
            exception.printStackTrace();
            return "Webservice Failed";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        // Each of the three branches assigns both locals, which lets the final two lines serve all
        // of them.
        DialogInterface.OnClickListener okListener;
        AlertDialog.Builder builder;
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            if (result.equals("Webservice Failed")) {
                builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Status");
                builder.setMessage(this.activity.getString(R.string.error_message));
                // The network-error branch shows the generic error text rather than a server
                // message.
                okListener = new CustomerSelectErrorListener(this);
            } else {
                JSONObject responseObj = new JSONObject((String) result);
                // Case-insensitive match; the message is read from "userMessage", not from
                // "statusMessage" as in ChangePasswordTask.
                if (responseObj.getString("status").equalsIgnoreCase("Success")) {
                    builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(responseObj.getString("status"));
                    builder.setMessage(responseObj.getString("userMessage"));
                    // Only a successful save gets OpenUserListListener.
                    okListener = new OpenUserListListener(this);
                } else {
                    builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(responseObj.getString("status"));
                    builder.setMessage(responseObj.getString("userMessage"));
                    okListener = new SaveCustomerUserRejectedListener(this);
                }
            }
            // Shared by all three branches; if JSON parsing threw above, this is skipped and no
            // dialog appears.
            builder.setPositiveButton("Ok", okListener);
            builder.create().show();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Failures in this step are also passed to Errorlog with the activity and 0, as well
            // as printed.
            Errorlog.writeErrorLog(exception, this.activity, 0);
        }
    }
}
