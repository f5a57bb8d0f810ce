/*
 * Sets up a password change form under a custom action bar title. The submit button hands the work
 * to ChangePasswordListener, which gets this activity. The keyboard stays hidden until a field is
 * tapped. isNotBlank gives callers a simple check for empty fields.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ChangePasswordListener;

public class ChangePasswordActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        TextView titleTV = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        titleTV.setTypeface(typeface, Typeface.BOLD);
        titleTV.setText(getString(R.string.change_password));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        titleTV.setTextColor(getResources().getColor(R.color.colorWhite));
        titleTV.setGravity(Gravity.LEFT);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        parentLayout.addView(titleTV);

        getSupportActionBar().setCustomView(parentLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        Button submitButton = findViewById(R.id.submitButton);
        submitButton.setOnClickListener(new ChangePasswordListener(this));

        // Keeps the soft keyboard from opening when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * True when the value has any non-whitespace character: "" and "   " give false, " a " gives
     * true. A null value throws a NullPointerException instead of returning false.
     */
    public boolean isNotBlank(String value) {
        if (value.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

}
