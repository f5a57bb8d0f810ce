package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.CheckInOutActivity;
import com.galvivel.excelforte_shopping.R;

public class MeetingInfoTask extends AsyncTask
{
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public Object doInBackground(Object[] arrayOfObject)
    {
        String str1;
        try
        {
            String str2 = this.activity.getString(R.string.server_url) + this.activity.getString(R.string.get_meeting_info_url);
            SharedPreferences localSharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), 0);
            String str3 = localSharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String str4 = localSharedPreferences.getString(this.activity.getString(R.string.login_token), "0");
            String str5 = str2 + "/" + arrayOfObject[0];
            WebServiceClient localWebServiceClient = new WebServiceClient();
            str1 = localWebServiceClient.getWithHeaders(str5, str3, str4);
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
                AlertDialog.Builder localAlertDialogBuilder = new AlertDialog.Builder(this.activity);
                localAlertDialogBuilder.setTitle("Status");
                localAlertDialogBuilder.setMessage(this.activity.getString(R.string.error_message));
                localAlertDialogBuilder.setPositiveButton("Ok", new MeetingInfoOkListener(this));
                localAlertDialogBuilder.create().show();

                return;
            }
            else
            {
                ((CheckInOutActivity)this.activity).showCheckInOutForm(str1);
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            Errorlog.writeErrorLog(localException, this.activity, 0);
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

    public MeetingInfoTask(Activity activity)
    {
        this.activity=activity;
        this.context = activity;
    }
}
