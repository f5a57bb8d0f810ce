package app.tasks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.Errorlog;

import com.galvivel.excelforte_shopping.CartInfoActivity;
import com.galvivel.excelforte_shopping.CheckoutActivity;
import com.galvivel.excelforte_shopping.R;
import com.galvivel.excelforte_shopping.SalesOrderProductActivity;

/**
 * Fetches the cart count and passes it to whichever known activity started the task; shows no
 * progress dialog.
 */
public class CartCountTask extends AsyncTask<Object, Void, Object>{
	
	/*Declaring all global objects*/
	public Activity activity;
	
	@Override
	public void onPreExecute() {
		
	}

	@Override
	public Object doInBackground(Object... params) {
		
		/*Create response variable for CART COUNT call result*/
		Object result = null;
		
		try {
			
			/******Getting URL from values resource******/
			String url = activity.getResources().getString(R.string.server_url) 
					+ activity.getResources().getString(R.string.get_cart_count_url);
			
			/************Read parameter from shared preference************/
			SharedPreferences preferences = activity.getSharedPreferences(
					activity.getResources().getString(R.string.login_user_name),
					 Activity.MODE_PRIVATE);
			
			// "0" is the fallback when no login is stored, so the request still goes out with that
			// ID.
			String userID = preferences.getString(activity.getResources().getString(R.string.login_user_id), "0");
			String userToken = preferences.getString(activity.getResources().getString(R.string.login_token), "0");
			
			/*******Attach get parameter to the URL*******/
			url = url+"?UserID="+userID;
			
			/*******Fetching cart count*******/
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
			
			/************Checking webservice status***********/
			if(responseString.equals("Webservice Failed")) {
				// On failure only an alert is shown; the activity's count is left unchanged.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("Status");
				builder.setMessage(activity.getResources().getString(R.string.error_message));
				builder.setPositiveButton("Ok", new EmptyOkListener(this));
				
				AlertDialog alert = builder.create();
				alert.show();
			}
			else {
				
				/*********Updating Sales order product activity**********/
				if(activity instanceof SalesOrderProductActivity) {
					((SalesOrderProductActivity) activity).showCartCount(responseString);
				}
				/**********Updating Cart Info products UI**********/
				else if(activity instanceof CartInfoActivity) {
					((CartInfoActivity) activity).setCartCount(responseString);
				}
				/**********Updating Checkout products UI**********/
				else if(activity instanceof CheckoutActivity) {
					((CheckoutActivity) activity).showCartCount(responseString);
				}
			}
		
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// Exceptions thrown while updating the activity UI are passed to Errorlog with
			// code 0.
			Errorlog.writeErrorLog(ex, activity, 0);
		}
	}
	
	
	/**
	 * The activity supplies resources, preferences and the callback target.
	 */
	public CartCountTask(Activity activity) {
		this.activity = activity;
	}
	
}
