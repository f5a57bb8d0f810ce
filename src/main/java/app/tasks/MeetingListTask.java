/*
 * Loads the meeting list for the logged-in user in the background and gives the raw reply to
 * CheckInOutActivity. The stored user id is the single query parameter. Together with the stored
 * token, it also forms the request headers of WebServiceClient.getWithHeaders. A spinner is shown
 * from onPreExecute until onPostExecute, which shows an error dialog on "Webservice Failed" and
 * otherwise calls populateMeetingList.
 */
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

public class MeetingListTask extends AsyncTask<Object, Void, Object>{
	
	/*Declaring all global objects*/
	public ProgressDialog progressDialog;
	/**
	 * Must be a CheckInOutActivity, because the success path casts to it without checking.
	 */
	public Activity activity;
	public Context context;
	
	/**
	 * The spinner cannot be cancelled, so it remains until onPostExecute dismisses it.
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
		
		/*Create response variable for Meeting list GET call result*/
		Object result = null;
		
		try {
			
			/******Getting URL from values resource******/
			String url = activity.getResources().getString(R.string.server_url) 
					+ activity.getResources().getString(R.string.get_meeting_list_url);
			
			/************Read parameter from shared preference************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name),
					 Activity.MODE_PRIVATE);
			
			// "0" is used for id and token when none is stored, and the request is sent anyway.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");
			
			/*******Attach get parameter to the URL*******/
			url = url+"?userID="+userID;
			
			/*******Fetching meeting list*******/
			result = new WebServiceClient().getWithHeaders(url, userID, userToken);
			
		} catch (Exception e ) {
			e.printStackTrace();
			// Same sentinel text that getWithHeaders returns, so onPostExecute needs only one
			// check.
			result = "Webservice Failed";
		}
		
		return result;
	}
	
	
	@Override
	public void onPostExecute(Object response) {
		
		// The cast always succeeds because every path above yields a String.
		String responseString = (String )response;
		try {
			
			/*Dismiss the Progress Bar*/
			if(progressDialog.isShowing())progressDialog.dismiss();
			
			/************Checking webservice status***********/
			if(responseString.equals("Webservice Failed")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity.getResources().getString(R.string.error_message));
				builder.setPositiveButton("Ok", new EmptyOkListenerB(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				
				/*********Updating activity UI**********/
				((CheckInOutActivity) activity).populateMeetingList(responseString);
				
			}
			
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// A ClassCastException from a host that is not a CheckInOutActivity, or an exception
			// thrown by populateMeetingList, ends here and goes to Errorlog with code 0.
			Errorlog.writeErrorLog(ex, activity, 0);
		}
	}
	
	
	
	/**
	 * The same activity is stored in both fields.
	 */
	public MeetingListTask(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}
	
}
