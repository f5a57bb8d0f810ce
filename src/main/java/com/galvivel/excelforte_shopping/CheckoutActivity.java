/*
 * Shows an order summary: a header with a cart-count badge, the cart's line items with images,
 * quantities and prices, and net, tax and gross totals. onCreate builds the action bar, attaches
 * listeners to three buttons, shows the shipment address name passed in the intent, and calls
 * fetchCartItems. populateOrderItems renders a cart JSON string and, after rendering without an
 * error, calls fetchCartCount; showCartCount then writes the count from its JSON string into the
 * badge. Each item's image is downloaded by its own ImageLoadTask and applied to that item's
 * button when done.
 */
package com.galvivel.excelforte_shopping;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.tasks.CartCountTask;
import app.tasks.CartInfoTask2;
import app.listeners.OpenSalesOrderProductListener;
import app.CancelCheckoutListener;
import app.listeners.SubmitSalesOrderListener;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckoutActivity extends AppCompatActivity {
    public TextView cartCountTextView;
    /**
     * Groups thousands and always shows two decimals; for example 1234567.5 formats as
     * 1,234,567.50 and 0.5 as 0.50, with DecimalFormat's default half-even rounding.
     */
    public DecimalFormat priceFormat = new DecimalFormat("###,###,##0.00");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // Set Header Name
        TextView headingTextView = new TextView(this);
        Typeface typeface = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        headingTextView.setTypeface(typeface, Typeface.BOLD);
        headingTextView.setText(getString(R.string.summary_of_order));
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.heading_text_size));
        headingTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headingTextView.setGravity(Gravity.CENTER_VERTICAL);

        // The 0.2 weight here and the 0.8 weight on the cart area below share the header row
        // between heading and cart.
        LinearLayout.LayoutParams headerLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0.2f);
        headingTextView.setLayoutParams(headerLayoutParams);

        // Set Cart Drawable Image to imageButton
        ImageButton cartButton = new ImageButton(this);
        cartButton.setImageResource(R.drawable.cart_drawable);
        cartButton.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams cartLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        cartButton.setLayoutParams(cartLayoutParams);

        // set the cart count text view after image button
        cartCountTextView = new TextView(this);
        cartCountTextView.setTypeface(typeface, Typeface.BOLD);
        // Shows 0 until showCartCount replaces it.
        cartCountTextView.setText("0");
        cartCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.cart_text_size));
        cartCountTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        cartCountTextView.setGravity(Gravity.CENTER);
        cartCountTextView.setClickable(true);
        cartCountTextView.setBackground(getDrawable(R.drawable.rounded_textview));
        RelativeLayout.LayoutParams cartCountLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // The badge is pinned to the top of the cart area and centred in it.
        cartCountLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        cartCountLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cartCountTextView.setLayoutParams(cartCountLayoutParams);

        LinearLayout.LayoutParams relativeLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 0.8f);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(relativeLayoutParams);
        relativeLayout.setGravity(Gravity.END);
        relativeLayout.addView(cartButton);
        // Added after the cart button, so the badge is drawn on top of the cart image.
        relativeLayout.addView(cartCountTextView);

        LinearLayout compoundLayout = new LinearLayout(this);
        LayoutHelper.addView(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,
                compoundLayout, LinearLayout.HORIZONTAL, headingTextView);
        compoundLayout.addView(relativeLayout);

        getSupportActionBar().setCustomView(compoundLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //Change the background color
        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorBlue));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        Button continueShoppingButton = findViewById(R.id.continueShoppingButton);
        continueShoppingButton.setOnClickListener(new OpenSalesOrderProductListener(this));

        Button cancelButton = findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(new CancelCheckoutListener(this));

        Button checkoutButton = findViewById(R.id.checkoutButton);
        checkoutButton.setOnClickListener(new SubmitSalesOrderListener(this));

        // Get Shipment Address Name
        String shipmentTo = getIntent().getStringExtra(getString(R.string.selected_address_name));
        TextView deliveryaddressTextView = findViewById(R.id.deliveryAddressTextView);
        deliveryaddressTextView.setText(shipmentTo);

        // Cart items load asynchronously; the count is only requested after they have been
        // rendered.
        fetchCartItems();
    }

    /**
     * Show cart item list
     * @param strCartItems is the shopping cart items
     */
    public void populateOrderItems(String strCartItems) {
        try {
            LinearLayout linearLayout = findViewById(R.id.productLinearLayout);
            // Clearing first keeps a reload from stacking duplicate item rows.
            linearLayout.removeAllViews();

            try
            {
                JSONObject cartObject = new JSONObject(strCartItems);
                JSONArray cartJSONArray = cartObject.getJSONArray("responseObject");
                // Only the first element of responseObject is used, and cartObject is reassigned
                // to it so the totals below come from the same cart as the items.
                cartObject = (JSONObject) cartJSONArray.get(0);
                JSONArray cartItemArray = cartObject.getJSONArray("salesOrderDetails");

                for (int i = 0; i < cartItemArray.length(); i++) {
                    JSONObject cartItem = (JSONObject) cartItemArray.get(i);

                    // Add Cart Items
                    LinearLayout cartItemsLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                            R.layout.order_checkout_item, null);

                    ImageButton imageButton = cartItemsLayout.findViewById(R.id.productImageButton);

                    // One task per item, so images can arrive in any order, each bound to its own
                    // button.
                    ImageLoadTask loadImageTask = new ImageLoadTask(imageButton);
                    loadImageTask.execute(cartItem.getString("imageUrl"));

                    TextView cartItemNameTextView = cartItemsLayout.findViewById(R.id.productNameTextView);
                    cartItemNameTextView.setText(cartItem.getString("iNVInventoryItemHeaderName"));

                    TextView cartQtyTextView = cartItemsLayout.findViewById(R.id.qtyTextView);
                    // The quantity text is parsed as a double and truncated, so 2.0 shows as 2 and
                    // 2.9 also shows as 2.
                    cartQtyTextView.setText(String.valueOf((int) Double.parseDouble(cartItem.getString("quantity"))));

                    TextView cartItemPriceTextView = cartItemsLayout.findViewById(R.id.productPriceTextView);
                    // A price text such as 1500 is shown as 1,500.00.
                    cartItemPriceTextView.setText(
                            priceFormat.format(Double.valueOf(cartItem.getString("unitPrice"))));

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(15, 5, 15, 5);
                    linearLayout.addView(cartItemsLayout, layoutParams);
                }
                // The totals are taken as sent in the cart JSON, not summed from the item rows.
                TextView netTotalTextView = findViewById(R.id.netTotalTextView);
                netTotalTextView.setText(priceFormat.format(
                        Double.valueOf(cartObject.getString("nettAmount"))));

                TextView taxTotalTextView = findViewById(R.id.taxTotalTextView);
                taxTotalTextView.setText(priceFormat.format(
                        Double.valueOf(cartObject.getString("gstAmount"))));

                TextView grossTotalTextView = findViewById(R.id.grossTotalTextView);
                grossTotalTextView.setText(priceFormat.format(
                        Double.valueOf(cartObject.getString("totalAmount"))));

                // Reached only when every item and total parsed; any failure above skips the count
                // request and leaves the badge unchanged.
                fetchCartCount();
            }
            catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetch cart count
     */
    public void fetchCartCount() {
        new CartCountTask(this).execute();
    }

    /**
     * Method Call When Getting Details of Requested URL API
     *
     * @param result: on Requested URL API
     */
    public void showCartCount(String result) {
        try {
            JSONObject cartCountObject = new JSONObject(result);
            JSONArray cartCountJSONArray = cartCountObject.getJSONArray("responseObject");
            // The first element's salesOrderDetailCount text is shown without reformatting.
            cartCountObject = (JSONObject) cartCountJSONArray.get(0);
            cartCountTextView.setText(
                    cartCountObject.getString("salesOrderDetailCount"));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetch cart items
     */
    public void fetchCartItems() {
        new CartInfoTask2(this).execute();
    }

    /**
     * Downloads one image off the main thread and applies it on the main thread; as an inner class
     * it can reach the enclosing activity.
     */
    public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        public ImageButton imageButton;

        public ImageLoadTask(ImageButton imageButton) {
            this.imageButton = imageButton;
        }

        @Override
        public Bitmap doInBackground(final String... args) {
            // A null or blank URL yields no bitmap, so the button keeps the image from its layout.
            if (args[0] == null || args[0].trim().length() == 0) {
                return null;
            }

            try {
                // Only spaces are percent-encoded; for example "a b.png" becomes "a%20b.png", and
                // other special characters pass through unchanged.
                String url = args[0].replaceAll(" ", "%20");
                InputStream in = new URL(url).openStream();
                // decodeStream returns null when the data is not a decodable image, which
                // onPostExecute ignores.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public void onPostExecute(final Bitmap bitmap) {
            // A failed or empty download leaves the button's current image in place.
            if (bitmap != null) {
                imageButton.setImageBitmap(bitmap);
            }
        }
    }
}
