/*
 * Ok handler for MeetingInfoTask's error dialog; it stores nothing and its click is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class MeetingInfoOkListener
        implements DialogInterface.OnClickListener
{
    public MeetingInfoOkListener(MeetingInfoTask task) {}

    public void onClick(DialogInterface dialog, int which) {}
}
