package app.tasks;

import android.content.DialogInterface;

public class ApprovalOfficerOkListener
        implements DialogInterface.OnClickListener
{
    public ApprovalOfficerOkListener(ApprovalOfficerTask paramApprovalOfficerTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
