/*
 * Loads a customer's dashboard products and sales data for a year through two sequential requests,
 * then hands both raw responses to DashboardActivity.renderDashboard as a two-element array.
 * Unlike the raw tasks here, it is typed, with Object parameters, String progress and a String[]
 * result. If either request throws, both slots are set to "Webservice Failed" and an error dialog
 * appears instead.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.DashboardActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class DashboardTask extends AsyncTask<Object, String, String[]> {

    public Activity activity;
    public ProgressDialog progressDialog;
    public Context context;

    public DashboardTask(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public String[] doInBackground(Object... data) {
        String value ;
        String value1 ;
        // Index 0 is filled with the products response and index 1 with the sales response.
        String[ ] br = new String[2];
        try {
            String customerId = data[0].toString();
            // data[1] must be an Integer; the cast unboxes it, so 5 becomes "5", while a String or
            // Long throws ClassCastException and both slots become the failure marker.
            String year = String.valueOf((int) (Integer) data[1]);
            // The same query string is reused for both requests.
            String loginParams = "?customerID=" +
                    URLEncoder.encode(customerId, "UTF-8") + "&year="
                    + URLEncoder.encode(year, "UTF-8");


            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_dashboard_products_url)
                    + loginParams;

            SharedPreferences storedData = this.activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userId = storedData.getString(activity.getString(R.string.login_user_id), "0");
            String token = storedData.getString(activity.getString(R.string.login_token), "0");

            WebServiceClient wp = new WebServiceClient();
            value = wp.getWithHeaders(url, userId, token);


            // The second request starts only after the first returns; a throw here discards the
            // products response already received.
            url = activity.getString(R.string.server_url) + activity.getString(R.string.get_dashboard_sales_url)
                    + loginParams;


            WebServiceClient wp1 = new WebServiceClient();
            value1 = wp1.getWithHeaders(url, userId, token);
            br[0] = value;
            br[1] = value1;
            return br;

        } catch (Exception e) {
            e.printStackTrace();
            br[0] = "Webservice Failed";
            br[1] = "Webservice Failed";
            return br;
        }
    }

    @Override
    public void onPostExecute(String[] dashboardArray) {
        AlertDialog.Builder dlg = null;

        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Either marker triggers the error, so the dashboard is not rendered from only one of
            // the two responses.
            if (dashboardArray[0].equals("Webservice Failed") || dashboardArray[1].equals("Webservice Failed")) {
                dlg = new AlertDialog.Builder(activity);
                dlg.setTitle("Status");
                dlg.setMessage(activity.getString(R.string.error_message));
                dlg.setPositiveButton("Ok", new DashboardErrorListener(this));
                dlg.create().show();
            } else {
                ((DashboardActivity)activity).renderDashboard(dashboardArray);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
