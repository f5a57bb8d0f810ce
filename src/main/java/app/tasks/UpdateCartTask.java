/*
 * Posts one cart item as JSON to the cart-update endpoint, then refreshes whichever cart screen
 * started it. doInBackground passes the item, saved userId and token to WebServiceClient.post. It
 * returns the reply, or "Webservice Failed" on any exception. onPostExecute closes the spinner
 * from onPreExecute and shows an error dialog on failure. Otherwise it shows the server's
 * userMessage as a toast before asking the activity to reload, and errors after the reply arrives
 * are printed and written through Errorlog.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import app.Errorlog;

import com.galvivel.excelforte_shopping.CartInfoActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

import org.json.JSONObject;

public class UpdateCartTask extends AsyncTask
{
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public Object doInBackground(Object[] params)
    {
        String result;
        try
        {
            // params[0] must be a JSONObject; a different type throws and becomes the failure
            // text.
            JSONObject cartItem = (JSONObject)params[0];
            SharedPreferences preferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userId = preferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(this.activity.getString(R.string.login_token), "0");
            String url = this.activity.getString(R.string.server_url) + this.activity.getString(R.string.update_product_cart_url);
            WebServiceClient client = new WebServiceClient();
            result = client.post(url, cartItem, userId, token);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            result = "Webservice Failed";
        }
        return result;
    }

    public void onPostExecute(Object response)
    {
        String result = (String)response;
        try
        {
            // The spinner comes down before any result dialog or toast is shown.
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();
            if (result.equals("Webservice Failed"))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Status");
                builder.setMessage(this.activity.getString(R.string.error_message));
                // The dialog shows the fixed error_message string; the cause of the failure only
                // goes to the stack trace.
                builder.setPositiveButton("Ok", new FallbackDismissListener(this));
                builder.create().show();
            }
            else
            {
                JSONObject jsonObject = new JSONObject(result);
                // If the reply is not JSON or lacks userMessage, this throws before the refresh
                // below, so the screen is not reloaded.
                Toast.makeText(this.activity, jsonObject.getString("userMessage"), Toast.LENGTH_SHORT).show();

                // A SalesOrderProductActivity reloads only its cart count, a CartInfoActivity
                // refetches its items, and any other activity gets just the toast.
                if(this.activity instanceof SalesOrderProductActivity)
                    ((SalesOrderProductActivity)this.activity).loadCartCount();
                else if (this.activity instanceof CartInfoActivity)
                    ((CartInfoActivity)this.activity).fetchCartItems();
            }
        }

        catch(Exception exception)
        {
            exception.printStackTrace();
            Errorlog.writeErrorLog(exception, this.activity, 0);
        }

    }

    public void onPreExecute()
    {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.show();
    }

    public UpdateCartTask(Activity activity)
    {
        this.activity=activity;
        this.context = activity;
    }
}
