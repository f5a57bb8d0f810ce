/*
 * Lets the user pick a customer from a searchable list and record a check-in or check-out visit
 * for that customer, stamped with the device's position and a geocoded address. When the map is
 * ready, the code asks for location permission or connects a Google API client. Once connected,
 * one fused location fix fills the latitude, longitude and address fields, and then updates stop.
 * Clicking a customer row stores its id and name and runs CurrentCheckInTask. showCheckInOut turns
 * a status response into a one-customer panel whose submit button posts a JSON record through
 * SaveCheckInOutTask.
 */
package com.galvivel.excelforte_shopping;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.listeners.CheckInOutClickListener;
import app.listeners.CustomerCheckInOutStartListener;
import app.listeners.ProspectClickListener;
import app.listeners.SearchTextWatcher;
import app.listeners.WorkFromHomeClickListener;
import app.tasks.CurrentCheckInTask;
import app.tasks.CustomerSearchTask;
import app.tasks.SaveCheckInOutTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own map, location and API client callback, so every asynchronous location result is
 * written to the public fields below, which the listener and task classes built with this activity
 * also receive.
 */
public class CustomerCheckInOutActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    public GoogleMap map;
    public LocationManager locationManager;
    public GoogleApiClient apiClient;
    public Marker currentMarker;

    /**
     * checkInFlag and checkOutFlag are set as a pair by showCheckInOut: 1/0 starts a new visit and
     * 0/1 closes an open one. The submit button reads them to choose which timestamp and user id
     * fields to fill.
     */
    public int checkInFlag = 1;
    /**
     * Id of the open record being closed, taken from the status response; it is 0 while a new
     * visit is being started.
     */
    public int checkInOutId = 0;
    public int checkOutFlag = 0;
    public int meetingId=0;
    /**
     * Filled by onLocationChanged; they stay 0 until a fix arrives and are sent in the payload as
     * they are.
     */
    public double latitude=0,longitude=0;
    /**
     * Address fields from the geocoder; each keeps its earlier value when a lookup fails or
     * returns nothing.
     */
    public String addressLine1 = "";
    public String addressLine2 = "";
    public String city = "";
    public String pincode = "";
    public String country = "";
    // work type sent with every check-in/out request
    public int type = 4;
    /**
     * Set when a customer row is clicked, then reused by showCheckInOut, loadCheckInStatus and the
     * submit payload.
     */
    public String customerId="",customerName="";

    @Override
    public void onLocationChanged(Location location) {

        // Only one green marker is kept: the previous one is removed before the new fix is drawn.
        if(currentMarker!=null) {
            currentMarker.remove();
        }
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title("Current Location");
        markerOption.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        currentMarker = map.addMarker(markerOption);

        // Centres the map on the fix, then animates to zoom level 11.
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        map.animateCamera(CameraUpdateFactory.zoomTo(11.0f));

        latitude = latLng.latitude;
        longitude = latLng.longitude;

        try {

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());

            // (0, 0) means no location was obtained; any other fix, in whichever hemisphere, is
            // geocoded.
            if (latitude != 0 && longitude != 0) {
                // Asks for at most one address; a null or empty list leaves every address field
                // unchanged.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    addressLine1 = addresses.get(0).getAddressLine(0);
                    // The second address line is read only when the address reports a line index
                    // above 0; otherwise addressLine2 keeps its earlier value, which starts empty.
                    if((addresses.get(0).getMaxAddressLineIndex())>0) {
                        addressLine2 = addresses.get(0).getAddressLine(1);
                    }
                    city = addresses.get(0).getLocality();
                    pincode = addresses.get(0).getPostalCode();
                    country = addresses.get(0).getCountryName();

                }
            }
        }
        catch (Exception ex){
            // A geocoder error is only shown as a toast, so the location updates are still removed
            // below.
            ex.printStackTrace();
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }



        // Removing updates after the first callback makes this a one-shot fix; the position is not
        // refreshed unless updates are requested again.
        if(apiClient!=null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Builds a custom action bar title, attaches a listener class to each of the four mode
        // buttons, starts the asynchronous map load and asks for the customer list with empty
        // search text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_check_in_out);

        TextView titleTextView = new TextView(this);
        Typeface headingFace = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        titleTextView.setTypeface(headingFace, Typeface.BOLD);
        titleTextView.setText(getString(R.string.customer));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.heading_text_size));
        titleTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        titleTextView.setGravity(Gravity.LEFT);

        LinearLayout linearLayout = new LinearLayout(this);
        LayoutHelper.addView(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                linearLayout, LinearLayout.VERTICAL, titleTextView);

        getSupportActionBar().setCustomView(linearLayout);

        // Enable the Up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Disable the Title Text
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Display the Custom View
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        ImageButton meetingButton = findViewById(R.id.meetingButton);

        meetingButton.setOnClickListener(new CheckInOutClickListener(this));


        ImageButton prospectButton = findViewById(R.id.prospectButton);

        prospectButton.setOnClickListener(new ProspectClickListener(this));

        ImageButton customerButton = findViewById(R.id.customerButton);

        customerButton.setOnClickListener(new CustomerCheckInOutStartListener(this));

        ImageButton workFromHomeButton = findViewById(R.id.workFromHomeButton);

        workFromHomeButton.setOnClickListener(new WorkFromHomeClickListener(this));


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // Location handling starts only from onMapReady, so map is set before any fix can reach
        // onLocationChanged.
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is off, the user is sent toward the system
        // location settings.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            promptEnableLocation();
        }

        EditText searchEditText = findViewById(R.id.searchEditText);

        // SearchTextWatcher receives this activity and the field, so text changes can drive new
        // searches.
        TextWatcher textWatcher = new SearchTextWatcher(this,searchEditText);

        searchEditText.addTextChangedListener(textWatcher);


        fetchCustomers("");


    }

    /**
     * Stores the map and hides its my-location button. If fine location is already granted, the
     * API client is connected at once and the blue dot is shown. Otherwise both location
     * permissions are requested with code 818, which onRequestPermissionsResult matches.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.map=map;
        this.map.getUiSettings().setMyLocationButtonEnabled(false);

        String[] permissionList = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {
            boolean permissionGranted = true;
            for(String permission:permissionList) {
                if (ContextCompat.checkSelfPermission(this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = false;
                    break;
                }
            }
            if(!permissionGranted)
            {
                ActivityCompat.requestPermissions(this,
                        permissionList,
                        818);
            }
            else
            {
                enableMyLocation();
            }
        }
        else
        {
            connectGoogleApi();
            this.map.setMyLocationEnabled(true);
        }


    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Location connection has been suspended", Toast.LENGTH_LONG).show();
    }
    /**
     * Runs after apiClient connects and asks for an update every second at balanced power
     * accuracy; onLocationChanged cancels the updates after the first fix.
     */
    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000L);
        mLocationRequest.setFastestInterval(1000L);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

            // 0 is the value of PackageManager.PERMISSION_GRANTED. Without fine location no
            // updates are requested, so the coordinates and address stay at their defaults.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, mLocationRequest, this);
            }


    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Toast.makeText(this, "Location connection has failed", Toast.LENGTH_LONG).show();
    }


    /**
     * Starts CustomerSearchTask with the given text; this method draws nothing itself.
     */
    public void fetchCustomers(String searchText)
    {
        new CustomerSearchTask(this).execute(searchText);
    }

    /**
     * Expects a JSON object whose responseObject array holds customerID and customerName strings,
     * and draws one clickable row per element.
     */
    public void displayCustomers(String response)
    {
        try {
            
            LinearLayout customerLinearLayout = findViewById(R.id.customerLinearLayout);

            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");


            // The list is cleared only after the response has parsed and holds a responseObject
            // array, so a malformed response leaves the previous rows on screen. A bad element
            // part way through leaves only the rows added before it.
            customerLinearLayout.removeAllViews();


            for(int i=0;i<jsonArray.length();i++)
            {
                JSONObject customerJson = (JSONObject) jsonArray.get(i);
                LinearLayout inflatedLayout = (LinearLayout) LayoutInflater
                        .from(this)
                        .inflate(R.layout.customer_item, null);
                String customerId = customerJson.getString("customerID");
                String customerName = customerJson.getString("customerName");

                TextView customerNameTextView = inflatedLayout.findViewById(R.id.customerNameTextView);
                customerNameTextView.setText(customerName);

                // The id goes in the plain tag and the name under the customer_name resource key,
                // so the click handler can read both back from the clicked view.
                inflatedLayout.setTag(customerId);
                inflatedLayout.setTag(R.string.customer_name,customerName);

                inflatedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values are stored on the activity before the task runs, because
                        // showCheckInOut and the submit payload read customerName and customerId
                        // from these fields.
                        CustomerCheckInOutActivity.this.customerName = (String)v.getTag(R.string.customer_name);
                        CustomerCheckInOutActivity.this.customerId = (String)v.getTag();
                        new CurrentCheckInTask(CustomerCheckInOutActivity.this).execute(CustomerCheckInOutActivity.this.customerId,type);
                    }
                });


                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(5,10,5,10);


                customerLinearLayout.addView(inflatedLayout,param);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Replaces the customer list with a single panel for the selected customer and sets the visit
     * state from a status response.
     */
    public void showCheckInOut(String response)
    {
        try {

            LinearLayout customerLinearLayout = findViewById(R.id.customerLinearLayout);

            customerLinearLayout.removeAllViews();

            LinearLayout inflatedLayout = (LinearLayout) LayoutInflater
                    .from(this)
                    .inflate(R.layout.customer_check_in_out_item, null);


            TextView customerNameTextView = inflatedLayout.findViewById(R.id.customerNameTextView);
            customerNameTextView.setText(customerName);

            final ImageButton checkInOutButton = inflatedLayout.findViewById(R.id.checkInOutButton);

            final Button submitButton = inflatedLayout.findViewById(R.id.submitButton);


            // The listener is attached before the response is parsed, but it reads the flags, ids
            // and location fields only when clicked, so it sends the state set further down in
            // this method.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {

                        // With GPS off nothing is sent; the user is pointed to the settings and
                        // must press submit again.
                        boolean locationEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                        if(!locationEnabled)
                        {
                            promptEnableLocation();
                            return;
                        }
                        SharedPreferences sp = getSharedPreferences(getString(R.string.login_user_name), MODE_PRIVATE);
                        // The user id falls back to the string "0" when none is stored.
                        String userId = sp.getString(getString(R.string.login_user_id), "0");



                        EditText remarksEditText = inflatedLayout.findViewById(R.id.remarksEditText);
                        String remarks = remarksEditText.getText().toString();

                        Calendar calendar = Calendar.getInstance();

                        // Timestamps use day-month-year order with a 24-hour clock, in the
                        // device's default time zone.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                        String checkInDateTime="";
                        String checkOutDateTime="";
                        String deviceId="";
                        String createdUserId="";
                        String createdDateTime="";
                        String modifiedUserId="";
                        String modifiedDateTime="";

                        // The device id is the device name and build id joined with no separator.
                        deviceId = Build.DEVICE + Build.ID;

                        // Example: for a new visit (flags 1/0), checkinDatetime, createdDateTime
                        // and createdUserID are filled and the check-out fields stay empty. For an
                        // open visit (flags 0/1), only checkOutDatetime, modifiedDateTime and
                        // modifiedUserID are filled. If neither flag is 1, all six are sent empty.
                        if(checkInFlag == 1)
                        {
                            checkInDateTime = simpleDateFormat.format(calendar.getTime());
                            createdDateTime = simpleDateFormat.format(calendar.getTime());
                            createdUserId = userId;
                        }
                        else if(checkOutFlag==1)
                        {
                            checkOutDateTime = simpleDateFormat.format(calendar.getTime());
                            modifiedDateTime = simpleDateFormat.format(calendar.getTime());
                            modifiedUserId = userId;
                        }


                        // The record always carries the stored fix and address, even while they
                        // are still 0 and empty. street is fixed to an empty string, addressID to
                        // 0, and location repeats addressLine1.
                        JSONObject checkInOutJson=new JSONObject();
                        checkInOutJson.put("checkInOutID", checkInOutId);
                        checkInOutJson.put("userID",userId);
                        checkInOutJson.put("meetingId",meetingId);
                        checkInOutJson.put("customerId", customerId);
                        checkInOutJson.put("remarks",remarks);
                        checkInOutJson.put("checkin",checkInFlag);
                        checkInOutJson.put("checkinDatetime",checkInDateTime);
                        checkInOutJson.put("checkOut",checkOutFlag);
                        checkInOutJson.put("checkOutDatetime",checkOutDateTime);
                        checkInOutJson.put("latitude",latitude);
                        checkInOutJson.put("longitude",longitude);
                        checkInOutJson.put("addressline1",addressLine1);
                        checkInOutJson.put("addressline2",addressLine2);
                        checkInOutJson.put("street","");
                        checkInOutJson.put("city",city);
                        checkInOutJson.put("pincode",pincode);
                        checkInOutJson.put("country",country);
                        checkInOutJson.put("addressID",0);
                        checkInOutJson.put("location",addressLine1);
                        checkInOutJson.put("deviceid",deviceId);
                        checkInOutJson.put("createdUserID",createdUserId);
                        checkInOutJson.put("createdDateTime",createdDateTime);
                        checkInOutJson.put("modifiedUserID",modifiedUserId);
                        checkInOutJson.put("modifiedDateTime",modifiedDateTime);
                        checkInOutJson.put("type",type);


                        new SaveCheckInOutTask(CustomerCheckInOutActivity.this).execute(checkInOutJson);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        Toast.makeText(CustomerCheckInOutActivity.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                    }



                }
            });

            // A response without a responseObject array, or a record missing checkOut or checkin,
            // throws here. The catch shows a toast and the panel is never added, which leaves the
            // list empty because it was cleared above.
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");

            // No previous record, or a last record that is checked out or not checked in ("True",
            // any case), means a new visit. In that case the ids reset to 0.
            if(jsonArray.length()==0)
            {
                submitButton.setText(getString(R.string.start));
                checkInOutButton.setImageResource(R.drawable.check_in_round);

                checkInOutId = 0;
                meetingId = 0;
                checkInFlag = 1;
                checkOutFlag = 0;
            }
            else
            {
                // Only the first element of the array is examined.
                JSONObject lastRecord = (JSONObject) jsonArray.get(0);
                String checkOut = lastRecord.getString("checkOut");
                String checkIn = lastRecord.getString("checkin");

                // Example: checkin "True" with checkOut "False" reaches the else branch, which
                // shows the stop button and carries the record's ids into the next submit. checkin
                // "false" or checkOut "TRUE" starts a new visit instead.
                if(checkOut.equalsIgnoreCase("True") || !checkIn.equalsIgnoreCase("True"))
                {
                    submitButton.setText(getString(R.string.start));
                    checkInOutButton.setImageResource(R.drawable.check_in_round);

                    checkInOutId = 0;
                    meetingId = 0;
                    checkInFlag = 1;
                    checkOutFlag = 0;
                }
                else {
                    submitButton.setText(getString(R.string.stop));
                    checkInOutButton.setImageResource(R.drawable.check_out_round);

                    // getInt throws when a key is absent or not a number; the catch then shows a
                    // toast and the panel is not added.
                    checkInOutId = lastRecord.getInt("checkInOutID");
                    meetingId = lastRecord.getInt("meetingId");
                    checkInFlag = 0;
                    checkOutFlag = 1;
                }
            }


            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(5,5,5,5);


            customerLinearLayout.addView(inflatedLayout,param);


        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a client for the fused location API with this activity as both connection callback
     * and failure listener, then connects. Each call replaces the apiClient reference, and
     * onConnected follows asynchronously.
     */
    public synchronized void connectGoogleApi() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);

        apiClient = builder.build();
        apiClient.connect();
    }

    /**
     * Leaving the screen ends its location updates and disconnects the client, so that neither
     * holds on to the closed screen.
     */
    @Override
    public void onDestroy() {
        if(apiClient!=null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
            apiClient.disconnect();
        }
        super.onDestroy();
    }


    /**
     * Shows a dialog that back presses and outside touches cannot dismiss. Its only button opens
     * the system location settings.
     */
    public void promptEnableLocation()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.enable_location_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        AlertDialog alert=builder.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 818:{
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    enableMyLocation();
                    return;

                } else {

                    Toast.makeText(this, "App not allowed to get location details", Toast.LENGTH_LONG).show();
                    return;
                }
            }
        }
    }

    /**
     * Repeats the status request that a customer row click makes, for the customer already stored
     * in customerId and the current type.
     */
    public void loadCheckInStatus()
    {
        new CurrentCheckInTask(this).execute(customerId,type);
    }


    /**
     * Connects the API client only when none exists, so repeated calls do not build a second
     * client. map must already have been set by onMapReady.
     */
    public final void enableMyLocation() {
        if(apiClient==null) {
            connectGoogleApi();
        }
        this.map.setMyLocationEnabled(true);
    }

}
