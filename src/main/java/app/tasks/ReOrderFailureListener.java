/*
 * Button listener for ReOrderTask's non-success dialog; stores nothing and does nothing on click.
 */
package app.tasks;

import android.content.DialogInterface;

public class ReOrderFailureListener implements DialogInterface.OnClickListener{
	public ReOrderFailureListener(ReOrderTask task) {
		
	}
	
	public void onClick(DialogInterface dialog, int which) {}
}
