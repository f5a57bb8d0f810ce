/*
 * Button listener for CartInfoTask2's error dialog; stores nothing and does nothing on click.
 */
package app.tasks;

import android.content.DialogInterface;

public class CartInfoErrorListener2 implements DialogInterface.OnClickListener{
	public CartInfoErrorListener2(CartInfoTask2 task) {
		
	}
	public void onClick(DialogInterface dialog, int which) {}
}
