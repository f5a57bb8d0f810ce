/*
 * Ok handler used with CartCountTask; it stores nothing and its click body is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListener
        implements DialogInterface.OnClickListener
{
    public EmptyOkListener(CartCountTask task)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
