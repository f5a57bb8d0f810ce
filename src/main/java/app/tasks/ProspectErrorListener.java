/*
 * Dialog button listener built from a RemoveCartItemTask; keeps nothing and takes no action on
 * click.
 */
package app.tasks;

import android.content.DialogInterface;

public class ProspectErrorListener implements DialogInterface.OnClickListener{
	public ProspectErrorListener(RemoveCartItemTask removeCartItemTask) {
		
	}
	
	public void onClick(DialogInterface dialog, int which) {}
	
}
