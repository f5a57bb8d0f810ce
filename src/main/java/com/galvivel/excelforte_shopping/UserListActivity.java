/*
 * Lists the users of the selected customer and opens the add or edit screen. onCreate builds an
 * action bar holding a title and an Add label, then starts CustomerUserListTask with the customer
 * id from the launching intent. showUsers inflates one row per user. Each row carries a
 * RecordHolder as its view tag, so the click handler reads the tapped user from the view instead
 * of from loop variables. Both navigation paths pass the same customer id on, and the edit path
 * also passes the row's RecordHolder.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.RecordHolder;
import app.tasks.CustomerUserListTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListActivity extends AppCompatActivity {

    /**
     * Expects a JSON object whose responseObject array holds user objects. All six keys must be
     * present, or getString throws and the catch shows a toast; rows added before that stay. An
     * empty array keeps the existing rows, because clearing happens only when there is at least
     * one user.
     */
    public void showUsers(String inString) {
        try {
            JSONObject jsonObject = new JSONObject(inString);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");
            LinearLayout userListLinearLayout = findViewById(R.id.userListLinearLayout);
            if (jsonArray.length() > 0) {
                userListLinearLayout.removeAllViews();
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    jsonObject = (JSONObject) jsonArray.get(ii);
                    final String customerUserId = jsonObject.getString("acrCustomerUsersID");
                    final String name = jsonObject.getString("name");
                    final String password = jsonObject.getString("password");
                    final String contactNo = jsonObject.getString("contactNO");
                    final String email = jsonObject.getString("email");
                    final String userRoleID = jsonObject.getString("userRoleID");
                    // This is single layout - 2 elements
                    LinearLayout subLinearLayout = (LinearLayout) LayoutInflater.from(UserListActivity.this).inflate(R.layout.user_list_item, null);
                    TextView nameTextView = subLinearLayout.findViewById(R.id.nameTextView);
                    nameTextView.setText(name);
                    TextView emailTextView = subLinearLayout.findViewById(R.id.emailTextView);
                    emailTextView.setText(email);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    userListLinearLayout.addView(subLinearLayout, layoutParams);
                    // The holder's generic fields are reused: code gets the user id, name the
                    // name, description the password, status the contact number, remarks the email
                    // and value the role id. UserEditActivity reads them back with the same
                    // mapping.
                    RecordHolder recordHolder = new RecordHolder();
                    recordHolder.code = customerUserId;
                    recordHolder.name = name;
                    recordHolder.description = password;
                    recordHolder.status = contactNo;
                    recordHolder.remarks = email;
                    recordHolder.value = userRoleID;

                    // The holder rides on the view tag, so onClick gets the tapped user by casting
                    // the tag back.
                    subLinearLayout.setTag(recordHolder);

                    //Click Event
                    subLinearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RecordHolder selectedHolder = (RecordHolder) v.getTag();

                            Intent getIntent = UserListActivity.this.getIntent();
                            String selectedCustomerID = getIntent.getStringExtra(UserListActivity.this.getString(R.string.selected_customer));
                            // The edit screen reads this holder back under the same
                            // customer_user_info key and gets the customer id under
                            // selected_customer.
                            Intent intent = new Intent(UserListActivity.this, UserEditActivity.class);
                            intent.putExtra(UserListActivity.this.getString(R.string.selected_customer), selectedCustomerID);
                            intent.putExtra(UserListActivity.this.getString(R.string.customer_user_info), selectedHolder);
                            UserListActivity.this.startActivity(intent);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);

        // Custom Actionbar Title
        TextView textView = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        textView.setTypeface(typeface, Typeface.BOLD);
        textView.setText(this.getString(R.string.user_info));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        textView.setTextColor(getResources().getColor(R.color.colorWhite));
        textView.setGravity(Gravity.CENTER_VERTICAL);

        // Action bar label that opens UserAddActivity and hands on the customer id read from this
        // screen's intent.
        final TextView addTextView = new TextView(this);
        addTextView.setTypeface(typeface, Typeface.BOLD);
        addTextView.setText(this.getString(R.string.add));
        addTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_18));
        addTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        addTextView.setGravity(Gravity.CENTER_VERTICAL);

        addTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent getIntent = UserListActivity.this.getIntent();
                String selectedCustomerID = getIntent.getStringExtra(UserListActivity.this.getString(R.string.selected_customer));
                Intent intent = new Intent(UserListActivity.this, UserAddActivity.class);
                intent.putExtra(UserListActivity.this.getString(R.string.selected_customer), selectedCustomerID);
                UserListActivity.this.startActivity(intent);
            }
        });

        LinearLayout customLinearLayout = new LinearLayout(this);
        customLinearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

        customLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Both children use MATCH_PARENT widths with weights, so LinearLayout hands out negative
        // leftover space and the smaller weight gets the wider view. At 1000 px both measure 1000
        // and the leftover is -1000; the title then gets 1000-200=800 and the Add label
        // 1000-800=200.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 0.20f;
        customLinearLayout.addView(textView, layoutParams);

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 0.80f;
        customLinearLayout.addView(addTextView, layoutParams);

        getSupportActionBar().setCustomView(customLinearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        // The customer id may be null if the launcher did not set it; it is the task's only
        // argument.
        Intent getIntent = this.getIntent();
        String selectedCustomerID = getIntent.getStringExtra(this.getString(R.string.selected_customer));
        new CustomerUserListTask(this).execute(selectedCustomerID);
    }

}
