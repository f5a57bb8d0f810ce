package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.galvivel.excelforte_shopping.CartInfoActivity;
import com.galvivel.excelforte_shopping.CheckoutActivity;
import com.galvivel.excelforte_shopping.R;

/**
 * Loads cart items for CartInfoActivity or order items for CheckoutActivity.
 */
public class CartInfoTask2 extends AsyncTask<Object, Void, Object>{
	
	/*Declaring all global objects*/
	public ProgressDialog progressDialog;
	public Activity activity;
	public Context context;
	
	@Override
	public void onPreExecute() {
		
		/*Initialize Progress Dialog*/
		progressDialog = new ProgressDialog(context);
		// Not cancelable; only onPostExecute dismisses it.
		progressDialog.setMessage("Please wait..");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
	}

	@Override
	public Object doInBackground(Object... params) {
		
		/*Create response variable for CART INFO call result*/
		Object result = null;
		
		try {
			
			/******Getting URL from values resource******/
			String url = activity.getResources().getString(R.string.server_url) 
					+ activity.getResources().getString(R.string.get_cart_info_url);
			
			/************Read parameter from shared preference************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name),
					 Activity.MODE_PRIVATE);
			
			// "0" is the fallback when no login is stored.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");
			
			/*******Attach GET parameter to the URL*******/
			url = url+"?UserID="+userID;
			
			/************Call function for hitting Cart info GET call************/
			result = new WebServiceClient().getWithHeaders(url, userID, userToken);
			
			
		} catch (Exception e) {
			e.printStackTrace();
			result = "Webservice Failed";
		}
		return result;
	}
	
	
	@Override
	public void onPostExecute(Object response) {
		
		// doInBackground always returns a String, so this cast holds.
		String responseString = (String) response;
		
		try{
			
			/*Dismiss the Progress Bar*/
			if(progressDialog.isShowing())progressDialog.dismiss();
			
			/************Checking webservice status***********/
			if(responseString.equals("Webservice Failed")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity.getResources().getString(R.string.error_message));
				// The listener does nothing; the dialog just closes.
				builder.setPositiveButton("Ok", new CartInfoErrorListener2(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				
				/*********Updating Cart Info products UI**********/
				if(activity instanceof CartInfoActivity) {
					((CartInfoActivity) activity).loadCartItems(responseString);
				}
				/*********Updating Checkout products UI**********/
				else if(activity instanceof CheckoutActivity) {
					((CheckoutActivity) activity).populateOrderItems(responseString);
				}
			}
		
		}
		catch(Exception ex) {
			// Errors are only logged here; no Errorlog call, unlike CartCountTask.
			ex.printStackTrace();
		}
	}
	
	
	/**
	 * The activity is also the dialog context.
	 */
	public CartInfoTask2(Activity activity) {
		this.activity = activity;
		this.context = activity;
	}
	
}
