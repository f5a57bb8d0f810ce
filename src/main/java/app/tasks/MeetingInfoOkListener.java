package app.tasks;

import android.content.DialogInterface;

public class MeetingInfoOkListener
        implements DialogInterface.OnClickListener
{
    public MeetingInfoOkListener(MeetingInfoTask paramCheckInTask) {}

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
