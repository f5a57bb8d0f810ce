/*
 * Sends a forgot-password request for a user name and reports the server's verdict in a dialog.
 * doInBackground builds a query from the trimmed name and calls fetch with no login data. It
 * returns the reply, or "Webservice Failed" on any exception. onPostExecute closes the spinner
 * shown by onPreExecute, then shows a generic error dialog on failure. Otherwise it parses the
 * JSON reply and shows its status and statusMessage, attaching an Ok listener chosen by whether
 * status is Success.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ForgotPasswordTask extends AsyncTask
{
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public Object doInBackground(Object[] params)
    {
        String result;
        try
        {
            String userName = (String)params[0];
            // Example: " jo doe " trims to "jo doe" and encodes to "?userName=jo+doe"; a null name
            // throws and becomes the failure text.
            String query = "?userName=" + URLEncoder.encode(userName.trim(), "UTF-8");
            String serviceUrl = activity.getString(R.string.server_url) + activity.getString(R.string.forgot_password_url);
            String url = serviceUrl + query;
            WebServiceClient client = new WebServiceClient();
            result = client.fetch(url);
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
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();
            if (result.equals("Webservice Failed"))
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                dialogBuilder.setTitle("Status");
                dialogBuilder.setMessage(activity.getString(R.string.error_message));
                dialogBuilder.setPositiveButton("Ok", new ForgotPasswordOkListener(this));
                dialogBuilder.create().show();
            }
            else
            {
                JSONObject jsonObject = new JSONObject(result);
                // A reply that is not JSON or lacks status or statusMessage throws JSONException;
                // the catch only prints it, so the user sees no dialog.
                String status = jsonObject.getString("status");
                AlertDialog.Builder builder;
                // The match ignores case, so "success" or "SUCCESS" also take the
                // LoginRedirectListener branch; every other status goes to SessionRetryListener.
                if (status.equalsIgnoreCase("Success"))
                {
                    builder = new AlertDialog.Builder(this.activity);
                    // The title repeats the server's own status text rather than a fixed word.
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("statusMessage"));
                    builder.setPositiveButton("Ok", new LoginRedirectListener(this));
                    builder.create().show();
                }
                else
                {
                    builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(jsonObject.getString("status"));
                    builder.setMessage(jsonObject.getString("statusMessage"));
                    builder.setPositiveButton("Ok", new SessionRetryListener(this));
                    builder.create().show();
                }
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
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

    public ForgotPasswordTask(Activity activity)
    {
        this.activity = activity;
        this.context = activity;
    }
}
