/*
 * Fetches details for one customer in the background and passes the raw response text to
 * CustomerInfoActivity.showCustomerInfo. The caller supplies the customer ID as the first execute
 * argument. doInBackground appends it to the customer-info URL, adds the stored user ID and token,
 * and performs a GET on a worker thread. onPostExecute, on the UI thread, closes the spinner
 * opened by onPreExecute and either shows an error dialog or delivers the text. A failed request
 * is reported by the literal "Webservice Failed" instead of a response.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.CustomerInfoActivity;
import com.galvivel.excelforte_shopping.R;

public class CustomerInfoTask extends AsyncTask {
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;


    public CustomerInfoTask(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        // The user cannot dismiss it; only onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String response = "";
        try {
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_customer_info_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            // The ID is appended unencoded; for example, params[0] = 42 gives "...?CustomerID=42".
            // An empty params array throws here and is turned into the failure marker.
            url += "?CustomerID=" + params[0].toString();
            response = client.getWithHeaders(url, loggedInUser,Token);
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
            // Otherwise the text goes to showCustomerInfo. A caller that is not a
            // CustomerInfoActivity makes the cast throw, which is logged through Errorlog.
            if (response.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new CustomerInfoErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                ((CustomerInfoActivity) activity).showCustomerInfo(response);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            Errorlog.writeErrorLog(exception, activity, 0);
        }

    }
}
