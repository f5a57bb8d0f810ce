package app.tasks;

import android.content.DialogInterface;

public class LoginOkListener
        implements DialogInterface.OnClickListener
{
    public LoginOkListener(LoginTask paramLoginTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
