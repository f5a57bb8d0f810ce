package app.listeners;

import android.view.View;
import android.widget.EditText;

import app.tasks.ForgotPasswordTask;

import com.galvivel.excelforte_shopping.ForgotPasswordActivity;
import com.galvivel.excelforte_shopping.R;

/**
 * Submit handler for the forgot-password form. It requires a non-blank email before starting the
 * request task.
 */
public class ForgotPasswordSubmitListener
        implements View.OnClickListener
{
    public final ForgotPasswordActivity activity;

    public ForgotPasswordSubmitListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // get email-id
        EditText et =
                (EditText)this.activity.
                        findViewById(R.id.emailIdEditText);

        // set errors to null
        et.setError(null);

        // The error is cleared before reading the text, so a earlier error does not remain after a
        // valid entry.
        String email = et.getText().toString();

        // email id is required
        if (!this.activity.isNotBlank(email))
        {
            // There was an error; don't submit and focus the first form field with an error.
            et.setError("Pls enter Email Id");
            et.requestFocus();
        } else {
            // submit forgot-password-request for processing
            new ForgotPasswordTask(this.activity).execute(email);
        }
    }
}
