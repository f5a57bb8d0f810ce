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

    public Object doInBackground(Object[] arrayOfObject)
    {
        String str1;
        try
        {
            JSONObject localObject = (JSONObject)arrayOfObject[0];
            SharedPreferences localSharedPreferences = this.activity.getSharedPreferences(this.activity.getString(R.string.login_user_name), 0);
            String str2 = localSharedPreferences.getString(this.activity.getString(R.string.login_user_id), "0");
            String str3 = localSharedPreferences.getString(this.activity.getString(R.string.login_token), "0");
            String str4 = this.activity.getString(R.string.server_url) + this.activity.getString(R.string.update_product_cart_url);
            WebServiceClient localWebServiceClient = new WebServiceClient();
            str1 = localWebServiceClient.post(str4, localObject, str2, str3);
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
                localAlertDialogBuilder.setPositiveButton("Ok", new FallbackDismissListener(this));
                localAlertDialogBuilder.create().show();
            }
            else
            {
                JSONObject localJSONObject = new JSONObject(str1);
                Toast.makeText(this.activity, localJSONObject.getString("userMessage"), Toast.LENGTH_SHORT).show();

                if(this.activity instanceof SalesOrderProductActivity)
                    ((SalesOrderProductActivity)this.activity).loadCartCount();
                else if (this.activity instanceof CartInfoActivity)
                    ((CartInfoActivity)this.activity).fetchCartItems();
            }
        }

        catch(Exception e_l)
        {
            e_l.printStackTrace();
            Errorlog.writeErrorLog(e_l, this.activity, 0);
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

    public UpdateCartTask(Activity activity)
    {
        this.activity=activity;
        this.context = activity;
    }
}
