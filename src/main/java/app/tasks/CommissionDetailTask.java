/*
 * Fetches commission details for a year, a month and a detail type, then routes the raw response
 * to one of three display methods on CommissionDetailActivity. doInBackground stores the type in a
 * field and builds the query from the stored user ID plus the three parameters. onPostExecute
 * reads that field to choose showSalesDetails, showCustomerDetails or showProductDetails.
 * AsyncTask runs onPostExecute after doInBackground completes, so the field is set before it is
 * read.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.CommissionDetailActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class CommissionDetailTask extends AsyncTask {
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Written on the background thread and read on the UI thread; it stays "" if doInBackground
     * throws before setting it, but the result is then the failure marker anyway.
     */
    public String type = "";

    public CommissionDetailTask(Activity activity) {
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
            // Any objects are accepted through toString; fewer than three params throws
            // ArrayIndexOutOfBoundsException, which is caught below.
            String year = params[0].toString();
            String month = params[1].toString();
            this.type = params[2].toString();
            SharedPreferences sharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userId = sharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String token = sharedPreferences.getString(this.activity.getString(R.string.login_token), "0");
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("?userId=");
            // The user ID goes into the query string and is also passed to getWithHeaders along
            // with the token.
            stringBuilder.append(URLEncoder.encode(userId, "UTF-8"));
            stringBuilder.append("&year=");
            stringBuilder.append(URLEncoder.encode(year, "UTF-8"));
            stringBuilder.append("&month=");
            stringBuilder.append(URLEncoder.encode(month, "UTF-8"));
            stringBuilder.append("&type=");
            stringBuilder.append(URLEncoder.encode(this.type, "UTF-8"));
            String queryString = stringBuilder.toString();
            stringBuilder = new StringBuilder();
            stringBuilder.append(this.activity.getString(R.string.server_url));
            stringBuilder.append(this.activity.getString(R.string.get_sales_commission_detail_url));
            stringBuilder.append(queryString);
            String serviceUrl = stringBuilder.toString();
            // Prints the full URL, user ID included, to standard output.
            System.out.println(serviceUrl);
            return new WebServiceClient().getWithHeaders(serviceUrl, userId, token);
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
            if (result.equals("Webservice Failed")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Status");
                builder.setMessage(this.activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new CommissionDetailOkListener(this));
                builder.create().show();
                return;
            } else if (!this.type.equals("sales")) {
                if (!this.type.equals("salescomm")) {
                    if (!this.type.equals("customer")) {
                        if (!this.type.equals("customercomm")) {
                            if (this.type.equals("product") || this.type.equals("productcomm")) {
                                ((CommissionDetailActivity) this.activity).showProductDetails((String) result);
                                return;
                            }
                            // Reached for an unrecognised type; the result is dropped without any
                            // dialog.
                            return;
                        }
                    }
                    ((CommissionDetailActivity) this.activity).showCustomerDetails((String) result);
                    return;
                }
            }
            ((CommissionDetailActivity) this.activity).showSalesDetails((String) result);
        } catch (Exception exception) {
            // Covers a failed cast when the task was started from an activity other than
            // CommissionDetailActivity.
            exception.printStackTrace();
        }
    }
}
