/*
 * Deletes one cart line on the server and then asks CartInfoActivity to reload the cart. The first
 * execute argument identifies the line. doInBackground appends it to the remove URL and sends a
 * DELETE with the stored user ID and token on a worker thread. onPostExecute closes the spinner
 * and shows an error dialog for "Webservice Failed". Otherwise it parses the reply as JSON, shows
 * its userMessage in a toast and calls fetchCartItems.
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

import org.json.JSONObject;

public class RemoveCartItemTask extends AsyncTask{
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public RemoveCartItemTask(Activity activity) {
        this.activity=activity;
        this.context=activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Non-cancelable, so the user cannot interact with the screen until the delete completes.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String response="";
        try{
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.remove_product_cart_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            // The ID is concatenated as-is; for example, 317 gives
            // "...?salesOrderDetailTempID=317".
            url += "?salesOrderDetailTempID=" + params[0];
            WebServiceClient client = new WebServiceClient();
            response = client.delete(url, loggedInUser, Token);
            return response;
        }
        catch (Exception exception){
            exception.printStackTrace();
            // Any exception, including a failed DELETE, becomes the marker string tested in
            // onPostExecute.
            response = "Webservice Failed";
        }
        return  response;
    }

    @Override
    public void onPostExecute(Object obj){
        String response = (String) obj;
        JSONObject jsonObject;
        try{

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }

            if(response.equals("Webservice Failed")){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok",new ProspectErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else {
                // A reply that is not JSON, or that lacks "userMessage", throws before
                // fetchCartItems. The cart is then not reloaded, and the error goes to Errorlog.
                jsonObject =  new JSONObject(response);
                Toast.makeText(activity, jsonObject.getString("userMessage"), Toast.LENGTH_SHORT).show();
                ((CartInfoActivity) activity).fetchCartItems();
            }

        }catch (Exception exception){
            exception.printStackTrace();
            Errorlog.writeErrorLog(exception, activity, 0);
        }

    }
}
