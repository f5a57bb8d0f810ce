/*
 * Builds the customer-selection screen of the sales order flow. It sets a bold custom title in the
 * action bar, gives each of six buttons a listener built with this activity, and hides parts of
 * the screen according to the login stored in SharedPreferences. The shared state is
 * selectedCustomer. It starts with an empty id and name, becomes the logged-in customer's id for
 * customer logins, and otherwise is replaced when the user picks an autocomplete row. For other
 * logins onCreate starts CustomerLocationTask, and loadCustomersAndBranches turns two JSON
 * response strings into the customer autocomplete list and the location spinner. Customer and
 * InventoryBranch pair an id with a label that toString returns, which ArrayAdapter shows as the
 * row text.
 */
package com.galvivel.excelforte_shopping;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.tasks.CustomerLocationTask;
import app.listeners.ProceedToProductsListener;
import app.listeners.OpenSalesOrderHistoryListener;
import app.listeners.OpenStatementListener;
import app.listeners.OpenDashboardListener;
import app.listeners.OpenOutstandingInvoiceListener;
import app.listeners.OpenCustomerInfoListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SalesOrderActivity extends AppCompatActivity {
    /**
     * Keeps an empty id and name until a customer login or a dropdown pick replaces it. It is
     * public, so code holding this activity can read it.
     */
    public Customer selectedCustomer = new Customer("", "");


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order);
        TextView title = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        title.setTypeface(typeface, Typeface.BOLD);
        title.setText(getString(R.string.customer));
        // The unit is COMPLEX_UNIT_PX because getDimension already returns pixels, so passing sp
        // here would scale the size a second time.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        title.setTextColor(getResources().getColor(R.color.colorWhite));
        title.setGravity(Gravity.LEFT);

        LinearLayout titleLinearLayout = new LinearLayout(this);
        LayoutHelper.addView(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, titleLinearLayout, LinearLayout.VERTICAL, title);

        // The custom view shows only because setDisplayShowCustomEnabled(true) is set below, and
        // the default title is hidden so it does not appear beside it.
        getSupportActionBar().setCustomView(titleLinearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        Button nextButton = findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new ProceedToProductsListener(this));

        Button historyButton = findViewById(R.id.historyButton);
        historyButton.setOnClickListener(new OpenSalesOrderHistoryListener(this));

        Button accountButton = findViewById(R.id.statementAccountButton);
        accountButton.setOnClickListener(new OpenStatementListener(this));

        Button dashboardButton = findViewById(R.id.dashboardButton);
        dashboardButton.setOnClickListener(new OpenDashboardListener(this));

        Button outstandingInvoiceButton = findViewById(R.id.outstandingInvoiceButton);
        outstandingInvoiceButton.setOnClickListener(new OpenOutstandingInvoiceListener(this));

        Button customerInfoButton = findViewById(R.id.customerInfoButton);
        customerInfoButton.setOnClickListener(new OpenCustomerInfoListener(this));

        // Missing keys default to "", so with no stored login the checks below are false and
        // onCreate falls through to the task branch.
        SharedPreferences prefs = getSharedPreferences(getString(R.string.login_user_name), MODE_PRIVATE);
        String isCustomerLogin = prefs.getString(getString(R.string.login_customer), "");
        String loginCustomerId = prefs.getString(getString(R.string.login_customer_id), "");
        // The comparison ignores case, so "TRUE" also counts. A customer login has a fixed
        // customer, so the customer picker and the location spinner are hidden.
        if (isCustomerLogin.equalsIgnoreCase("true")) {
            AutoCompleteTextView customerComboTextView = findViewById(R.id.customerAutoCompleteTextView);
            customerComboTextView.setVisibility(View.GONE);
            Spinner locationSpinner = findViewById(R.id.locationSpinner);
            locationSpinner.setVisibility(View.GONE);

            // Only the id is known from preferences, so the name stays empty.
            selectedCustomer = new Customer(loginCustomerId,"");
            // The cashier role also hides every button except next. The repeated findViewById
            // calls return the same views that are already held above.
            if (prefs.getString(getString(R.string.login_user_role), "").equals(getString(R.string.customer_cashier)))
            {
                historyButton = findViewById(R.id.historyButton);
                historyButton.setVisibility(View.GONE);
                accountButton = findViewById(R.id.statementAccountButton);
                accountButton.setVisibility(View.GONE);
                dashboardButton = findViewById(R.id.dashboardButton);
                dashboardButton.setVisibility(View.GONE);
                outstandingInvoiceButton = findViewById(R.id.outstandingInvoiceButton);
                outstandingInvoiceButton.setVisibility(View.GONE);
                customerInfoButton = findViewById(R.id.customerInfoButton);
                customerInfoButton.setVisibility(View.GONE);
            }
        } else {
            // For non-customer logins the dropdown and spinner stay empty until
            // loadCustomersAndBranches fills them.
            CustomerLocationTask task = new CustomerLocationTask(this);
            task.execute();
        }
    }

    /**
     * Expects results[0] to be the customer response and results[1] the branch response, each a
     * JSON object with a "responseObject" array. A parse error, a missing key or an array shorter
     * than two ends in the catch block and a toast. Work done before the failure stays, so
     * customers can load even when branch parsing fails.
     */
    public void loadCustomersAndBranches(String[] results) {
        try {
            // Load customers
            JSONObject object = new JSONObject(results[0]);
            JSONArray customerArray = object.getJSONArray("responseObject");
            ArrayList<Customer> customerList = new ArrayList<>();
            for (int i = 0; i < customerArray.length(); i++) {
                // The cast needs each element to be a JSON object; anything else throws
                // ClassCastException, which the catch block handles.
                JSONObject customerObject = (JSONObject) customerArray.get(i);
                Customer customer = new Customer(customerObject.getString("customerID"), customerObject.getString("customerName"));
                customerList.add(customer);
            }
            final AutoCompleteTextView customerAutoCompleteTextView = findViewById(R.id.customerAutoCompleteTextView);
            final ArrayAdapter<Customer> customerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, customerList);
            customerAutoCompleteTextView.setAdapter(customerAdapter);

            // With a threshold of 1, suggestions appear after one typed character.
            customerAutoCompleteTextView.setThreshold(1);
            // A touch shows the full list before anything is typed. Returning false lets normal
            // touch handling, such as focus and the cursor, go on.
            customerAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    customerAutoCompleteTextView.showDropDown();
                    return false;
                }
            });

            customerAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only picking a row changes selectedCustomer; typing text alone leaves the
                    // previous choice in place.
                    Customer customer = customerAdapter.getItem(position);
                    selectedCustomer = customer;
                }
            });

            // Load branch
            Spinner locationSpinner = findViewById(R.id.locationSpinner);

            // Reuses object for the second response string.
            object = new JSONObject(results[1]);
            JSONArray branchArray = object.getJSONArray("responseObject");
            ArrayList<InventoryBranch> branchList = new ArrayList<>();
            for (int i = 0; i < branchArray.length(); i++) {
                JSONObject branchObject = (JSONObject) branchArray.get(i);
                InventoryBranch branch = new InventoryBranch(branchObject.getString("inventoryBranchesID"), branchObject.getString("title"));
                branchList.add(branch);
            }

            // The rows use the app's own spinner layouts. Once the adapter is set, the spinner
            // selects the first branch by default.
            ArrayAdapter<InventoryBranch> locationAdapter = new ArrayAdapter<>(this, R.layout.hap_spinner_item, branchList);
            locationAdapter.setDropDownViewResource(R.layout.hap_spinner_dropdown);

            locationSpinner.setAdapter(locationAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * toString returns the name, so the autocomplete rows and the text placed in the field after a
     * pick show names, not ids.
     */
    public static class Customer {
        public String id;
        public String customerName;

        public Customer(String id, String name) {
            this.id = id;
            customerName = name;
        }

        @Override
        public String toString() {
            return customerName;
        }
    }

    /**
     * toString returns branchName, so the spinner rows show branch titles while the id stays on
     * the object.
     */
    public static class InventoryBranch {
        public String id;
        public String branchName;

        public InventoryBranch(String id, String name) {
            this.id = id;
            branchName = name;
        }

        @Override
        public String toString() {
            return branchName;
        }
    }
}
