/*
 * Sets up the leave screen: a bold heading placed in the action bar as a custom view on a blue
 * background, and two buttons. One button is wired to LeaveApplyClickListener and the other to
 * LeaveListButtonListener, each given this activity.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.LayoutHelper;
import app.listeners.LeaveApplyClickListener;
import app.listeners.LeaveListButtonListener;

public class LeaveActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        // The heading is built in code so it can be the action bar's custom view; the default
        // title is switched off below.
        TextView headingTextView = new TextView(this);
        headingTextView.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        headingTextView.setText(getString(R.string.leave));
        // getDimension returns pixels, so the size is applied in PX to avoid scaling it twice.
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
        // These calls need the theme to provide a support action bar; without one
        // getSupportActionBar returns null and throws.
        getSupportActionBar().setCustomView(toolbarLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        ImageButton applyLeaveButton = findViewById(R.id.applyLeaveButton);
        // The listener receives the activity, so it has a context for whatever it opens.
        applyLeaveButton.setOnClickListener(new LeaveApplyClickListener(this));

        ImageButton listLeaveButton = findViewById(R.id.listLeaveButton);
        // The list button gets its own listener, also given this activity as its context.
        listLeaveButton.setOnClickListener(new LeaveListButtonListener(this));
    }
}
