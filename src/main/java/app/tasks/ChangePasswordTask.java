/*
 * Sends a user name with the old and new passwords to the change-password service and reports the
 * outcome in a dialog. doInBackground trims and URL-encodes the three values into the query string
 * and calls WebServiceClient.fetch with the URL alone, passing no stored user ID or token.
 * onPostExecute parses the JSON reply and picks one of three Ok listeners: one for a network
 * error, one for a "Success" status and one for any other status.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

import org.json.JSONObject;

// AsyncTask to change the user's password
public class ChangePasswordTask extends AsyncTask {
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public ChangePasswordTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(false);
        // Non-cancelable, so the spinner stays until onPostExecute dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            // The caller must pass exactly three Strings in this order; a missing or non-String
            // entry throws and becomes the failure marker.
            String userName = (String) params[0];
            String oldPassword = (String) params[1];
            String newPassword = (String) params[2];

            // Each value is trimmed before encoding, so a new password typed as " ab c " is sent
            // as "ab c", with the inner space encoded as "+".
            String loginParams = "?userName=" +
                    URLEncoder.encode(userName.trim(), "UTF-8") +
                    "&oldPassword=" + URLEncoder.encode(oldPassword.trim(), "UTF-8") +
                    "&newPassword=" + URLEncoder.encode(newPassword.trim(), "UTF-8");
            String value = this.activity.getString(R.string.server_url) + this.activity.getString(R.string.change_password_url);
            return new WebServiceClient().fetch(value + loginParams);
        } catch (Exception e) {
            e.printStackTrace();
            return "Webservice Failed";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        AlertDialog.Builder dlg;
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // The cast holds because both paths of doInBackground return a String.
            if (((String) result).equals("Webservice Failed")) {
                dlg = new AlertDialog.Builder(this.activity);
                dlg.setTitle("Status");
                dlg.setMessage(this.activity.getString(R.string.error_message));
                dlg.setPositiveButton("Ok", new ChangePasswordErrorListener(this));
                dlg.create().show();
                return;
            }
            // A non-JSON body, or a missing "status" or "statusMessage" key, throws JSONException;
            // the catch only prints it, so no dialog is shown.
            JSONObject jsonObject = new JSONObject((String) result);
            // Case-insensitive, so "SUCCESS" also counts; only this branch uses
            // ChangePasswordSuccessListener, which logs the user out.
            if (jsonObject.getString("status").equalsIgnoreCase("Success")) {
                dlg = new AlertDialog.Builder(this.activity);
                dlg.setTitle(jsonObject.getString("status"));
                dlg.setMessage(jsonObject.getString("statusMessage"));
                dlg.setPositiveButton("Ok", new ChangePasswordSuccessListener(this));
                dlg.create().show();
                return;
            }
            // Any other status, for example "Failed", shows the server's own title and message
            // with a listener that does nothing.
            dlg = new AlertDialog.Builder(this.activity);
            dlg.setTitle(jsonObject.getString("status"));
            dlg.setMessage(jsonObject.getString("statusMessage"));
            dlg.setPositiveButton("Ok", new ChangePasswordFailListener(this));
            dlg.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
