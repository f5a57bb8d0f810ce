/*
 * Ok handler for ApprovalOfficerTask's error dialog; it stores nothing and its click body is
 * empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class ApprovalOfficerOkListener
        implements DialogInterface.OnClickListener
{
    public ApprovalOfficerOkListener(ApprovalOfficerTask task)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
