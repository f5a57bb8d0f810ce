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

public class MedicalLeaveTask extends AsyncTask
{
    public Activity activity;
    public Context context;
    public ProgressDialog progressDialog;

    public Object doInBackground(Object[] arrayOfObject)
    {
        String str1;
        try
        {
            SharedPreferences localSharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), 0);
            String str2 = localSharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String str3 = localSharedPreferences.getString(this.activity.getString(R.string.login_token), "0");
            String str4 = "?userId=" + URLEncoder.encode(str2, "UTF-8");
            String str5 = this.activity.getString(R.string.server_url) + this.activity.getString(R.string.get_medical_leave_url) + str4;
            WebServiceClient localWebServiceClient = new WebServiceClient();
            str1 = localWebServiceClient.getWithHeaders(str5, str2, str3);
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
        String str = (String)paramObject;
        try
        {
            if (this.progressDialog.isShowing())
                this.progressDialog.dismiss();
            if (str.equals("Webservice Failed"))
            {
                AlertDialog.Builder localAlertDialogBuilder = new AlertDialog.Builder(this.activity);
                localAlertDialogBuilder.setTitle("Status");
                localAlertDialogBuilder.setMessage(this.activity.getString(R.string.error_message));
                localAlertDialogBuilder.setPositiveButton("Ok", new PendingActionListener(this));
                localAlertDialogBuilder.create().show();
            }
            else
            {
                ((ApplyLeaveActivity)this.activity).onMedicalLeaveTypesResponse(str);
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

    public MedicalLeaveTask(Activity paramActivity)
    {
        this.activity = paramActivity;
        this.context = paramActivity;
    }
}
