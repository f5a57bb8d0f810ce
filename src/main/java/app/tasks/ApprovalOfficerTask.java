/*
 * Fetches the approving officers for one employee and passes the raw reply to ApplyLeaveActivity.
 * onPreExecute shows a non-cancelable spinner. doInBackground builds the URL from string resources
 * and saved login data. onPostExecute closes the spinner, then either shows an error dialog or
 * forwards the text. Any background exception becomes the text "Webservice Failed", which is how
 * the two halves signal failure.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.ApplyLeaveActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

public class ApprovalOfficerTask extends AsyncTask
{
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public Object doInBackground(Object[] params)
    {
        String result;
        try
        {
            // params[0] must be a boxed Integer; anything else throws and ends as the failure
            // text.
            int employeeID = (Integer)params[0];
            // Login data comes from a private preferences file named by login_user_name; a missing
            // userId or token defaults to "0".
            SharedPreferences preferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String userId = preferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(this.activity.getString(R.string.login_token), "0");
            // Example: userId "7" and employeeID 42 give "?userId=7&employeeID=42".
            String query = "?userId=" +URLEncoder.encode(userId, "UTF-8")+ "&employeeID=" + URLEncoder.encode(String.valueOf(employeeID), "UTF-8");
            String url = this.activity.getString(R.string.server_url) + this.activity.getString(R.string.get_approval_officer_url) + query;
            WebServiceClient client = new WebServiceClient();
            result = client.getWithHeaders(url, userId, token);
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
            // progressDialog only exists once onPreExecute has run, which starting the task
            // through execute() ensures.
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();

            // A server reply that is literally this text is also treated as failure. On success
            // the activity must be an ApplyLeaveActivity, otherwise the cast throws and the catch
            // only prints it.
            if (result.equals("Webservice Failed"))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle("Status");
                builder.setMessage(this.activity.getString(R.string.error_message));
                builder.setPositiveButton("Ok", new ApprovalOfficerOkListener(this));
                builder.create().show();
            }
            else
            {
                ((ApplyLeaveActivity)this.activity).onApprovingOfficersResponse(result);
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

    public ApprovalOfficerTask(Activity activity)
    {
        this.activity = activity;
        this.context = activity;
    }
}
