/*
 * Shows the details of one customer whose id arrives as an intent extra keyed by the
 * selected_customer string resource. onCreate builds a custom action bar with a title and a users
 * label, then starts CustomerInfoTask with that id. showCustomerInfo parses a JSON response and
 * fills five fields, and tapping the users label opens UserListActivity for the same customer id.
 */
package com.galvivel.excelforte_shopping;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.tasks.CustomerInfoTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerInfoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);

        // The title is built in code as bold Open Sans at the heading size, in white on the blue
        // bar set further down.
        TextView titleTextView = new TextView(this);
        Typeface headingFace = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        titleTextView.setTypeface(headingFace, Typeface.BOLD);
        titleTextView.setText(getString(R.string.customer_info));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        titleTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);

        TextView userTextView = new TextView(this);
        userTextView.setTypeface(headingFace, Typeface.BOLD);
        userTextView.setText(getString(R.string.users));
        userTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
        userTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        userTextView.setGravity(Gravity.CENTER_VERTICAL);
        userTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the intent again at click time and forwarded under the same
                // key.
                String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));
                Intent intent = new Intent(CustomerInfoActivity.this,UserListActivity.class);
                intent.putExtra(getString(R.string.selected_customer), customerId);
                startActivity(intent);
            }
        });

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams paramHeading = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The title and the users label share the horizontal bar by layout weight, 0.2 and 0.8.
        paramHeading.weight=0.2f;

        linearLayout.addView(titleTextView,paramHeading);

        LinearLayout.LayoutParams paramUser = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramUser.weight=0.8f;

        linearLayout.addView(userTextView,paramUser);
        getSupportActionBar().setCustomView(linearLayout);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Disable the Title Text
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Display the Custom View
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // A missing extra gives a null id, which is passed to the task unchanged.
        String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));

        new CustomerInfoTask(this).execute(customerId);

    }



    /**
     * Expects responseObject to hold at least one customer and reads only the first. An empty
     * array or any missing key throws, and the catch shows a toast while the text views keep
     * whatever they showed before.
     */
    public void showCustomerInfo(String response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");

            JSONObject customer = (JSONObject) jsonArray.get(0);
            String customerName = customer.getString("customerName");
            String contactPerson = customer.getString("contactPerson");
            String email = customer.getString("email");
            String address = customer.getString("address");
            String work = customer.getString("work");

            TextView customerNameTextView = findViewById(R.id.customerNameTextView);
            customerNameTextView.setText(" : "+customerName);

            TextView contactPersonNameTextView = findViewById(R.id.contactPersonTextView);
            contactPersonNameTextView.setText(" : "+contactPerson);

            TextView emailTextView = findViewById(R.id.emailTextView);
            emailTextView.setText(" : "+email);

            TextView addressTextView = findViewById(R.id.addressTextView);
            addressTextView.setText(" : "+address);

            TextView workTextView = findViewById(R.id.workTextView);
            workTextView.setText(" : "+work);



        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

}
