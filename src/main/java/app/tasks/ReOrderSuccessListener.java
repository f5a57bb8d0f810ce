/*
 * Button listener for ReOrderTask's success dialog; stores nothing and does nothing on click.
 */
package app.tasks;

import android.content.DialogInterface;

public class ReOrderSuccessListener implements DialogInterface.OnClickListener{
	public ReOrderSuccessListener(ReOrderTask task) {
		
	}

	public void onClick(DialogInterface dialog, int which) {}
}
