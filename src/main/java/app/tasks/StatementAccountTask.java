/*
 * Fetches a customer's statement of account and outstanding balance for a date range and passes
 * both replies to StatementAccountActivity.showStatement. The caller gives the customer id, from
 * date and to date as the three execute arguments. doInBackground sends two GET requests in
 * sequence with the stored user id and token and returns the pair of reply strings as a String
 * array. onPostExecute shows the error dialog if either entry is the failure marker; otherwise it
 * forwards the array unparsed.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.StatementAccountActivity;

import java.net.URLEncoder;

public class StatementAccountTask extends AsyncTask {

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
        // [0] = statement of account, [1] = outstanding balance; both use the same query
        String result[] = new String[2];
        try {
            // toString is used rather than a cast, so any non-null objects work here. Fewer than
            // three arguments throw ArrayIndexOutOfBoundsException, which marks both results as
            // failed.
            String customerID = params[0].toString();
            String fromDate = params[1].toString();
            String toDate = params[2].toString();
            // Each value is URL-encoded as UTF-8, so a date such as "01/02/2020" goes out as
            // 01%2F02%2F2020.
            String parameters = "?customerID=" + URLEncoder.encode(customerID, "UTF-8") +
                    "&fromdate=" + URLEncoder.encode(fromDate, "UTF-8") +
                    "&todate=" + URLEncoder.encode(toDate, "UTF-8");
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_statement_account_url) + parameters;
            SharedPreferences preferences = activity.getSharedPreferences(
                    activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // Both credentials default to "0" when the preferences file named by login_user_name
            // lacks them.
            String userID = preferences.getString(activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            result[0] = client.getWithHeaders(url, userID, token);
            String url_outstanding = activity.getString(R.string.server_url) + activity.getString(R.string.get_outstanding_url) + parameters;
            // The second request starts only after the first returns. If the first throws, this
            // request is never made and the catch overwrites both entries.
            result[1] = new WebServiceClient().getWithHeaders(url_outstanding, userID, token);
        } catch (Exception e) {
            e.printStackTrace();
            result[0] = "Webservice Failed";
            // Setting both entries keeps the array free of nulls, so the equals checks in
            // onPostExecute cannot hit a null entry.
            result[1] = "Webservice Failed";
        }
        return result;
    }

    @Override
    public void onPostExecute(Object response) {
        String result[] = (String[]) response;
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // One failed entry is enough to show the error dialog, and in that case the activity
            // receives neither reply. On success the activity is cast to StatementAccountActivity,
            // and a mismatch is only printed by the catch.
            if (result[0].equals("Webservice Failed") || result[1].equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new StatementErrorListener(this));
                builder.create().show();
            } else {
                ((StatementAccountActivity) activity).showStatement(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StatementAccountTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

}
