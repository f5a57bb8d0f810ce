package app.tasks;

import android.content.DialogInterface;

public class EmptyOkListenerC
        implements DialogInterface.OnClickListener
{
    public EmptyOkListenerC(ReOrderTask paramReOrderTask)
    {
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }
}
