/*
 * Sends a GET to the current-check-in URL in the background and routes the reply to whichever of
 * three activity types started the task. onPreExecute shows a spinner. doInBackground builds the
 * query from the stored user id plus the customer id and type passed in, then calls
 * WebServiceClient.getWithHeaders with the stored id and token. onPostExecute dismisses the
 * spinner and either shows an error dialog for "Webservice Failed" or dispatches on the activity's
 * runtime type. An activity of any other type receives nothing.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.CustomerCheckInOutActivity;
import com.galvivel.excelforte_shopping.ProspectActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.WorkFromHomeActivity;

public class CurrentCheckInTask extends AsyncTask<Object, Void, Object>{
	
	/*Declaring all global objects*/
	public ProgressDialog progressDialog;
	/**
	 * Also the owner of every dialog; onPostExecute chooses its callback by this object's runtime
	 * type.
	 */
	public Activity activity;
	public Context context;
	
	/**
	 * The spinner cannot be cancelled by the user, so it blocks the screen until onPostExecute
	 * dismisses it.
	 */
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
		
		/*Create response variable for CURRENT CHECK-IN call result*/
		Object result = null;
		
		try {
			
			/******Getting URL from values resource******/
			String url = activity.getResources().getString(R.string.server_url) 
					+ activity.getResources().getString(R.string.get_current_check_in_url);
			
			/************Read parameter from shared preference************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name),
					 Activity.MODE_PRIVATE);
			
			// Missing login values fall back to "0", and the call still goes out with them.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");
			
			/*******Creating query parameter. Here params[0] is the customer id and params[1] is the type*******/
			String query = "?userID="+userID+"&CustomerID="+params[0].toString()+"&Type="+params[1].toString();
			// Values are appended through toString without URL encoding. Example: userID "7" and
			// params {12, "IN"} give "?userID=7&CustomerID=12&Type=IN". Fewer than two params, or
			// a null entry, throws, and the catch turns that into the sentinel.
			url = url+query;
			
			/*******Fetching current check-in*******/
			result = new WebServiceClient().getWithHeaders(url, userID, userToken);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception here, such as a malformed URL, becomes the same sentinel that
			// getWithHeaders returns for its own failures.
			result = "Webservice Failed";
		}
		

		return result;
	}
	
	
	@Override
	public void onPostExecute(Object response) {
		
		// Always a String, since getWithHeaders returns either the body or the sentinel.
		String responseString = (String) response;
		
		try{
			
			/*Dismiss the Progress Bar*/
			if(progressDialog.isShowing())progressDialog.dismiss();
			
			/************Checking webservice status***********/
			if(responseString.equals("Webservice Failed")) {
				// Error path only: the message comes from resources, not from the server reply.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity.getResources().getString(R.string.error_message));
				builder.setPositiveButton("Ok", new CurrentCheckInErrorListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				
				/**********Updating UI**********/
				if(activity instanceof WorkFromHomeActivity) {
					((WorkFromHomeActivity) activity).handleCheckInResponse(responseString);
				}
				else if(activity instanceof CustomerCheckInOutActivity) {
					
					((CustomerCheckInOutActivity) activity).showCheckInOut(responseString);
				}
				else if(activity instanceof ProspectActivity) {
					((ProspectActivity) activity).updateCheckInState(responseString);
				}
			}
			
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// UI update failures go to Errorlog with code 0.
			Errorlog.writeErrorLog(ex, activity, 0);
		}
	}
	
	
	/**
	 * One activity serves as the preference source, the resource source and the Context for both
	 * dialogs.
	 */
	public CurrentCheckInTask(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}
	
}
