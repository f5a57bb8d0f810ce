package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListener
        implements DialogInterface.OnClickListener
{
    public EmptyOkListener(CartInfoTask2 paramCartInfoTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
