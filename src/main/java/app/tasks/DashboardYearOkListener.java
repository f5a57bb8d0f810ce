package app.tasks;

import android.content.DialogInterface;

public class DashboardYearOkListener
        implements DialogInterface.OnClickListener
{
    public DashboardYearOkListener(DashboardYearTask paramDashboardYearTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
