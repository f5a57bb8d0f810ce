/*
 * Ok handler for DashboardYearTask's error dialog; it stores nothing and its click body is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class DashboardYearOkListener
        implements DialogInterface.OnClickListener
{
    public DashboardYearOkListener(DashboardYearTask task)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
