/*
 * Runs a map-based check-in screen: it finds the device's position, turns it into address fields
 * and shows whether a visit is under way. onCreate builds the action bar, wires four buttons to
 * listener classes that receive this activity, requests the map, offers the location settings if
 * GPS is off and starts CurrentCheckInTask. Once the map is ready, location permission is checked
 * or requested. With permission granted, connectGoogleApi connects the location client and
 * onConnected asks for updates. onLocationChanged then stores one fix and its address and stops
 * the updates. updateCheckInState reads a JSON check-in record into the public state fields.
 */
package com.galvivel.excelforte_shopping;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.listeners.CheckInSubmitListener;
import app.listeners.OpenCheckInOutListener;
import app.listeners.OpenCustomerCheckInOutListener;
import app.listeners.OpenWorkFromHomeListener;
import app.tasks.CurrentCheckInTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProspectActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set in onCreate and used here only to ask whether the GPS provider is enabled.
     */
    public LocationManager locationManager = null;

    public GoogleApiClient googleApiClient;
    public GoogleMap googleMap;
    public Marker currentMarker;

    /**
     * canStart is 1 when a new visit may start and 0 while one is open. checkInOutId and meetingId
     * are 0 when none is open, and isCheckedIn becomes 1 only after an open check-in is read.
     */
    public int canStart = 1;
    public int checkInOutId = 0;
    public int isCheckedIn = 0;
    public int meetingId = 0;
    /**
     * Last stored fix; both values stay 0 until onLocationChanged runs.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * Sent together with "0" to CurrentCheckInTask by loadMeetingDetails.
     */
    public int activityType = 3;

    /**
     * Filled by reverse geocoding in onLocationChanged. Each may become null when the geocoder has
     * no value for it.
     */
    public String addressLine1 = "";
    public String addressLine2 = "";
    public String city = "";
    public String postalCode = "";
    public String country = "";

    @Override
    public void onLocationChanged(Location location) {

        // Only one position marker is kept: the old one is removed before the new green one is
        // added.
        if(currentMarker != null) {
            currentMarker.remove();
        }

        LatLng objLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions marker = new MarkerOptions();
        marker.position(objLatLng);
        marker.title("Current Location");
        marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        // googleMap is already set here, because updates are requested only after onMapReady or
        // enableLocation has connected the client.
        currentMarker = googleMap.addMarker(marker);

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(objLatLng));
        // The camera is centred first and then animated to zoom level 11.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11f));

        latitude = objLatLng.latitude;
        longitude = objLatLng.longitude;

        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // (0, 0) means no location was obtained
            if(latitude != 0 && longitude != 0) {
                // Asks for at most one address. getFromLocation can throw, for example when the
                // geocoder service is unavailable, and the catch turns that into a toast.
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                if(addresses != null && addresses.size() > 0) {
                    addressLine1 = addresses.get(0).getAddressLine(0);
                    // The second line is read only when the address has more than one line;
                    // otherwise addressLine2 keeps its earlier value.
                    if(addresses.get(0).getMaxAddressLineIndex() > 0) {
                        addressLine2 = addresses.get(0).getAddressLine(1);
                    }
                    city = addresses.get(0).getLocality();
                    postalCode = addresses.get(0).getPostalCode();
                    country = addresses.get(0).getCountryName();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Updates stop after this first fix, so later moves do not change the fields until updates
        // are requested again.
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prospect);

        TextView tv = new TextView(this);
        tv.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        tv.setText(getString(R.string.prospect));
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

        Button submitButton = findViewById(R.id.submitButton);
        // Each listener is given this activity, so it can reach the activity's public state and
        // methods.
        submitButton.setOnClickListener(new CheckInSubmitListener(this));

        ImageButton meetingButton = findViewById(R.id.meetingButton);
        meetingButton.setOnClickListener(new OpenCheckInOutListener(this));

        ImageButton customerButton = findViewById(R.id.customerButton);
        customerButton.setOnClickListener(new OpenCustomerCheckInOutListener(this));

        ImageButton workFromHomeButton = findViewById(R.id.workFromHomeButton);
        workFromHomeButton.setOnClickListener(new OpenWorkFromHomeListener(this));

        // Map set-up continues in onMapReady once the fragment's map is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If GPS is off, a dialog that cannot be cancelled offers the system location settings;
        // the rest of onCreate still runs.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showLocationSettingsDialog();
        }

        loadMeetingDetails();
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);

        // Without fine location permission, both fine and coarse are requested with code 818,
        // which onRequestPermissionsResult checks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean allGranted;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                allGranted = true;
                for (String permission : new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        allGranted = false;
                        break;
                    }
                }
            } else {
                allGranted = false;
            }
            if (!allGranted) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 818);
            } else {
                enableLocation();
            }
        } else {
            // With permission already granted, the client connects and the map's own location
            // layer is shown.
            connectGoogleApi();
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Toast.makeText(this, "Location connection has been suspended", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest locationRequest = new LocationRequest();
        // Asks for updates every second at balanced power accuracy; onLocationChanged stops them
        // after the first one.
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        // Updates are requested only when fine location is granted. Without it the connection
        // stays open and no fix arrives.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText(this, "Location connection has failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when str has any non-whitespace character; str must not be null.
     */
    public boolean hasText(String str) {
        return str.trim().length() > 0;
    }

    /**
     * The name and remarks fields are always cleared and unlocked first, and only then is result
     * parsed. A parse error is shown as a toast and leaves the fields cleared.
     */
    public void updateCheckInState(String result) {
        try {
            EditText customerNameEditText = findViewById(R.id.customerNameEditText);
            customerNameEditText.setText("");
            customerNameEditText.setClickable(true);
            customerNameEditText.setFocusableInTouchMode(true);
            customerNameEditText.setFocusable(true);
            customerNameEditText.requestFocus();

            EditText remarksEditText = findViewById(R.id.remarksEditText);
            remarksEditText.setText("");

            JSONObject jsonRootObject = new JSONObject(result);
            JSONArray jsonArray = jsonRootObject.getJSONArray("responseObject");
            ImageButton checkInOutButton = findViewById(R.id.checkInOutButton);
            Button submitButton = findViewById(R.id.submitButton);
            // Both an empty array and a record whose checkOut is "True" (in any case) reset to the
            // start state. Control then reaches the line that sets isCheckedIn to 0.
            if (jsonArray.length() == 0) {
                submitButton.setText(getString(R.string.start));
                checkInOutButton.setImageResource(R.drawable.check_in_round);
                checkInOutId = 0;
                meetingId = 0;
                canStart = 1;
            } else {
                JSONObject json = (JSONObject) jsonArray.get(0);
                String checkOut = json.getString("checkOut");
                if (checkOut.equalsIgnoreCase("True")) {
                    submitButton.setText(getString(R.string.start));
                    checkInOutButton.setImageResource(R.drawable.check_in_round);
                    checkInOutId = 0;
                    meetingId = 0;
                    canStart = 1;
                } else {
                    // An open record, with checkin "True", fills the name from subject, locks the
                    // field and switches the button to stop. The return below keeps isCheckedIn at
                    // 1.
                    String checkIn = json.getString("checkin");
                    if (checkIn.equalsIgnoreCase("True")) {
                        customerNameEditText.setText(json.getString("subject"));
                        customerNameEditText.setFocusable(false);
                        submitButton.setText(getString(R.string.stop));
                        checkInOutButton.setImageResource(R.drawable.check_out_round);
                        checkInOutId = json.getInt("checkInOutID");
                        meetingId = json.getInt("meetingId");
                        canStart = 0;
                        isCheckedIn = 1;
                    }
                    // A record that is neither checked out nor checked in also returns here,
                    // leaving ids and flags unchanged but the fields cleared.
                    return;
                }
            }
            isCheckedIn = 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call builds and connects a new client and replaces the stored reference. The outcome
     * arrives in onConnected or onConnectionFailed.
     */
    public synchronized void connectGoogleApi() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        googleApiClient.connect();
    }

    /**
     * Leaving the screen ends its location updates and disconnects the client, so that neither
     * holds on to the closed screen.
     */
    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public void showLocationSettingsDialog() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The single button opens the system location settings; back presses and outside taps do
        // not dismiss the dialog.
        builder.setMessage(getString(R.string.enable_location_message))
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 818: {
                // Only the first result is checked. It is fine location, because that comes first
                // in the requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableLocation();
                } else {
                    Toast.makeText(this, "App not allowed to get location details", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void loadMeetingDetails() {
        CurrentCheckInTask loadCurrentCheckInTask = new CurrentCheckInTask(this);
        // A new task is created on each call, since an AsyncTask runs only once.
        loadCurrentCheckInTask.execute("0", activityType);
    }

    /**
     * Connects only when no client exists yet, so repeat calls do not build another one. googleMap
     * must already have been set by onMapReady.
     */
    public final void enableLocation() {
        if (googleApiClient == null) {
            this.connectGoogleApi();
        }
        googleMap.setMyLocationEnabled(true);
    }
}
