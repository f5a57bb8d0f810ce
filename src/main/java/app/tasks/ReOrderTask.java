/*
 * Requests a reorder of a sales order through a GET call and reports the outcome in a dialog,
 * without calling back into the activity. doInBackground builds an encoded query from the order id
 * and the stored user id, then calls WebServiceClient.getWithHeaders. onPostExecute dismisses the
 * spinner and picks one of three dialogs. "Webservice Failed" gets the generic error text.
 * Otherwise the server's status and userMessage are shown, with a success or failure listener
 * depending on whether status equals "Success" in any letter case.
 */
package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ReOrderTask extends AsyncTask<Object, Void, Object> {

	/* Declaring all global objects */
	public ProgressDialog progressDialog;
	/**
	 * Used for preferences, resources and as the owner of every dialog; any Activity subclass
	 * works, since no method of it is cast to.
	 */
	public Activity activity;
	public Context context;

	/**
	 * The spinner cannot be cancelled and remains until onPostExecute dismisses it.
	 */
	@Override
	public void onPreExecute() {

		/* Initialize Progress Dialog */
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Please wait..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	@Override
	public Object doInBackground(Object... params) {

		/* Create response variable for RE ORDER call result */
		Object result = null;

		try {

			/**********************Reading login credentials from shared preference*********************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name), 
					Activity.MODE_PRIVATE);

			// Missing login values become "0", and the request is still sent.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");

			/********************Parameters for creating url***********************/
			String salesOrderID = (String) params[0];
			// params[0] must be a String, or the cast throws and the catch yields the sentinel.
			// URLEncoder turns a space into '+', so order id "SO 1" with user "7" gives
			// "?salesOrderID=SO+1&userId=7".
			String query = "?salesOrderID=" + URLEncoder.encode(salesOrderID, "UTF-8")
					+ "&userId=" + URLEncoder.encode(userID, "UTF-8");
					
			/********************Getting URL from values resource******************/
			String url = activity.getResources().getString(R.string.server_url)
					+ activity.getResources().getString(R.string.re_order_url) + query;

			/**************Send GET call for Re Order API hit*******************/
			result = new WebServiceClient().getWithHeaders(url, userID, userToken);

		} catch (Exception e) {
			e.printStackTrace();
			// getWithHeaders returns the same text on failure, so one comparison in onPostExecute
			// covers both cases.
			result = "Webservice Failed";
		}

		return result;
	}

	
	@Override
	public void onPostExecute(Object response) {

		// Always a String, because every path above returns text.
		String responseString = (String) response;

		try {

			/* Dismiss the Progress Bar */
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			
			/*******creating alert dialog builder******/
			AlertDialog.Builder builder;

			/************ Checking webservice status ***********/
			if (responseString.equals("Webservice Failed")) {
				// Network or server failure: the message comes from resources, not from the reply.
				builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity
						.getResources().getString(R.string.error_message));
				builder.setPositiveButton("Ok", new EmptyOkListenerC(this));
			} 
			else {

				/**********Converting web service result to JSON Object************/
				JSONObject jObject = new JSONObject(responseString);
				
				// The reply must be a JSON object with string fields status and userMessage. A
				// parse error or a missing field throws JSONException, which the catch only
				// prints, so no dialog appears. The match ignores case, so "SUCCESS" also takes
				// this branch.
				if(jObject.getString("status").equalsIgnoreCase("Success")) {
					builder = new AlertDialog.Builder(activity);
					
					/********User message from the server************/
					String message = jObject.getString("userMessage");
					
					// The server's own status text becomes the title, for example "Success".
					builder.setTitle(jObject.getString("status"));
					builder.setMessage(message);
					builder.setPositiveButton("Ok", new ReOrderSuccessListener(this));
				}
				else {
					// Any other status, such as "Failed", lands here with the same layout but the
					// failure listener.
					builder = new AlertDialog.Builder(activity);
					
					/********User message from the server************/
					String message = jObject.getString("userMessage");
					
					builder.setTitle(jObject.getString("status"));
					builder.setMessage(message);
					builder.setPositiveButton("Ok", new ReOrderFailureListener(this));
				}
				
			}

			// Each branch above assigns builder, so exactly one dialog is created and shown per
			// completed run.
			AlertDialog alert = builder.create();
			alert.show();
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ReOrderTask(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}

}
