/*
 * Sends a JSON body to the leave-days URL on a background thread and hands the server's reply text
 * to ApplyLeaveActivity. onPreExecute shows a modal spinner. doInBackground adds the stored user
 * id to the caller's JSONObject and calls WebServiceClient.post with the stored id and token.
 * onPostExecute closes the spinner, then shows an error dialog for the "Webservice Failed" string
 * or passes the reply to onLeaveDaysResponse.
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

import org.json.JSONObject;

public class ApplyLeaveTask extends AsyncTask<Object, Void, Object>{
	
	/*Declaring all global objects*/
	public ProgressDialog progressDialog;
	public Activity activity;
	/**
	 * Same object as activity, kept as a Context because the ProgressDialog is built from one.
	 */
	public Context context;
	
	/**
	 * Runs on the UI thread before doInBackground; the dialog cannot be cancelled, so it stays
	 * until onPostExecute dismisses it.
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
		
		/*Create response variable for leave days call result*/
		Object result = null;
		
		// params[0] must be a JSONObject; a wrong type throws here and the catch turns it into the
		// sentinel. put changes the caller's object in place, so after the call it also carries
		// userId.
		try {
			
			/**********Read parameter from shared preference*************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name),
					 Activity.MODE_PRIVATE);
			
			// Both id and token fall back to "0" when nothing is stored under these keys, and the
			// request is still sent with them.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");
			
			/**********Receiving leave JSON Object from the caller*************/
			JSONObject postData = (JSONObject) params[0];
			
			/********Add user id to JSON object for the request body********/
			postData.put("userId", userID);
			
			/**********Getting url from values resource*************/
			String url = activity.getResources().getString(R.string.server_url) 
					+ activity.getResources().getString(R.string.get_number_leave_days_url);
			System.out.println(postData.toString());
			
			/**********Call post method from WebServiceClient class*************/
			result = new WebServiceClient().post(url, postData, userID, userToken);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			// onPostExecute checks for this sentinel. WebServiceClient.post returns the same text
			// for any non-200 reply, so both cases reach the error dialog.
			result = "Webservice Failed";
		}
		

		return result;
	}
	
	
	@Override
	public void onPostExecute(Object response) {
		
		// post returns either the body or the sentinel, so this cast holds for every result.
		String responseString = (String) response;
		
		try{
			
			/*Dismiss the Progress Bar*/
			if(progressDialog.isShowing())progressDialog.dismiss();
			
			/************Checking webservice status***********/
			if(responseString.equals("Webservice Failed")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity.getResources().getString(R.string.error_message));
				builder.setPositiveButton("Ok", new ApplyLeaveErrorListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				
				((ApplyLeaveActivity)    activity).onLeaveDaysResponse(responseString);
			}
		
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * activity must be an ApplyLeaveActivity. Otherwise the cast in onPostExecute throws
	 * ClassCastException, which is only printed, and that happens after the spinner is dismissed.
	 */
	public ApplyLeaveTask (Activity activity) {
		this.activity = activity;
		this.context = activity;
	}
	
}
