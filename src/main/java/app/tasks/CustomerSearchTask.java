/*
 * Searches customers by a user-entered key in the background and passes the raw response to
 * CustomerCheckInOutActivity.displayCustomers. The key is the first execute argument.
 * doInBackground URL-encodes it, attaches the stored user ID and token, and performs a GET,
 * returning "Webservice Failed" if anything throws. onPostExecute, on the UI thread, then either
 * delivers the results or shows an error dialog. It closes the spinner opened in onPreExecute on
 * every path, including when delivery throws.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class CustomerSearchTask extends AsyncTask {
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public CustomerSearchTask(Activity activity) {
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
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_customer_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            // UTF-8 form encoding keeps reserved characters out of the query; for example, "A&B
            // Co" becomes "A%26B+Co".
            url += "?SearchKey=" + URLEncoder.encode(params[0].toString(), "UTF-8");
            response = client.getWithHeaders(url, loggedInUser, Token);
        } catch (Exception exception) {
            exception.printStackTrace();
            // An encoding or request exception yields the marker string that onPostExecute tests.
            response = "Webservice Failed";
        }
        return response;
    }

    @Override
    public void onPostExecute(Object obj) {
        String response = (String) obj;
        try {

            // Results are delivered before the spinner closes, so it stays visible while
            // displayCustomers runs.
            if (!response.equals("Webservice Failed")) {
                ((CustomerCheckInOutActivity) activity).displayCustomers(response);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new CustomerSearchErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            // Closes the spinner if the cast or displayCustomers threw, so the non-cancelable
            // dialog is not left on screen.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }
}
