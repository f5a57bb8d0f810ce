package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.OutstandingInvoiceActivity;
import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

/**
 * Lists a customer's outstanding invoices up to a date, for OutstandingInvoiceActivity.
 */
public class OutstandingInvoiceTask extends AsyncTask<Object, Void, Object>{
	
	/*Declaring all global objects*/
	public ProgressDialog progressDialog;
	public Activity activity;
	public Context context;
	
	@Override
	public void onPreExecute() {
		
		/*Initialize Progress Dialog*/
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}
	
	@Override
	public Object doInBackground(Object... params) {
		
		/*Create response variable for Outstanding list GET call result*/
		Object result = null;
		
		try {
			
			/********Outstanding list for specific date*************/
			String customerID = params[0].toString();
			// params[0] is the customer ID and params[1] the to-date; both must be non-null.
			String toDate = params[1].toString();
			
			/*******Getting get parameter in query format********/
			String query = "?customerID="+URLEncoder.encode(customerID, "UTF-8")+"&todate="+URLEncoder.encode(toDate, "UTF-8");
			
			/******Getting URL from values resource******/
			String url = activity.getResources().getString(R.string.server_url) 
					+ activity.getResources().getString(R.string.get_outstanding_url)+query;
			
			/************Read parameter from shared preference************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name),
					 Activity.MODE_PRIVATE);
			
			// "0" is the fallback when no login is stored; the user ID goes only in the header,
			// not the query.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");
					
			/*******Call web service get method*******/
			result = new WebServiceClient().getWithHeaders(url, userID, userToken);
			
		} catch (Exception e ) {
			e.printStackTrace();
			result = "Webservice Failed";
		}
		
		return result;
	}
	
	
	@Override
	public void onPostExecute(Object response) {
		
		// doInBackground always returns a String, so this cast holds.
		String responseString = (String )response;
		try {
			
			/*Dismiss the Progress Bar*/
			if(progressDialog.isShowing())progressDialog.dismiss();
			
			/************Checking webservice status***********/
			if(responseString.equals("Webservice Failed")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity.getResources().getString(R.string.error_message));
				// The listener does nothing; the dialog just closes.
				builder.setPositiveButton("Ok", new OutstandingInvoiceErrorListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				
				/*********Updating activity UI**********/
				((OutstandingInvoiceActivity) activity).showInvoices(responseString);
				
			}
			
		}
		catch (Exception ex) {
			// Errors, including a wrong activity type, are only logged.
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * The activity is also the dialog context.
	 */
	public OutstandingInvoiceTask(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}
	
}
