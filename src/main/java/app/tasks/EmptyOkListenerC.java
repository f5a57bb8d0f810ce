/*
 * Ok handler used with ReOrderTask; it stores nothing and its click body is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListenerC
        implements DialogInterface.OnClickListener
{
    public EmptyOkListenerC(ReOrderTask task)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
