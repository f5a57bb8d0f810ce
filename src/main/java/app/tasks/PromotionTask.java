/*
 * Fetches promotions for a customer and quantity in the background and passes the raw response to
 * PromotionActivity.showPromotions. doInBackground reads the customer ID and quantity from the
 * first two execute arguments and encodes them into a query string. It appends that string to the
 * promotion URL and performs a GET with the stored user ID and token. onPostExecute closes the
 * spinner from onPreExecute, and shows an error dialog instead of delivering the text when the
 * result is "Webservice Failed".
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.PromotionActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class PromotionTask extends AsyncTask {
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public PromotionTask(Activity activity) {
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

            // A missing or null argument throws here and yields the failure marker.
            String customerID = params[0].toString();
            String quantity = params[1].toString();
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            String urlParameter = "";
            // Both values are UTF-8 URL-encoded; for example, customer "C 12" with quantity 3
            // gives "?CustomerID=C+12&quantity=3".
            urlParameter = "?CustomerID=" + URLEncoder.encode(customerID, "UTF-8") + "&quantity=" + URLEncoder.encode(quantity, "UTF-8");

            // The base URL comes from two string resources, and the query string is appended last.
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_promotioin_url) + urlParameter;
            // Prints the full request URL to standard output.
            System.out.println("url" + url);
            response = client.getWithHeaders(url, loggedInUser, Token);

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
            if (response.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new PromotionErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                ((PromotionActivity) activity).showPromotions(response);
            }

        } catch (Exception exception) {
            // Errors from the cast or showPromotions are only printed; the spinner is already
            // closed by then.
            exception.printStackTrace();
        }

    }
}
