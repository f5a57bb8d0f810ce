/*
 * Ok handler used with MeetingListTask; the task is ignored and the click body is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListenerB
        implements DialogInterface.OnClickListener
{
    public EmptyOkListenerB(MeetingListTask task)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
