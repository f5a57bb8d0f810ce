/*
 * Shows the current cart as one row per order line, with the net, tax and gross totals, a delivery
 * address picker and a cart count badge in a custom action bar. Data arrives in three steps, one
 * after another: onCreate starts the cart fetch, loadCartItems starts the address fetch when it is
 * done, and showDeliveryAddresses then starts the count fetch. Each result handler parses a JSON
 * string with a responseObject array. Any parse failure is caught and shown in a toast. Quantity
 * buttons and the remove button send update or remove tasks for a single line, keyed by its
 * salesOrderTempID.
 */
package com.galvivel.excelforte_shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.CartCheckoutListener;
import app.listeners.CartInfoSalesOrderListener;
import app.tasks.CartCountTask;
import app.tasks.CartInfoTask;
import app.tasks.CartInfoTask2;
import app.tasks.RemoveCartItemTask;
import app.tasks.UpdateCartTask;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartInfoActivity extends AppCompatActivity {
    /**
     * Count badge drawn over the cart icon in the action bar. It starts at "0" and is overwritten
     * only by setCartCount.
     */
    public TextView cartCountTextView;
    /**
     * Grouped, always two decimals: 1234.5 becomes "1,234.50" and 0 becomes "0.00". Separators
     * follow the default locale.
     */
    public DecimalFormat priceFormat = new DecimalFormat("###,###,##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_info);

        // The title and cart badge are built in code and set as the action bar's custom view, so
        // the action bar must exist here. getSupportActionBar() is called without a null check.
        TextView titleTV = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        titleTV.setTypeface(typeface, Typeface.BOLD);
        titleTV.setText(getString(R.string.cart_info));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        titleTV.setTextColor(getResources().getColor(R.color.colorWhite));
        titleTV.setGravity(Gravity.CENTER_VERTICAL);
        // The title and the cart group (weight 0.8) split the horizontal bar by layout weight.
        titleTV.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0.2f));

        ImageButton cartIV = new ImageButton(this);
        cartIV.setImageResource(R.drawable.cart_drawable);
        cartIV.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams cartIVLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        cartIV.setLayoutParams(cartIVLP);
        cartCountTextView = new TextView(this);
        cartCountTextView.setTypeface(typeface, Typeface.BOLD);
        cartCountTextView.setText("0");
        cartCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cart_text_size));
        cartCountTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        cartCountTextView.setGravity(Gravity.CENTER);
        cartCountTextView.setClickable(true);
        cartCountTextView.setBackground(getDrawable(R.drawable.rounded_textview));
        // The badge is wrapped in a RelativeLayout so it can sit on top of the icon, aligned to
        // the top and centered.
        RelativeLayout.LayoutParams cartCountLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        cartCountLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cartCountLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        cartCountTextView.setLayoutParams(cartCountLP);
        RelativeLayout cartRL = new RelativeLayout(this);
        cartRL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0.8f));
        cartRL.setGravity(Gravity.END);
        cartRL.addView(cartIV);
        cartRL.addView(cartCountTextView);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        parentLayout.addView(titleTV);
        parentLayout.addView(cartRL);

        // The custom view only shows once display-show-custom is enabled below. The default title
        // is switched off so it does not appear beside the custom view.
        getSupportActionBar().setCustomView(parentLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        Button continueShoppingBtn = findViewById(R.id.continueShoppingButton);
        continueShoppingBtn.setOnClickListener(new CartInfoSalesOrderListener(this));
        Button checkoutBtn = findViewById(R.id.checkoutButton);
        checkoutBtn.setOnClickListener(new CartCheckoutListener(this));
        // Starts the chain of fetches. Totals, addresses and the badge fill in only as each
        // response is handled.
        fetchCartItems();
    }

    /**
     * Rebuilds the whole item list from a cart response. It reads the first element of
     * responseObject; an empty array throws and ends in a toast, leaving the list empty. Each
     * salesOrderDetails entry inflates one order_cart_item row with image, name, SKU, price,
     * discount, FOC, quantity and three buttons, then appends it. The totals are set from the same
     * first element. On success it calls fetchDeliveryAddresses.
     */
    public void loadCartItems(String result) {
        try {
            LinearLayout productLinearLayout = findViewById(R.id.productLinearLayout);
            // Clearing first keeps child indices equal to the loop index i. The buttons rely on
            // this to find their own row with getChildAt(rowNum).
            productLinearLayout.removeAllViews();
            JSONObject resultJson = new JSONObject(result);
            JSONArray jsonArray = resultJson.getJSONArray("responseObject");
            JSONObject jsonObject = (JSONObject)jsonArray.get(0);

            JSONArray salesOrderDetailsArray = jsonObject.getJSONArray("salesOrderDetails");
            for (int i=0; i < salesOrderDetailsArray.length(); i++) {
                JSONObject jObj = (JSONObject)salesOrderDetailsArray.get(i);

                LayoutInflater inflater = LayoutInflater.from(this);
                LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.order_cart_item, null);

                ImageButton productImageButton = childLayout.findViewById(R.id.productImageButton);
                ProductImageLoader loader = new ProductImageLoader(productImageButton);
                loader.execute(new String[]{jObj.getString("imageUrl")});

                TextView productNameTV = childLayout.findViewById(R.id.productNameTextView);
                productNameTV.setText(jObj.getString("iNVInventoryItemHeaderName"));
                TextView skuTV = childLayout.findViewById(R.id.skuNoTextView);
                // SKU, discount and FOC values are appended to whatever label text the inflated
                // layout already holds. Every freshly inflated row therefore shows label plus
                // value.
                skuTV.setText(skuTV.getText().toString() + jObj.getString("skuNo"));

                TextView priceTV = childLayout.findViewById(R.id.productPriceTextView);
                // unitPrice comes back as a string, is parsed as a double and then formatted. A
                // non-numeric value throws and aborts the rest of the list.
                priceTV.setText(priceFormat.format(Double.valueOf(jObj.getString("unitPrice"))));
                TextView discountTV = childLayout.findViewById(R.id.discountTextView);
                discountTV.setText(discountTV.getText().toString() + jObj.getString("discountPercentage"));
                TextView focTV = childLayout.findViewById(R.id.focTextView);
                focTV.setText(focTV.getText().toString() + jObj.getString("foc"));

                EditText qtyET = childLayout.findViewById(R.id.qtyEditText);
                // The quantity may arrive with decimals. It is parsed as a double and truncated,
                // so "3.0" shows 3 and "2.9" shows 2.
                qtyET.setText(String.valueOf((int)Double.parseDouble(jObj.getString("quantity"))));

                Button decrementBtn = childLayout.findViewById(R.id.decrementButton);
                // Row index, item id and temp id are stored as view tags so the shared click logic
                // can rebuild the request without holding a reference to jObj.
                decrementBtn.setTag(R.string.row_num, i);
                decrementBtn.setTag(R.string.item_id, jObj.getString("iNVInventoryItemHeaderID"));
                decrementBtn.setTag(R.string.temp_id, jObj.getString("salesOrderTempID"));
                // The decrement handler lowers the quantity in the row's EditText by one and sends
                // the whole line to UpdateCartTask. It works from the current text, so manual
                // edits are included. At quantity 1 or below nothing is sent, so this button never
                // drops a line below 1. Removal goes through the remove button instead.
                decrementBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String itemId = (String) v.getTag(R.string.item_id);
                            String tempId = (String) v.getTag(R.string.temp_id);
                            int rowNum = (int)v.getTag(R.string.row_num);
                            LinearLayout childLayout = (LinearLayout) productLinearLayout.getChildAt(rowNum);
                            EditText qtyET = childLayout.findViewById(R.id.qtyEditText);
                            String qtyStr = qtyET.getText().toString();
                            if (qtyStr.length() > 0) {
                                // Typed text is parsed as a double and truncated. Non-numeric text
                                // throws and is shown as a toast by the catch below.
                                int qty = (int) Double.parseDouble(qtyStr);
                                if (qty > 1) {
                                    qty = qty - 1;
                                    qtyET.setText(String.valueOf(qty));

                                    TextView productNameTV = childLayout.findViewById(R.id.productNameTextView);
                                    String productName = productNameTV.getText().toString();
                                    TextView priceTV = childLayout.findViewById(R.id.productPriceTextView);
                                    // The price sent is the displayed, formatted text, with
                                    // grouping separators from priceFormat. For example, 1234.5 is
                                    // sent as "1,234.50".
                                    String price = priceTV.getText().toString();
                                    SharedPreferences sharedPref = getSharedPreferences(
                                            getString(R.string.login_user_name), Context.MODE_PRIVATE);
                                    // The user id comes from private preferences stored under the
                                    // login_user_name file. It falls back to "0" when no id is
                                    // stored.
                                    String loginUserId = sharedPref.getString(getString(R.string.login_user_id), "0");
                                    Intent intent = getIntent();
                                    // The customer id comes from the extra that started this
                                    // activity. It is null if the extra was not passed.
                                    String acrCustomerId = intent.getStringExtra(getString(R.string.selected_customer));

                                    Calendar c = Calendar.getInstance();
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    // Created and modified stamps share one local time value, in
                                    // day-month-year 24-hour form.
                                    String formattedDate = sdf.format(c.getTime());
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("salesOrderTempID", tempId);
                                    jsonObject.put("iNVInventoryItemHeaderID", itemId);
                                    jsonObject.put("quantity", qty);
                                    jsonObject.put("unitPrice", price);
                                    jsonObject.put("description", productName);
                                    jsonObject.put("userID", loginUserId);
                                    jsonObject.put("acrCustomerID", acrCustomerId);
                                    jsonObject.put("createdDateTime", formattedDate);
                                    jsonObject.put("modifiedDateTime", formattedDate);
                                    UpdateCartTask updateTask = new UpdateCartTask(CartInfoActivity.this);
                                    updateTask.execute(jsonObject);
                                }
                            } else {
                                Toast.makeText(CartInfoActivity.this, "Pls enter valid Quantity.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CartInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                Button incrementBtn = childLayout.findViewById(R.id.incrementButton);
                incrementBtn.setTag(R.string.row_num,i);
                incrementBtn.setTag(R.string.item_id, jObj.getString("iNVInventoryItemHeaderID"));
                incrementBtn.setTag(R.string.temp_id, jObj.getString("salesOrderTempID"));
                // Same request as decrement, but with no upper limit. An empty field only toasts.
                // Otherwise the quantity is raised by one, shown and sent.
                incrementBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String itemId = (String) v.getTag(R.string.item_id);
                            String tempId = (String) v.getTag(R.string.temp_id);
                            int rowNum = (int) v.getTag(R.string.row_num);
                            LinearLayout childLayout = (LinearLayout) productLinearLayout.getChildAt(rowNum);
                            EditText qtyET = childLayout.findViewById(R.id.qtyEditText);
                            String qtyStr = qtyET.getText().toString();
                            if(qtyStr.length() > 0) {
                                int qty = (int)Double.parseDouble(qtyStr);
                                qty = qty + 1;
                                qtyET.setText(String.valueOf(qty));

                                TextView productNameTV = childLayout.findViewById(R.id.productNameTextView);
                                String productName = productNameTV.getText().toString();
                                TextView priceTV = childLayout.findViewById(R.id.productPriceTextView);
                                String price = priceTV.getText().toString();
                                SharedPreferences sharedPref = getSharedPreferences(
                                        getString(R.string.login_user_name), Context.MODE_PRIVATE);
                                String loginUserId = sharedPref.getString(getString(R.string.login_user_id), "0");
                                Intent intent = getIntent();
                                String acrCustomerId = intent.getStringExtra(getString(R.string.selected_customer));

                                Calendar c = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                String formattedDate = sdf.format(c.getTime());
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("salesOrderTempID", tempId);
                                jsonObject.put("iNVInventoryItemHeaderID", itemId);
                                jsonObject.put("quantity", qty);
                                jsonObject.put("unitPrice", price);
                                jsonObject.put("description", productName);
                                jsonObject.put("userID", loginUserId);
                                jsonObject.put("acrCustomerID", acrCustomerId);
                                jsonObject.put("createdDateTime", formattedDate);
                                jsonObject.put("modifiedDateTime", formattedDate);
                                UpdateCartTask updateTask = new UpdateCartTask(CartInfoActivity.this);
                                updateTask.execute(jsonObject);
                            } else {
                                Toast.makeText(CartInfoActivity.this, "Pls enter valid Quantity.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(CartInfoActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                Button removeBtn = childLayout.findViewById(R.id.removeButton);
                removeBtn.setTag(R.string.temp_id,jObj.getString("salesOrderTempID"));
                // The remove action asks for confirmation first. Only "Yes" starts
                // RemoveCartItemTask with the line's temp id. "no" just closes the dialog.
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Final so the dialog's inner listener can capture it.
                        final String tempId = (String) v.getTag(R.string.temp_id);

                        AlertDialog.Builder builder = new AlertDialog.Builder(CartInfoActivity.this);
                        // Add the buttons
                        builder.setTitle("Remove");
                        builder.setMessage("Do you want to remove?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                RemoveCartItemTask removeTask = new RemoveCartItemTask(CartInfoActivity.this);
                                removeTask.execute(tempId);
                            }
                        });
                        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.cancel();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Pixel margins: 15 on the sides and 5 above and below each row.
                layoutParams.setMargins(15,5,15,5);
                productLinearLayout.addView(childLayout,layoutParams);
            }

            TextView total = findViewById(R.id.netTotalTextView);
            // Totals come from the cart header object, not from the rows. nettAmount goes to net,
            // gstAmount to tax and totalAmount to gross, each formatted like the unit prices.
            total.setText(priceFormat.format(Double.valueOf(jsonObject.getString("nettAmount"))));

            TextView tax = findViewById(R.id.taxTotalTextView);
            tax.setText(priceFormat.format(Double.valueOf(jsonObject.getString("gstAmount"))));

            TextView grossTotal = findViewById(R.id.grossTotalTextView);
            grossTotal.setText(priceFormat.format(Double.valueOf(jsonObject.getString("totalAmount"))));

            // Only reached when the whole list and all totals parsed. A failure above skips the
            // address and count fetches.
            fetchDeliveryAddresses();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the delivery address spinner from a response whose responseObject lists id and name
     * pairs. An empty array gives an empty spinner. On success it triggers the cart count fetch,
     * which is the last step of the chain.
     */
    public void showDeliveryAddresses(String result) {
        try {
            Spinner spinner = findViewById(R.id.deliveryAddressSpinner);
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");
            ArrayList<AddressItem> itemList = new ArrayList<>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jObj = (JSONObject)jsonArray.get(i);
                AddressItem addressItem = new AddressItem(jObj.getString("deliveryAddressID"),
                        jObj.getString("deliveryAddressName"));
                itemList.add(addressItem);
            }

            // ArrayAdapter shows each item's toString(), which is the address name. The id stays
            // on the object for whoever reads the selected item.
            ArrayAdapter<AddressItem> adapter = new ArrayAdapter<>(this, R.layout.hap_spinner_item, itemList);
            adapter.setDropDownViewResource(R.layout.hap_spinner_dropdown);
            spinner.setAdapter(adapter);

            fetchCartCount();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the badge from salesOrderDetailCount in the first responseObject element. The text is
     * used as-is, without parsing it as a number.
     */
    public void setCartCount(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");
            JSONObject jObj = (JSONObject)jsonArray.get(0);
            cartCountTextView.setText(jObj.getString("salesOrderDetailCount"));
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void fetchCartCount() {
        CartCountTask task = new CartCountTask(this);
        task.execute();
    }

    public void fetchCartItems() {
        CartInfoTask2 task = new CartInfoTask2(this);
        task.execute();
    }

    /**
     * The address fetch is scoped to the same selected_customer extra the quantity updates send.
     */
    public void fetchDeliveryAddresses() {
        Intent intent = getIntent();
        String acrCustomerId = intent.getStringExtra(getString(R.string.selected_customer));
        CartInfoTask task = new CartInfoTask(this);
        task.execute(acrCustomerId);
    }

    /**
     * Spinner entry holding an address id and name. toString returns the name so adapters display
     * it.
     */
    public static class AddressItem {
        public String addressId;
        public String addressName;

        public AddressItem(String addressId, String addressName) {
            this.addressId = addressId;
            this.addressName = addressName;
        }

        @Override
        public String toString() {
            return addressName;
        }
    }

    /**
     * Raw AsyncTask that downloads one image per row and sets it on that row's button. It is given
     * a one-element String array holding the URL.
     */
    public class ProductImageLoader extends AsyncTask {
        public ImageButton imageButton;

        public ProductImageLoader(ImageButton imageButton) {
            this.imageButton = imageButton;
        }

        @Override
        public Object doInBackground(Object[] objects) {
            String imageUrl = ((String[])objects)[0];
            Bitmap bmp = null;
            // A null or blank URL, or any download or decode failure, yields null. The button then
            // keeps the image from the layout.
            if (imageUrl != null && imageUrl.trim().length() > 0) {
                try {
                    // Only spaces are percent-encoded, so a URL such as "a b.png" becomes
                    // "a%20b.png". Other characters are passed through unchanged.
                    imageUrl = imageUrl.replaceAll(" ","%20");
                    URL url = new URL(imageUrl);
                    InputStream in = url.openStream();
                    bmp = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bmp;
        }

        @Override
        public void onPostExecute(Object bitmap) {
            // Runs on the UI thread. decodeStream returns null for data it cannot decode, and that
            // case is skipped here too.
            if (bitmap != null) {
                imageButton.setImageBitmap((Bitmap)bitmap);
            }
        }
    }
}
