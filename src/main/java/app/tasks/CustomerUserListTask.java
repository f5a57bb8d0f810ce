/*
 * Loads the users belonging to one customer and hands the raw response to
 * UserListActivity.showUsers. The customer ID is URL-encoded into the query, and the stored user
 * ID and token are passed alongside it to WebServiceClient.getWithHeaders. Any exception becomes
 * the "Webservice Failed" marker, which onPostExecute turns into an error dialog.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.UserListActivity;

import java.net.URLEncoder;

public class CustomerUserListTask extends AsyncTask {
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public CustomerUserListTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(false);
        // Non-cancelable, so the screen stays blocked until onPostExecute dismisses the spinner.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        try {
            // toString accepts a String or a number; a null or missing first param throws and is
            // caught below.
            String customerId = params[0].toString();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("?customerID=");
            stringBuilder.append(URLEncoder.encode(customerId, "UTF-8"));
            String queryParams = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.activity.getString(R.string.server_url));
            stringBuilder.append(this.activity.getString(R.string.get_customer_user_list_url));
            stringBuilder.append(queryParams);
            // Preferences are read only after the URL is built; a missing user ID or token
            // defaults to "0".
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            return new WebServiceClient().getWithHeaders(stringBuilder.toString(), sharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0"), sharedPreferences.getString(this.activity.getString(R.string.login_token), "0"));
        } catch (Exception exception) {
            exception.printStackTrace();
            return "Webservice Failed";
        }
    }

    @Override
    public void onPostExecute(Object result) {
        try {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            // Matches the marker returned by the catch in doInBackground.
            if (result.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Status");
                builder.setMessage(this.activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new CustomerUserListOkListener(this));
                builder.create().show();
                return;
            }
            ((UserListActivity) this.activity).showUsers((String) result);
        } catch (Exception exception) {
            // Also catches the failed cast when the task was started from an activity other than
            // UserListActivity.
            exception.printStackTrace();
        }
    }
}
