/*
 * Loads the category list from the server in the background and hands the raw response text to the
 * calling SalesOrderProductActivity. onPreExecute shows a blocking spinner on the UI thread.
 * doInBackground then builds the URL from string resources, reads the stored login user ID and
 * token, and performs a GET on a worker thread. onPostExecute closes the spinner and either shows
 * an error dialog or passes the text on. A failed request is signalled by the literal "Webservice
 * Failed" in place of a response, and onPostExecute compares against it.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

public class CategoryTask extends AsyncTask{
    public ProgressDialog progressDialog;
    public Activity activity;
    public Context context;

    public CategoryTask(Activity activity) {
        this.activity = activity;
        context = activity;
    }

    @Override
    public void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setIndeterminate(false);
        // Non-cancelable, so the spinner stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    @Override
    public Object doInBackground(Object[] params) {
        String response = "";
        try{
            String url = activity.getString(R.string.server_url) + activity.getString(R.string.get_category_url);
            SharedPreferences sharedPreferences = activity.getSharedPreferences(activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // A missing user ID or token falls back to "0", and that value is still passed to the
            // client.
            String loggedInUser = sharedPreferences.getString(activity.getString(R.string.login_user_id), "0");
            String Token = sharedPreferences.getString(activity.getString(R.string.login_token), "0");
            WebServiceClient client = new WebServiceClient();
            // SearchKey is sent empty, so the URL ends in "?SearchKey=".
            url +="?SearchKey=";
            response = client.getWithHeaders(url, loggedInUser, Token);
            return response;
        }
        catch (Exception exception){
            exception.printStackTrace();
            // Any exception, including one from the request, becomes the failure marker checked in
            // onPostExecute.
            response = "Webservice Failed";
        }
        return  response;
    }

    @Override
    public void onPostExecute(Object obj){
        String response = (String) obj;
        try{

            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Any other text, including an empty body, goes to loadCategories. A caller that is
            // not a SalesOrderProductActivity makes the cast throw, and the catch logs it through
            // Errorlog.
            if(response.equals("Webservice Failed")){
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Status");
                builder.setMessage(activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok",new CategoryErrorListener(this));

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
            else {
                ((SalesOrderProductActivity) activity).loadCategories(response);
            }

        }catch (Exception exception){
            exception.printStackTrace();
            Errorlog.writeErrorLog(exception, activity, 0);
        }

    }
}
