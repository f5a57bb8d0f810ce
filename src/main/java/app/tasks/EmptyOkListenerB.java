package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListenerB
        implements DialogInterface.OnClickListener
{
    public EmptyOkListenerB(MeetingListTask paramMeetingListTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
