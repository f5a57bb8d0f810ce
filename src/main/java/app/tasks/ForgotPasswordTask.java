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

    public Object doInBackground(Object[] arrayOfObject)
    {
        String str1;
        try
        {
            String str5 = (String)arrayOfObject[0];
            String str2 = "?userName=" + URLEncoder.encode(str5.trim(), "UTF-8");
            String str3 = activity.getString(R.string.server_url) + activity.getString(R.string.forgot_password_url);
            String str4 = str3 + str2;
            WebServiceClient localWebServiceClient = new WebServiceClient();
            str1 = localWebServiceClient.fetch(str4);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            str1 = "Webservice Failed";
        }
        return str1;
    }

    public void onPostExecute(Object paramObject)
    {
        String str1 = (String)paramObject;
        try
        {
            boolean bool = this.progressDialog.isShowing();
            if (bool)
                this.progressDialog.dismiss();
            if (str1.equals("Webservice Failed"))
            {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
                dialogBuilder.setTitle("Status");
                dialogBuilder.setMessage(activity.getString(R.string.error_message));
                dialogBuilder.setPositiveButton("Ok", new ForgotPasswordOkListener(this));
                dialogBuilder.create().show();
            }
            else
            {
                JSONObject localJSONObject = new JSONObject(str1);
                String str2 = localJSONObject.getString("status");
                AlertDialog.Builder localAlertDialogBuilder2;
                if (str2.equalsIgnoreCase("Success"))
                {
                    localAlertDialogBuilder2 = new AlertDialog.Builder(this.activity);
                    localAlertDialogBuilder2.setTitle(localJSONObject.getString("status"));
                    localAlertDialogBuilder2.setMessage(localJSONObject.getString("statusMessage"));
                    localAlertDialogBuilder2.setPositiveButton("Ok", new LoginRedirectListener(this));
                    localAlertDialogBuilder2.create().show();
                }
                else
                {
                    localAlertDialogBuilder2 = new AlertDialog.Builder(this.activity);
                    localAlertDialogBuilder2.setTitle(localJSONObject.getString("status"));
                    localAlertDialogBuilder2.setMessage(localJSONObject.getString("statusMessage"));
                    localAlertDialogBuilder2.setPositiveButton("Ok", new SessionRetryListener(this));
                    localAlertDialogBuilder2.create().show();
                }
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    public void onPreExecute()
    {
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage("Please wait..");
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.show();
    }

    public ForgotPasswordTask(Activity paramActivity)
    {
        this.activity = paramActivity;
        this.context = paramActivity;
    }
}
