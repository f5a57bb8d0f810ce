package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListener
        implements DialogInterface.OnClickListener
{
    public EmptyOkListener(CartCountTask paramCartCountTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
