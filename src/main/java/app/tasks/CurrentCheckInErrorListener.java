/*
 * Button listener for CurrentCheckInTask's error dialog; holds no state, and its onClick takes no
 * action.
 */
package app.tasks;

import android.content.DialogInterface;

public class CurrentCheckInErrorListener implements DialogInterface.OnClickListener{
	public CurrentCheckInErrorListener(CurrentCheckInTask checkInTask) {
		
	}
	
	public void onClick(DialogInterface dialog, int which) {}
	
}
