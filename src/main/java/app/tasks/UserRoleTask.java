/*
 * Loads the list of user roles and gives the raw reply to the add-user or edit-user screen. No
 * query is sent; the URL comes from two string resources, and the saved userId and token go along
 * to getWithHeaders. onPreExecute shows a non-cancelable spinner. doInBackground returns the
 * reply, or "Webservice Failed" on any exception. onPostExecute closes the spinner, then shows an
 * error dialog or dispatches by activity type.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.UserAddActivity;
import com.galvivel.excelforte_shopping.UserEditActivity;

public class UserRoleTask extends AsyncTask
{
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public Object doInBackground(Object[] params)
    {
        String result;
        try
        {

            String url = this.activity.getString(R.string.server_url)+this.activity.getString(R.string.get_user_role_url);
            SharedPreferences preferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), Context.MODE_PRIVATE);
            // Missing login values default to "0" and the request is still made.
            String userId = preferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String token = preferences.getString(this.activity.getString(R.string.login_token), "0");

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
            // progressDialog is set in onPreExecute, so the task must be started with execute().
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();
            if (result.equals("Webservice Failed"))
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                dialogBuilder.setTitle("Status");
                dialogBuilder.setMessage(this.activity.getString(R.string.error_message));
                // ReloadDismissListener receives this task for when the user confirms the error.
                dialogBuilder.setPositiveButton("Ok", new ReloadDismissListener(this));
                dialogBuilder.create().show();
                return;
            }
            else
            {
                // UserAddActivity receives the reply through populateRoles and UserEditActivity
                // through populateForm; from any other activity the reply is dropped.
                if (this.activity instanceof UserAddActivity) {
                    ((UserAddActivity)this.activity).populateRoles(result);
                } else if (this.activity instanceof UserEditActivity) {
                    ((UserEditActivity)this.activity).populateForm(result);
                }

            }
        }
        catch (Exception exception)
        {
            // Exceptions from either screen's handler stop here and are only printed.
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

    public UserRoleTask(Activity activity)
    {
        this.activity=activity;
        this.context = activity;
    }
}
