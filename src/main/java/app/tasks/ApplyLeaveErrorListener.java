/*
 * Button listener for ApplyLeaveTask's error dialog; keeps no state and takes no action on click.
 */
package app.tasks;

import android.content.DialogInterface;

public class ApplyLeaveErrorListener implements DialogInterface.OnClickListener{
	public ApplyLeaveErrorListener(ApplyLeaveTask task) {
		
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
