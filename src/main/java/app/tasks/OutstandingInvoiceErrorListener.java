/*
 * Button listener for OutstandingInvoiceTask's error dialog; it keeps no state and acts on no
 * click.
 */
package app.tasks;

import android.content.DialogInterface;

public class OutstandingInvoiceErrorListener implements DialogInterface.OnClickListener{
	public OutstandingInvoiceErrorListener(OutstandingInvoiceTask task) {}

	public void onClick(DialogInterface dialog, int which) {}
}
