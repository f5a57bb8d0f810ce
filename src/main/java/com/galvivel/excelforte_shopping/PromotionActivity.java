/*
 * Lists promotional stock items for one customer and lets the user change quantities, view price
 * details and send an item to the cart. onCreate sets a custom action-bar title and starts
 * CustomerLocationTask. loadCustomers takes a JSON string whose responseObject array lists
 * customers, then fills or locks the customer picker and calls loadPromotions. loadPromotions
 * starts PromotionTask with a customer id and a second number. showPromotions rebuilds one row per
 * promotion from a similar JSON string. The chosen customer is held in selectedCustomer, which the
 * picker sets and the cart buttons read, and each row's image is fetched by its own ImageLoadTask.
 */
package com.galvivel.excelforte_shopping;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.tasks.UpdateCartTask;
import app.tasks.CustomerLocationTask;
import app.tasks.PromotionTask;
import app.listeners.PromotionDialogFragment;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionActivity extends AppCompatActivity {

    /**
     * Starts with an empty id so the cart button can tell that no customer has been chosen yet;
     * loadCustomers and the picker replace it.
     */
    public Customer selectedCustomer = new Customer("", "");

    /**
     * Only result[0] is read. It must be JSON with a responseObject array of objects holding
     * customerID and customerName, or the catch below shows the parse error as a toast.
     */
    public void loadCustomers(String[] result) {
        try {
            final AutoCompleteTextView customerAutoCompleteTextView = findViewById(R.id.customerAutoCompleteTextView);
            // Login details come from a private preferences file named by the login_user_name
            // string. Missing keys read as empty strings, so isCustomer is then not "true" and the
            // picker branch runs.
            SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
            String isCustomer = sharedpreferences.getString(getString(R.string.login_customer), "");
            String customerId = sharedpreferences.getString(getString(R.string.login_customer_id), "");

            // A logged-in customer sees only its own promotions: the id comes from preferences,
            // the name is looked up in the list, and the field is made unfocusable.
            if (isCustomer.equalsIgnoreCase("true")) {
                // Set before the search so the id is kept even if no list entry matches; the name
                // then stays empty and the text field is left unchanged.
                selectedCustomer = new Customer(customerId, "");
                JSONObject jsonRootObject = new JSONObject(result[0]);
                JSONArray jsonArray = jsonRootObject.getJSONArray("responseObject");
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    String cid = object.getString("customerID");
                    if (customerId.equals(cid)) {
                        selectedCustomer = new Customer(customerId, object.getString("customerName"));
                        customerAutoCompleteTextView.setText(object.getString("customerName"));
                        break;
                    }
                }
                customerAutoCompleteTextView.setFocusable(false);
                // The second argument is the stored id parsed as an integer, so a non-numeric id
                // throws and ends in the catch toast without loading promotions.
                loadPromotions(selectedCustomer.customerId, Integer.valueOf(customerId));
                return;
            }

            // Other users get every customer in the response as a suggestion, in response order.
            JSONObject jsonRootObject = new JSONObject(result[0]);
            JSONArray jsonArray = jsonRootObject.getJSONArray("responseObject");
            List<Customer> customers = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject object = (JSONObject) jsonArray.get(i);
                customers.add(new Customer(object.getString("customerID"), object.getString("customerName")));
            }

            // The adapter shows each Customer through its toString, so the dropdown rows and the
            // text filter both use customerName.
            final ArrayAdapter<Customer> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, customers);
            customerAutoCompleteTextView.setAdapter(adapter);

            // With a threshold of 1, typing a single character starts filtering.
            customerAutoCompleteTextView.setThreshold(1);
            // Touching the field opens the dropdown even before any text is typed. Returning false
            // lets the normal touch handling, such as focus and cursor placement, still run.
            customerAutoCompleteTextView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    customerAutoCompleteTextView.showDropDown();
                    return false;
                }
            });

            customerAutoCompleteTextView.setFocusableInTouchMode(true);
            customerAutoCompleteTextView.setFocusable(true);
            // The first customer is preselected and its promotions are loaded at once. With an
            // empty list nothing is selected and the promotion area is left as it was.
            if (jsonArray.length() > 0) {
                JSONObject object = (JSONObject) jsonArray.get(0);
                selectedCustomer = new Customer(object.getString("customerID"), object.getString("customerName"));
                // Passing false sets the text without running the filter, so the dropdown does not
                // pop open on load.
                customerAutoCompleteTextView.setText(selectedCustomer.customerName, false);
                loadPromotions(selectedCustomer.customerId, 1);
            }

            customerAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem reads the adapter's current, possibly filtered, list, so the
                    // position matches the row that was tapped.
                    selectedCustomer = adapter.getItem(position);
                    // Rejects an entry with an empty id. selectedCustomer still holds that entry,
                    // so the cart button will refuse it too.
                    if (selectedCustomer.customerId.equals("")) {
                        Toast.makeText(PromotionActivity.this, "Pls select valid Customer", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    loadPromotions(selectedCustomer.customerId, 1);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);

        // The title is drawn by a TextView in a custom action-bar view. For that reason the
        // default title is hidden below and the up arrow is shown.
        TextView tv = new TextView(this);
        tv.setTypeface(tv.getTypeface(), Typeface.NORMAL);
        tv.setText(getString(R.string.promotion));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        tv.setTextColor(getResources().getColor(R.color.colorWhite));
        tv.setGravity(Gravity.LEFT);
        LinearLayout layout = new LinearLayout(this);
        LayoutHelper.addView(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, layout, LinearLayout.VERTICAL, tv);
        getSupportActionBar().setCustomView(layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.colorBlue));
        getSupportActionBar().setBackgroundDrawable(color);

        // Started after setContentView. loadCustomers and showPromotions find their views in this
        // layout by id, so the layout must already be in place.
        CustomerLocationTask cl = new CustomerLocationTask(this);
        cl.execute();
    }

    /**
     * Parses response as JSON with a responseObject array. Each field named below must be present,
     * or getString throws and the catch shows a toast, keeping any rows added before the failing
     * one.
     */
    public void showPromotions(String response) {

        try {
            JSONObject jsonRootObject = new JSONObject(response);
            JSONArray jsonArray = jsonRootObject.getJSONArray("responseObject");
            final LinearLayout promotionLayout = findViewById(R.id.promotionLinearLayout);
            // Old rows are cleared first so each child index equals the loop index i, which the
            // button listeners use to find their row.
            promotionLayout.removeAllViews();

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    final String inventoryId = object.getString("inventoryID");
                    String inventoryImage = object.getString("inventoryImage");
                    String description = object.getString("description");
                    final String wholesalePrice = object.getString("wholesalePrice");
                    String currentPrice = object.getString("currentPrice");
                    // The discount is wholesale price minus current price as a double. For
                    // example, "12.50" and "10.00" give 2.5, shown as "2.5"; a non-numeric price
                    // throws NumberFormatException.
                    double discountValue = Double.valueOf(object.getString("wholesalePrice")) - Double.valueOf(object.getString("currentPrice"));
                    final String discount = String.valueOf(discountValue);
                    final String unitPrice = object.getString("wholesalePrice");
                    final String promotionValue = object.getString("promotionValue");
                    // These finals are captured by the info button's listener, so the dialog shows
                    // the values from this response even after the row's quantity is edited.
                    final String netPrice = currentPrice;
                    final String customerQuantity = object.getString("customerQuantity");
                    final String customerQuantityPrice = object.getString("customerQuantityPrice");
                    final String focQuantity = object.getString("focQuantity");
                    final String foc = object.getString("focQuantityValue");

                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    // Inflated with no parent, so the row's layout parameters come from the params
                    // built at the end of the loop.
                    LinearLayout itemLayout = (LinearLayout) layoutInflater.inflate(R.layout.promotion_item, null);
                    ImageButton productImageButton = itemLayout.findViewById(R.id.productImageButton);
                    // Each row gets its own task, which loads the image off the main thread and
                    // sets it on this button when done.
                    ImageLoadTask imageLoadTask = new ImageLoadTask(productImageButton);
                    imageLoadTask.execute(inventoryImage);
                    TextView productNameTextView = itemLayout.findViewById(R.id.productNameTextView);
                    productNameTextView.setText(description);
                    TextView usualTextView = itemLayout.findViewById(R.id.usualTextView);
                    usualTextView.setText(wholesalePrice);
                    TextView currentTextView = itemLayout.findViewById(R.id.currentTextView);
                    currentTextView.setText(currentPrice);
                    TextView discountTextView = itemLayout.findViewById(R.id.discountTextView);
                    discountTextView.setText(discount);
                    EditText qtyEditText = itemLayout.findViewById(R.id.qtyEditText);
                    // The quantity field starts at the customerQuantity value from the response.
                    qtyEditText.setText(customerQuantity);

                    Button decrementButton = itemLayout.findViewById(R.id.decrementButton);
                    // The tag holds the row index, which promotionLayout.getChildAt uses to reach
                    // this row's quantity field.
                    decrementButton.setTag(i);
                    decrementButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout layout = (LinearLayout) promotionLayout.getChildAt((int) v.getTag());

                            EditText qtyEditText = layout.findViewById(R.id.qtyEditText);
                            String str = qtyEditText.getText().toString();
                            // An empty field is left alone. This button never takes the count
                            // below 1, so 1 stays 1 and 0 stays 0.
                            if (str.length() > 0) {
                                int qty = Integer.valueOf(str);
                                if (qty > 1) {
                                    --qty;
                                    qtyEditText.setText(String.valueOf(qty));
                                }
                            }
                        }
                    });


                    Button incrementButton = itemLayout.findViewById(R.id.incrementButton);
                    incrementButton.setTag(i);
                    incrementButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LinearLayout layout = (LinearLayout) promotionLayout.getChildAt((int) v.getTag());

                            EditText qtyEditText = layout.findViewById(R.id.qtyEditText);
                            String str = qtyEditText.getText().toString();
                            // Only a non-empty field is incremented, for example 3 becomes 4;
                            // empty text is ignored.
                            if (str.length() > 0) {
                                int qty = Integer.valueOf(str);
                                ++qty;
                                qtyEditText.setText(String.valueOf(qty));
                            }
                        }
                    });

                    ImageButton infoButton = itemLayout.findViewById(R.id.infoButton);
                    infoButton.setTag(R.string.row_num, i);

                    infoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog receives the captured promotion values as string
                            // arguments under the keys shown, and can be dismissed by the usual
                            // cancel actions.
                            PromotionDialogFragment dialog = new PromotionDialogFragment();
                            Bundle args = new Bundle();
                            args.putString("unit_price", unitPrice);
                            args.putString("discount_promotion", promotionValue);
                            args.putString("net_price", netPrice);
                            args.putString("quantiti", customerQuantity);
                            args.putString("qunit_price", customerQuantityPrice);
                            args.putString("fquantiti", focQuantity);
                            args.putString("foc", foc);
                            dialog.setArguments(args);
                            dialog.setCancelable(true);
                            dialog.show(getSupportFragmentManager(), "promotion_dialog");
                        }
                    });


                    ImageButton cartButton = itemLayout.findViewById(R.id.cartButton);
                    // The item id and the row index are stored under resource-id keys, so one view
                    // can hold both tags.
                    cartButton.setTag(R.string.item_id, inventoryId);
                    cartButton.setTag(R.string.row_num, i);
                    cartButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                String id = (String) view.getTag(R.string.item_id);
                                int rowNum = (int) view.getTag(R.string.row_num);
                                // Description, price and quantity are read back from the row's
                                // views, so the cart gets what is on screen, including a quantity
                                // the user changed.
                                LinearLayout layout = (LinearLayout) promotionLayout.getChildAt(rowNum);
                                String description = ((TextView) layout.findViewById(R.id.productNameTextView)).getText().toString();
                                String amt = ((TextView) layout.findViewById(R.id.currentTextView)).getText().toString();
                                String quantity = ((EditText) layout.findViewById(R.id.qtyEditText)).getText().toString();
                                // An empty quantity or one of 0 or less is refused with a toast
                                // before any cart request is built.
                                if (quantity.length() > 0) {
                                    int qty = Integer.valueOf(quantity);
                                    if (qty > 0) {
                                        SharedPreferences sharedpreferences = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
                                        // A missing user id is sent as "0".
                                        String userId = sharedpreferences.getString(getString(R.string.login_user_id), "0");

                                        String customerId = selectedCustomer.customerId;
                                        // An empty id is the initial value of selectedCustomer, so
                                        // adding to the cart fails until a customer is set.
                                        if (customerId.equals("")) {
                                            Toast.makeText(PromotionActivity.this, "Pls select valid Customer", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        Calendar calendar = Calendar.getInstance();
                                        // The timestamp uses day-month-year with 24-hour time in
                                        // the device's default time zone.
                                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                        String currentTime = sdf.format(calendar.getTime());

                                        JSONObject cartItem = new JSONObject();
                                        // Each new line is sent with a temp id of 0 and an empty
                                        // modified time. unitPrice is the current, discounted
                                        // price text taken from the row.
                                        cartItem.put("salesOrderTempID", 0);
                                        cartItem.put("iNVInventoryItemHeaderID", id);
                                        cartItem.put("quantity", qty);
                                        cartItem.put("unitPrice", amt);
                                        cartItem.put("description", description);
                                        cartItem.put("userID", userId);
                                        cartItem.put("acrCustomerID", customerId);
                                        cartItem.put("createdDateTime", currentTime);
                                        cartItem.put("modifiedDateTime", "");
                                        // A new task is made for each tap because an AsyncTask can
                                        // be executed only once.
                                        UpdateCartTask uct = new UpdateCartTask(PromotionActivity.this);
                                        uct.execute(cartItem);
                                    } else {
                                        Toast.makeText(PromotionActivity.this, "Pls enter Quantity > 0.", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PromotionActivity.this, "Pls enter valid Quantity.", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(PromotionActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are given in pixels, not dp.
                    params.setMargins(25, 10, 25, 10);
                    promotionLayout.addView(itemLayout, params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the string pair [customerId, plNo] and runs a new PromotionTask with it. For example,
     * ("15", 1) gives ["15", "1"].
     */
    public final void loadPromotions(String customerId, int plNo) {
        PromotionTask pt = new PromotionTask(this);
        String[] params = {customerId, String.valueOf(plNo)};
        pt.execute(params);
    }

    /**
     * Holds a customer id and name. toString returns only the name, which is what the picker shows
     * and filters on.
     */
    public static class Customer {
        public String customerId;
        public String customerName;

        public Customer(String id, String name) {
            customerId = id;
            customerName = name;
        }

        @Override
        public String toString() {
            return this.customerName;
        }
    }


    /**
     * Inner task bound to one button; each run downloads one image for that button.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        public ImageButton imageButton = null;

        public ImageLoadTask(ImageButton button) {
            imageButton = button;
        }

        /**
         * Only the first URL is used. Spaces become %20 before the URL is opened, and other
         * characters are passed as they are. Null or blank input, or any load or decode failure,
         * returns null.
         */
        @Override
        public Bitmap doInBackground(String... urls) {
            Bitmap image = null;
            if(urls[0] != null && urls[0].trim().length() > 0) {
                try {
                    String encodedUrl = urls[0].replaceAll(" ", "%20");
                    InputStream in = new URL(encodedUrl).openStream();
                    image = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return image;
        }

        /**
         * Runs on the main thread. A null result leaves the button's existing image in place.
         */
        @Override
        public void onPostExecute(Bitmap result) {
            if(result != null) {
                imageButton.setImageBitmap(result);
            }
        }
    }

}
