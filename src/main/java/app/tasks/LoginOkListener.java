/*
 * Ok handler for LoginTask's error dialog; it stores nothing and its click body is empty.
 */
package app.tasks;

import android.content.DialogInterface;

public class LoginOkListener
        implements DialogInterface.OnClickListener
{
    public LoginOkListener(LoginTask task)
    {
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }
}
