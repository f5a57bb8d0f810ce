/*
 * Drives a sales-order product picker screen. onCreate builds a custom action bar with a cart icon
 * and item count, wires the sort, search and layout-toggle listeners, and starts a CategoryTask.
 * loadCategories turns a JSON category list into selectable buttons and starts a ProductSearchTask
 * for the chosen category. loadProducts parses the JSON product list into the shared products
 * list. displayProducts or displayProductsGrid then renders that list, as single rows or as rows
 * of two. Each rendered item's cart button posts a JSON line item through UpdateCartTask. The
 * categoryId, products and cartCountView fields carry state between these steps.
 */
package com.galvivel.excelforte_shopping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.LeaveRecord;
import app.tasks.UpdateCartTask;
import app.tasks.CartCountTask;
import app.tasks.CategoryTask;
import app.tasks.ProductSearchTask;
import app.listeners.ShowProductSortDialogListener;
import app.listeners.SalesOrderProductSearchWatcher;
import app.listeners.SalesOrderProductToggleListener;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

import static android.graphics.Color.TRANSPARENT;
import static android.graphics.Color.WHITE;

/**
 * Every JSON handler here reads its data from a "responseObject" member and reports parse failures
 * as a short toast instead of rethrowing.
 */
public class SalesOrderProductActivity extends AppCompatActivity {

    /**
     * Group id sent to ProductSearchTask. It starts as "1" and is reset to "1" in onCreate.
     * loadCategories then replaces it with the first category's inventoryGroupID, and a category
     * click replaces it with that button's tag.
     */
    public String categoryId="1";
    /**
     * Passed as the fourth argument of every ProductSearchTask started in this class.
     */
    public boolean showAllCategories=false;
    /**
     * Loaded in onCreate and reused for the category buttons, so it is null until onCreate has
     * run.
     */
    public Typeface typeface;
    /**
     * Current product rows: text1 is the item id, text2 the description, text3 the unit price text
     * and text4 the image URL. loadProducts replaces the list, and the sort methods reorder it in
     * place.
     */
    public ArrayList<LeaveRecord> products = new ArrayList<LeaveRecord>();
    /**
     * Badge over the cart icon; showCartCount writes the server's count into it.
     */
    public TextView cartCountView;
    /**
     * displayProducts sets this to false each time it rebuilds the list.
     */
    public boolean ready = false;

    public SalesOrderProductActivity() {
        new DecimalFormat("###,###,##0.00");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_order_product);

        final Activity  activity =this;

        TextView activityTitle = new TextView(this);
        // The typeface must be loaded before the title, the cart badge and later the category
        // buttons use it.
        typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        activityTitle.setTypeface(typeface, (Typeface.BOLD));
        activityTitle.setText(getString(R.string.sales_order));
        activityTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        activityTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        activityTitle.setGravity(Gravity.CENTER_VERTICAL);
        // The 0.2f weight is paired with the 0.8f weight on cartLayout, so both share the width of
        // the action bar row.
        LinearLayout.LayoutParams titleParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.2f);
        activityTitle.setLayoutParams(titleParam);
        ImageButton cartButton = new ImageButton(activity);
        cartButton.setImageResource(R.drawable.cart_drawable);
        cartButton.setBackgroundColor(TRANSPARENT);
        cartButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // The cart icon and the count badge both open CartInfoActivity, forwarding the customer
        // and location extras this screen was started with; a missing extra is forwarded as null.
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(activity, CartInfoActivity.class);
                String locationId = getIntent().getStringExtra(getString(R.string.selected_location));

                cartIntent.putExtra(getString(R.string.selected_customer), getIntent().getStringExtra(getString(R.string.selected_customer)));
                cartIntent.putExtra(getString(R.string.selected_location), locationId);
                startActivity(cartIntent);
            }
        });

        cartCountView = new TextView(this);
        cartCountView.setTypeface(typeface, Typeface.BOLD);
        cartCountView.setText("0");
        cartCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.cart_text_size));
        cartCountView.setTextColor(getResources().getColor(R.color.colorWhite));
        cartCountView.setGravity(Gravity.CENTER);
        cartCountView.setClickable(true);
        cartCountView.setBackground(getDrawable(R.drawable.rounded_textview));
        RelativeLayout.LayoutParams cartCountParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_TOP with CENTER_IN_PARENT places the count near the top of the cart icon,
        // overlaying it.
        cartCountParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cartCountParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cartCountView.setLayoutParams(cartCountParams);
        cartCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cartIntent = new Intent(activity, CartInfoActivity.class);
                String locationId = getIntent().getStringExtra(getString(R.string.selected_location));

                cartIntent.putExtra(getString(R.string.selected_customer), getIntent().getStringExtra(getString(R.string.selected_customer)));
                cartIntent.putExtra(getString(R.string.selected_location), locationId);
                startActivity(cartIntent);
            }
        });

        RelativeLayout cartLayout = new RelativeLayout(this);
        cartLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.8f));
        cartLayout.setGravity(Gravity.END);
        cartLayout.addView(cartButton);
        cartLayout.addView(cartCountView);
        LinearLayout abLinearLayout = new LinearLayout(this);
        abLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        abLinearLayout.addView(activityTitle);
        abLinearLayout.addView(cartLayout);
        // The custom view is only drawn because setDisplayShowCustomEnabled(true) is set, and the
        // default title is hidden so it does not duplicate the custom title.
        getSupportActionBar().setCustomView(abLinearLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorBlue));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        Button sortButton = findViewById(R.id.sortButton);
        sortButton.setOnClickListener(new ShowProductSortDialogListener(this));
        EditText searchEditText = findViewById(R.id.searchEditText);
        searchEditText.addTextChangedListener(new SalesOrderProductSearchWatcher(this, searchEditText));
        Button gridViewButton = findViewById(R.id.gridViewButton);
        gridViewButton.setOnClickListener(new SalesOrderProductToggleListener(this));
        // The location comes from the launching intent. It is read again at each use rather than
        // cached, so it always matches getIntent().
        String locationId = getIntent().getStringExtra(getString(R.string.selected_location));
        // The task is started with this default group id and the location as its two arguments.
        categoryId="1";
        new CategoryTask(this).execute(categoryId, locationId);
    }

    /**
     * Parses the category JSON, rebuilds one button per entry and immediately starts a product
     * search for the first entry. The buttons array is captured by every click listener, so any
     * click can reset the highlight on all of them.
     */
    public void loadCategories(String categoryObject){
        try {
            JSONObject rootResultObject = new JSONObject(categoryObject);
            final JSONArray categories = rootResultObject.getJSONArray("responseObject");
            final Button[] buttons = new Button[categories.length()];
            JSONObject categoryObj;
            LinearLayout categoryLayout = findViewById(R.id.categoryLinearLayout);
            // Clearing first keeps repeated calls from stacking duplicate buttons.
            categoryLayout.removeAllViews();
            for (int s = 0; s < categories.length(); s++) {
                categoryObj = (JSONObject) categories.get(s);
                buttons[s] = new Button(this);
                buttons[s].setTag(categoryObj.getString("inventoryGroupID"));
                buttons[s].setText(categoryObj.getString("title"));
                buttons[s].setTypeface(typeface, Typeface.NORMAL);
                buttons[s].setTextSize(14);
                buttons[s].setAllCaps(false);
                buttons[s].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                buttons[s].setPadding(12,0,12,0);
                // The first category is highlighted and becomes categoryId. With an empty array no
                // button is built, and categoryId keeps its previous value for the search below.
                if(s == 0){
                    buttons[s].setBackground(getDrawable(R.drawable.rounded_edge_blue));
                    buttons[s].setTextColor(WHITE);
                    categoryId = categoryObj.getString("inventoryGroupID");
                }else{
                    buttons[s].setBackground(getDrawable(R.drawable.rounded_edge_white));
                    buttons[s].setTextColor(getColor(R.color.colorListItem));
                }

                buttons[s].setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Resets every button to the unselected style before highlighting only the
                        // clicked one, so exactly one category looks selected.
                        for (int s = 0; s < categories.length(); s++) {
                            buttons[s].setBackground(getDrawable(R.drawable.rounded_edge_white));
                            buttons[s].setTextColor(getColor(R.color.colorListItem));
                        }

                        v.setBackground(getDrawable(R.drawable.rounded_edge_blue));
                        ((Button)v).setTextColor(WHITE);

                        String locationId = getIntent().getStringExtra(getString(R.string.selected_location));
                        // The tag is the inventoryGroupID string set when the button was built.
                        categoryId = (String) v.getTag();
                        EditText editTextWidget = findViewById(R.id.searchEditText);
                        // Clearing the search box means the keyword read back on the next line is
                        // always empty. A category change therefore lists the whole category.
                        editTextWidget.setText("");
                        String searchKeyWord = editTextWidget.getText().toString();
                        String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));
                        new ProductSearchTask(SalesOrderProductActivity.this).execute(categoryId, locationId, searchKeyWord, showAllCategories, customerId);
                    }
                });
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(10,10,10,10);
                categoryLayout.addView(buttons[s], llp);
            }
            // Initial product search for the highlighted first category, done once the buttons
            // exist.
            String locationId = getIntent().getStringExtra(getString(R.string.selected_location));
            EditText editTextWidget = findViewById(R.id.searchEditText);
            editTextWidget.setText("");
            String searchKeyWord = editTextWidget.getText().toString();
            String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));
            new ProductSearchTask(SalesOrderProductActivity.this).execute(categoryId, locationId, searchKeyWord, showAllCategories, customerId);
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the product area and rebuilds products from the JSON array before rendering it as a
     * list. A literal null responseObject reads back as the text "null", which shows the server's
     * userMessage instead.
     */
    public void loadProducts(String productListObject){
        try {
            LinearLayout productLayout = findViewById(R.id.productLinearLayout);
            productLayout.removeAllViews();
            JSONObject rootResultObject = new JSONObject(productListObject);
            final String response = rootResultObject.getString("responseObject");
            if(!response.equalsIgnoreCase("null")) {
                JSONArray productArray = rootResultObject.getJSONArray("responseObject");
                // A fresh list is made only on a non-null response. In the null case the screen is
                // cleared but products keeps its old rows, which a later sort would redisplay.
                products = new ArrayList<LeaveRecord>();
                JSONObject productObj;
                for (int p = 0; p < productArray.length(); p++) {
                    productObj = (JSONObject) productArray.get(p);
                    LeaveRecord prodRecord = new LeaveRecord();
                    prodRecord.text1 = productObj.getString("inventoryItemHeaderID");
                    prodRecord.text2 = productObj.getString("inventoryDescription");
                    prodRecord.text3 = productObj.getString("unitPrice");
                    prodRecord.text4 = productObj.getString("imagePath");

                    products.add(prodRecord);
                }
                displayProducts();
            }else{
                String userMessage = rootResultObject.getString("userMessage");
                Toast.makeText(this, userMessage, Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders products as one inflated item per row and finishes by refreshing the cart count.
     * Each button's tag holds its index p. That index equals the item's child position in
     * productLayout because the layout is cleared first and items are added in list order.
     */
    public void displayProducts(){
        ready = false;
        final Activity  activity =this;
        final LinearLayout productLayout = findViewById(R.id.productLinearLayout);
        productLayout.removeAllViews();
        for (int p=0; p<products.size(); p++){
            LeaveRecord productObj = products.get(p);

            // Inflating with a null parent drops the XML root's layout params, so llp is supplied
            // when the item is added below.
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.order_product_item, null);
            ImageButton productImageButton = itemLayout.findViewById(R.id.productImageButton);
            ProductImageLoader imgLoader = new ProductImageLoader(productImageButton);
            imgLoader.execute(new String[]{productObj.text4});

            TextView textView = itemLayout.findViewById(R.id.productNameTextView);
            textView.setText(productObj.text2);
            textView = itemLayout.findViewById(R.id.productPriceTextView);
            textView.setText(productObj.text3);
            Button decrementButton = itemLayout.findViewById(R.id.decrementButton);
            decrementButton.setTag(p);
            decrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag index locates this row's quantity field. An empty field is ignored,
                    // and the quantity never drops below 1.
                    LinearLayout childLayout = (LinearLayout) productLayout.getChildAt((int)v.getTag());
                    EditText qtyEditText = childLayout.findViewById(R.id.qtyEditText);
                    String qty = qtyEditText.getText().toString();
                    if(qty.length() > 0){
                        int itemQuantity = Integer.valueOf(qty);
                        if(itemQuantity > 1) {
                            itemQuantity--;
                            qtyEditText.setText(String.valueOf(itemQuantity));
                        }
                    }
                }
            });

            Button incrementButton = itemLayout.findViewById(R.id.incrementButton);
            incrementButton.setTag(p);
            incrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same lookup as decrement. There is no upper bound, so for example 1 becomes
                    // 2, then 3, on each tap.
                    LinearLayout childLayout = (LinearLayout) productLayout.getChildAt((int)v.getTag());
                    EditText qtyEditText = childLayout.findViewById(R.id.qtyEditText);
                    String qty = qtyEditText.getText().toString();
                    if(qty.length() > 0){
                        int itemQuantity = Integer.valueOf(qty);
                        itemQuantity++;
                        qtyEditText.setText(String.valueOf(itemQuantity));
                    }
                }
            });

            ImageButton cartButton = itemLayout.findViewById(R.id.cartButton);
            // Two keyed tags hold the item id and the row index. The handler reads the description
            // and price back from the row's text views rather than from products.
            cartButton.setTag(R.string.item_id, productObj.text1);
            cartButton.setTag(R.string.row_num, p);
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String itemId = (String) v.getTag(R.string.item_id);
                        int rowNum = (int) v.getTag(R.string.row_num);
                        LinearLayout childLayout = (LinearLayout) productLayout.getChildAt(rowNum);
                        TextView textView = childLayout.findViewById(R.id.productNameTextView);
                        String description = textView.getText().toString();
                        textView = childLayout.findViewById(R.id.productPriceTextView);
                        String rate = textView.getText().toString();
                        EditText qtyEditText = childLayout.findViewById(R.id.qtyEditText);
                        String qty = qtyEditText.getText().toString();
                        // Only a non-empty quantity above zero is sent; an empty field and a zero
                        // get different toasts.
                        if(qty.length() > 0) {
                            int quantity = Integer.valueOf(qty);
                            if (quantity > 0) {
                                SharedPreferences sharedPref = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
                                // Falls back to "0" when no user id has been stored under the
                                // login preferences.
                                String userId = sharedPref.getString(getString(R.string.login_user_id), "0");

                                String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));
                                Calendar cal = Calendar.getInstance();
                                // Timestamp as two-digit day, month, four-digit year and 24-hour
                                // time, taken from the device clock.
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                String createdDate = sdf.format(cal.getTime());
                                JSONObject salesOrderDetailEntity = new JSONObject();
                                // A temp id of 0 and an empty modified time are sent with every
                                // new cart line. The unit price is the displayed price text, not a
                                // parsed number.
                                salesOrderDetailEntity.put("salesOrderTempID", 0);
                                salesOrderDetailEntity.put("iNVInventoryItemHeaderID", itemId);
                                salesOrderDetailEntity.put("quantity", quantity);
                                salesOrderDetailEntity.put("unitPrice", rate);
                                salesOrderDetailEntity.put("description", description);
                                salesOrderDetailEntity.put("userID", userId);
                                salesOrderDetailEntity.put("acrCustomerID", customerId);
                                salesOrderDetailEntity.put("createdDateTime", createdDate);
                                salesOrderDetailEntity.put("modifiedDateTime", "");

                                UpdateCartTask updateCartTask = new UpdateCartTask(SalesOrderProductActivity.this);
                                updateCartTask.execute(salesOrderDetailEntity);
                            }else{
                                Toast.makeText(SalesOrderProductActivity.this, "Pls enter Quantity > 0.", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(SalesOrderProductActivity.this, "Pls enter valid Quantity.", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(SalesOrderProductActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llp.setMargins(20,5,20,5);
            productLayout.addView(itemLayout, llp);
        }

        // Refreshes the badge after every rebuild, for example after a sort.
        loadCartCount();
    }

    /**
     * Renders products two per horizontal row. Product p sits in row p/2 at column p%2. For
     * example, p = 5 is the second child of the third row. An odd count leaves the last row with
     * one item.
     */
    public void displayProductsGrid(){
        final Activity  activity =this;
        final LinearLayout productLayout = findViewById(R.id.productLinearLayout);
        productLayout.removeAllViews();
        // This first row is never added; p = 0 always replaces it with a new row before anything
        // is attached.
        LinearLayout rowLayout = new LinearLayout(this);
        rowLayout.setGravity(Gravity.CENTER);
        // The same params object is shared by every row and gives each row equal weight in the
        // product column.
        LinearLayout.LayoutParams rowLParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT ,1
        );
        rowLParams.gravity = Gravity.CENTER;
        for (int p=0; p<products.size(); p++){
            LeaveRecord productObj = products.get(p);

            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.order_product_item_grid, null);

            ImageButton productImageButton = itemLayout.findViewById(R.id.productImageButton);
            ProductImageLoader imgLoader = new ProductImageLoader(productImageButton);
            imgLoader.execute(new String[]{productObj.text4});

            TextView textView = itemLayout.findViewById(R.id.productNameTextView);
            textView.setText(productObj.text2);
            textView = itemLayout.findViewById(R.id.productPriceTextView);
            textView.setText(productObj.text3);

            Button decrementButton = itemLayout.findViewById(R.id.decrementButton);
            decrementButton.setTag(p);
            decrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the tag index to its row and column. The pos > 1 guard changes nothing,
                    // since pos/2 is already 0 for pos 0 and 1. Even positions are the row's first
                    // child, odd positions the second.
                    int pos = (int)v.getTag();
                    int childPos = 0;
                    if(pos > 1)
                        childPos = ((int)v.getTag())/2;
                    LinearLayout rowLayout = (LinearLayout) productLayout.getChildAt(childPos);

                    EditText qtyEditText = (EditText) ((LinearLayout)((pos % 2 == 0) ? rowLayout.getChildAt(0): rowLayout.getChildAt(1))).findViewById(R.id.qtyEditText);
                    String qty = qtyEditText.getText().toString();
                    if(qty.length() > 0){
                        int itemQuantity = Integer.valueOf(qty);
                        if(itemQuantity > 1){
                            itemQuantity--;
                            qtyEditText.setText(String.valueOf(itemQuantity));
                        }
                    }
                }
            });

            Button incrementButton = itemLayout.findViewById(R.id.incrementButton);
            incrementButton.setTag(p);
            incrementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same row and column mapping as the decrement button, with no upper limit on
                    // the quantity.
                    int pos = (int)v.getTag();
                    int childPos = 0;
                    if(pos > 1)
                        childPos = ((int)v.getTag())/2;
                    LinearLayout rowLayout = (LinearLayout) productLayout.getChildAt(childPos);

                    EditText qtyEditText = (EditText) ((LinearLayout)((pos % 2 == 0) ? rowLayout.getChildAt(0): rowLayout.getChildAt(1))).findViewById(R.id.qtyEditText);
                    String qty = qtyEditText.getText().toString();
                    if(qty.length() > 0){
                        int itemQuantity = Integer.valueOf(qty);
                        itemQuantity++;
                        qtyEditText.setText(String.valueOf(itemQuantity));
                    }
                }
            });

            ImageButton cartButton = itemLayout.findViewById(R.id.cartButton);
            cartButton.setTag(R.string.item_id, productObj.text1);
            cartButton.setTag(R.string.row_num, p);
            cartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String itemId = (String) v.getTag(R.string.item_id);
                        // Uses the same row/column mapping as the quantity buttons. The item's
                        // text views are then read from that cell.
                        int pos = (int)v.getTag(R.string.row_num);
                        int childPos = 0;
                        if(pos > 1)
                            childPos = ((int)v.getTag(R.string.row_num))/2;

                        LinearLayout rowLayout = (LinearLayout) productLayout.getChildAt(childPos);
                        LinearLayout targetLayout = (LinearLayout)((pos % 2 == 0) ? rowLayout.getChildAt(0): rowLayout.getChildAt(1));
                        TextView textView = targetLayout.findViewById(R.id.productNameTextView);
                        String description = textView.getText().toString();
                        textView = targetLayout.findViewById(R.id.productPriceTextView);
                        String rate = textView.getText().toString();
                        EditText qtyEditText = targetLayout.findViewById(R.id.qtyEditText);
                        String qty = qtyEditText.getText().toString();
                        // Identical validation and payload to the list layout's cart button.
                        if(qty.length() > 0) {
                            int quantity = Integer.valueOf(qty);
                            if (quantity > 0) {
                                SharedPreferences sharedPref = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
                                String userId = sharedPref.getString(getString(R.string.login_user_id), "0");

                                String customerId = getIntent().getStringExtra(getString(R.string.selected_customer));
                                Calendar cal = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                String createdDate = sdf.format(cal.getTime());
                                JSONObject salesOrderDetailEntity = new JSONObject();
                                salesOrderDetailEntity.put("salesOrderTempID", 0);
                                salesOrderDetailEntity.put("iNVInventoryItemHeaderID", itemId);
                                salesOrderDetailEntity.put("quantity", quantity);
                                salesOrderDetailEntity.put("unitPrice", rate);
                                salesOrderDetailEntity.put("description", description);
                                salesOrderDetailEntity.put("userID", userId);
                                salesOrderDetailEntity.put("acrCustomerID", customerId);
                                salesOrderDetailEntity.put("createdDateTime", createdDate);
                                salesOrderDetailEntity.put("modifiedDateTime", "");

                                UpdateCartTask updateCartTask = new UpdateCartTask(SalesOrderProductActivity.this);
                                updateCartTask.execute(salesOrderDetailEntity);
                            }else{
                                Toast.makeText(SalesOrderProductActivity.this, "Pls enter Quantity > 0.", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(SalesOrderProductActivity.this, "Pls enter valid Quantity.", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                        Toast.makeText(SalesOrderProductActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            // An even index starts a new row. The row is added only when its partner arrives, or
            // here when this is the last product. For example, with 3 products, row 0 is added at
            // p = 1 and row 1 at p = 2.
            if(p % 2 == 0) {
                llp.setMargins(10, 5, 5, 5);
                itemLayout.setLayoutParams(llp);

                rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setGravity(Gravity.CENTER);
                rowLayout.setLayoutParams(rowLParams);
                rowLayout.addView(itemLayout);

                if (p != products.size()-1) {
                    continue;
                }
            }else{
                // Mirrored margins (5 left, 10 right) keep a 10-unit gap between the two cells and
                // 10 at each outer edge.
                llp.setMargins(5,5,10,5);
                itemLayout.setLayoutParams(llp);
                rowLayout.setLayoutParams(rowLParams);
                rowLayout.addView(itemLayout);
            }

            // Reached only for odd indices or a trailing even item, so each row is added exactly
            // once.
            productLayout.addView(rowLayout);
        }

        loadCartCount();
    }

    /**
     * Fetches one product image off the UI thread and places it on the given button when done.
     */
    public class ProductImageLoader extends AsyncTask{
        public ImageButton imageButton = null;

        public ProductImageLoader(ImageButton productImage) {
            super();
            imageButton = productImage;
        }

        /**
         * Returns null for a null or blank URL or for any download or decode failure, leaving the
         * button's existing image in place. Only spaces are percent-encoded before the URL is
         * opened.
         */
        @Override
        public Object doInBackground(Object[] objects) {
            Bitmap bitmap = null;
            String imageUrl = ((String[])objects)[0];
            try {
                if(imageUrl != null && imageUrl.trim().length() > 0) {
                    String imagePath = imageUrl.replaceAll(" ", "%20");
                    InputStream in = new URL(imagePath).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Object bitmap){
            if(bitmap != null) {
                imageButton.setImageBitmap((Bitmap) bitmap);
            }
        }
    }

    /**
     * Shows the salesOrderDetailCount of the first responseObject entry. An empty array makes
     * get(0) throw, which is shown as a toast while the badge keeps its old text.
     */
    public void showCartCount(String salesOrderCountObject){
        try {
            JSONObject rootResultObject = new JSONObject(salesOrderCountObject);
            JSONArray salesOrderCountArray = rootResultObject.getJSONArray("responseObject");
            JSONObject countObj = (JSONObject) salesOrderCountArray.get(0);
            cartCountView.setText(countObj.getString("salesOrderDetailCount"));
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a fresh CartCountTask on each call; this class calls it from onStart and after each
     * render.
     */
    public void loadCartCount(){
        new CartCountTask(SalesOrderProductActivity.this).execute();
    }

    /**
     * Case-insensitive order by description. Collections.sort is stable, so equal names keep their
     * previous order. It always redraws with displayProducts, so a grid view switches back to the
     * list layout.
     */
    public void sortByName(){
        Collections.sort(products, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                LeaveRecord x1 = (LeaveRecord) o1;
                LeaveRecord x2 = (LeaveRecord) o2;
                return x1.text2.compareToIgnoreCase(x2.text2);
            }
        });

        displayProducts();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the screen on while this window is visible. The count is refreshed each time the
        // screen starts again, for example on return from the cart.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadCartCount();
    }

    /**
     * Parses each price text as a double, so every text3 must be plain numeric. For example, "40",
     * "12.5" and "3" sort as 40, 12.5, 3, and a grouped value such as "1,200.00" does not parse.
     */
    public void sortByPriceDescending(){
        Collections.sort(products, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                LeaveRecord x1 = (LeaveRecord) o1;
                LeaveRecord x2 = (LeaveRecord) o2;
                Double d1 = Double.valueOf(x1.text3);
                Double d2 = Double.valueOf(x2.text3);
                return d2.compareTo(d1);
            }
        });

        displayProducts();
    }

    /**
     * Same parsing as sortByPriceDescending with the comparison reversed: "40", "12.5" and "3"
     * sort as 3, 12.5, 40. The result is redrawn as a list.
     */
    public void sortByPriceAscending(){
        Collections.sort(products, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                LeaveRecord x1 = (LeaveRecord) o1;
                LeaveRecord x2 = (LeaveRecord) o2;
                Double d1 = Double.valueOf(x1.text3);
                Double d2 = Double.valueOf(x2.text3);
                return d1.compareTo(d2);
            }
        });

        displayProducts();
    }
}
