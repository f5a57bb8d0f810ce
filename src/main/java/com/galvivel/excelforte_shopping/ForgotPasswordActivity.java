/*
 * Shows the forgot-password form under an action-bar heading built in code, with the same
 * custom-view setup as the other screens. It hands the submit button to
 * ForgotPasswordSubmitListener, which receives this activity, and keeps the soft keyboard hidden
 * when the screen opens. isNotBlank is a public helper that reports whether a string has any
 * non-whitespace character.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.LayoutHelper;
import app.listeners.ForgotPasswordSubmitListener;

public class ForgotPasswordActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        TextView headingTextView = new TextView(this);
        headingTextView.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        headingTextView.setText(getString(R.string.forgot_password));
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        headingTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headingTextView.setGravity(Gravity.LEFT);

        LinearLayout toolbarLayout = new LinearLayout(this);
        LayoutHelper.addView(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                toolbarLayout,
                LinearLayout.VERTICAL,
                headingTextView
        );
        getSupportActionBar().setCustomView(toolbarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        Button submitButton = findViewById(R.id.submitButton);
        // The listener is given the activity, so it can reach this screen's views and call
        // isNotBlank.
        submitButton.setOnClickListener(new ForgotPasswordSubmitListener(this));

        // ALWAYS_HIDDEN stops the keyboard from opening by itself when the activity starts, even
        // if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Trims and then checks the length, so "  " gives false and " a " gives true. A null value
     * throws NullPointerException rather than returning false.
     */
    public boolean isNotBlank(String value) {
        return value.trim().length() > 0;
    }
}
