/*
 * Searches products in the background and hands the raw response to
 * SalesOrderProductActivity.loadProducts. The caller passes five execute arguments, and
 * doInBackground turns them into query parameters of one GET, sent with the stored user ID and
 * token. onPostExecute closes the spinner shown by onPreExecute. It then shows an error dialog
 * when it receives "Webservice Failed", or delivers the text otherwise.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

import java.net.URLEncoder;

public class ProductSearchTask extends AsyncTask {
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public ProductSearchTask(Activity activity) {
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
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_product_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            String searchKey = "";
            // Only the search key is URL-encoded; the other four values are appended as their
            // toString() text.
            searchKey = URLEncoder.encode(params[2].toString(), "UTF-8");
            WebServiceClient client = new WebServiceClient();
            // The argument order is: 0 category ID, 1 branch ID, 2 search key, 3 Boolean
            // recent-items flag, 4 customer ID. For example, {5, 2, "red pen", true, 9} gives
            // "?CategoryID=5&SearchKey=red+pen&BranchID=2&recentItems=true&customerID=9". Fewer
            // than five arguments, or a non-Boolean at index 3, throws and yields the failure
            // marker.
            url += "?CategoryID=" + params[0].toString() + "&SearchKey=" + searchKey + "&BranchID=" + params[1].toString() + "&recentItems=" +
                    ((Boolean) params[3]).booleanValue() + "&customerID=" + params[4].toString();
            response = client.getWithHeaders(url, loggedInUser, Token);
            return response;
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
                builder.setPositiveButton("Ok", new ProductSearchErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                ((SalesOrderProductActivity) activity).loadProducts(response);
            }

        } catch (Exception exception) {
            // Errors from the cast or loadProducts are only printed; the spinner is already closed
            // by then.
            exception.printStackTrace();
        }

    }
}
