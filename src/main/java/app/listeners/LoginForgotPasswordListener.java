/*
 * When clicked, opens the forgot-password screen from the login activity it holds, using a plain
 * intent with no extras.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.galvivel.excelforte_shopping.ForgotPasswordActivity;
import com.galvivel.excelforte_shopping.LoginActivity;

public class LoginForgotPasswordListener implements View.OnClickListener {
    public final LoginActivity activity;
    public LoginForgotPasswordListener(LoginActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ForgotPasswordActivity.class));
    }
}
