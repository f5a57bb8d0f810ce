/*
 * Drives a work-from-home check-in screen built around a map. onCreate builds a custom action bar,
 * hands this activity to the listeners of four buttons, requests the map asynchronously, prompts
 * for location settings when GPS is off, and starts a task that fetches the current check-in
 * state. handleCheckInResponse turns a JSON reply into button labels, icons and the public id and
 * flag fields. Once the map is ready and fine location is granted, a Google API client is built
 * and connected, onConnected asks for fused location updates, and onLocationChanged places a
 * marker, fills the coordinate and address fields through the Geocoder and stops the updates;
 * onDestroy releases the client.
 */
package com.galvivel.excelforte_shopping;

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
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.WorkFromHomeCheckInListener;
import app.listeners.WorkFromHomeCheckInListener2;
import app.listeners.WorkFromHomeCustomerCheckInListener;
import app.listeners.WorkFromHomeProspectListener;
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

public class WorkFromHomeActivity
        extends AppCompatActivity
        implements OnMapReadyCallback,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{

    /**
     * Flags are 0/1 ints next to server ids; the constructor sets the no-session state (may check
     * in, not checked in, ids 0) that handleCheckInResponse overwrites, and activityType 2 is the
     * value fetchCheckInStatus sends.
     */
    public int
        canCheckIn,
        checkInOutId,
        isCheckedIn,
        meetingId,
        activityType;

    public LocationManager
        locationManager;

    public double
        latitude,
        longitude;

    public GoogleMap
        googleMap;

    public Marker
        currentMarker;

    public GoogleApiClient
        googleApiClient;

    /**
     * Address parts start empty and keep their last values whenever geocoding finds nothing or
     * fails.
     */
    public String
        addressLine1,
        addressLine2,
        locality,
        postalCode,
        countryName;

    public WorkFromHomeActivity()
    {
        super();

        this.canCheckIn = 1;
        this.checkInOutId = 0;
        this.isCheckedIn = 0;
        this.meetingId = 0;
        this.latitude = 0;
        this.longitude = 0;
        this.activityType = 2;
        this.addressLine1 = "";
        this.addressLine2 = "";
        this.locality = "";
        this.postalCode = "";
        this.countryName = "";
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // The previous marker is removed before a new one is added, so a new fix moves the green
        // marker instead of adding a second one.
        if(this.currentMarker != null) this.currentMarker.remove();

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

        MarkerOptions options = new MarkerOptions();
        options.position(latLng);
        options.title("Current Location");
        options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));

        this.currentMarker = this.googleMap.addMarker(options);
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(11.0F));

        this.latitude = latLng.latitude;
        this.longitude = latLng.longitude;

        try
        {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());

            // (0, 0) means no location was obtained; any other fix, in whichever hemisphere, is
            // geocoded.
            if (latitude != 0 && longitude != 0)
            {
                // getFromLocation may do a network lookup and throws IOException when the service
                // is unavailable, which the catch below shows in a toast. Only one result is asked
                // for, and the second address line is read only when getMaxAddressLineIndex is
                // above 0, so a one-line address leaves addressLine2 at its previous value.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && addresses.size() > 0)
                {
                    this.addressLine1 = addresses.get(0).getAddressLine(0);

                    if (addresses.get(0).getMaxAddressLineIndex() > 0)
                        this.addressLine2 = addresses.get(0).getAddressLine(1);

                    this.locality = addresses.get(0).getLocality();
                    this.postalCode = addresses.get(0).getPostalCode();
                    this.countryName = addresses.get(0).getCountryName();
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Updates are removed once a fix has been handled, so later movement neither redraws the
        // marker nor geocodes again; onConnected is where they were requested.
        if(this.googleApiClient != null)
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_from_home);

        TextView actionBarTitle = new TextView(this);
        actionBarTitle.setTypeface(ResourcesCompat.getFont(this, R.font.open_sans_regular), Typeface.BOLD);
        actionBarTitle.setText(this.getString(R.string.work_from_home));
        // getDimension returns a size already converted to pixels for the screen, so it is set
        // with COMPLEX_UNIT_PX to avoid scaling it a second time.
        actionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.heading_text_size));
        actionBarTitle.setTextColor(getResources().getColor(R.color.colorWhite));
        actionBarTitle.setGravity(Gravity.LEFT);

        LinearLayout actionBarLayout = new LinearLayout(this);
        actionBarLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        actionBarLayout.setOrientation(LinearLayout.VERTICAL);
        actionBarLayout.addView(actionBarTitle);

        this.getSupportActionBar().setCustomView(actionBarLayout);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Hiding the default title and showing the custom view lets the bold TextView built above
        // take its place.
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorBlue)));

        ((Button)findViewById(R.id.submitButton))
                .setOnClickListener(new WorkFromHomeCheckInListener2(this));
        ((ImageButton)findViewById(R.id.meetingButton))
                .setOnClickListener(new WorkFromHomeCheckInListener(this));
        ((ImageButton)findViewById(R.id.prospectButton))
                .setOnClickListener(new WorkFromHomeProspectListener(this));
        ((ImageButton)findViewById(R.id.customerButton))
                .setOnClickListener(new WorkFromHomeCustomerCheckInListener(this));
        ((SupportMapFragment)this.getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMapAsync(this);

        // Only the GPS provider is checked; when it is off the dialog offers the settings screen,
        // and the status fetch below still runs either way.
        this.locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        if(!this.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        {
            this.showEnableLocationDialog();
        }

        // The status request does not wait for the map or for a location fix.
        this.fetchCheckInStatus();
    }

    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        this.googleMap = googleMap;

        UiSettings uiSettings = this.googleMap.getUiSettings();
        // The built-in my-location button is hidden even though the my-location layer is switched
        // on later.
        uiSettings.setMyLocationButtonEnabled(false);

        int fineLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);

        // Without fine location, both permissions are requested with code 818 and setup stops
        // here; onRequestPermissionsResult continues it through enableMyLocation when the first
        // result is granted.
        if(fineLocationPermission != PackageManager.PERMISSION_GRANTED)
        {
            String permissions[] = new String[]{
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION
            };

            boolean hasPermissions = true;

            for(String permission: permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    hasPermissions = false;
                    break;
                }
            }

            if(!hasPermissions)
            {
                // 818 is the request code answered in onRequestPermissionsResult
                ActivityCompat.requestPermissions(
                        this,
                        permissions,
                        818);

                return;
            }

            this.enableMyLocation();

            return;
        }

        // With the permission held, the client is built and connected and the my-location layer is
        // shown, which needs that permission granted.
        this.buildGoogleApiClient();
        this.googleMap.setMyLocationEnabled(true);
    }

    @Override
    public void onConnectionSuspended(int cause)
    {
        Toast.makeText(this, "Location connection has been suspended", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onConnected(Bundle bundle)
    {
        // Updates are asked for once a second at balanced accuracy, though onLocationChanged
        // removes them after handling a fix. The permission is checked again because
        // requestLocationUpdates throws SecurityException without it.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(1000L);
        locationRequest.setFastestInterval(1000L);
        // balanced power accuracy
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(this.googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        Toast.makeText(this, "Location connection has failed", Toast.LENGTH_LONG).show();
    }

    /**
     * Expects a JSON object whose responseObject array holds the most recent entry first. An empty
     * array, or an entry whose checkOut is "True" in any case, restores the start state: ids 0,
     * may check in, not checked in, start label and check-in icon. An entry whose checkin is
     * "True" switches to the stop label and check-out icon and stores its checkInOutID and
     * meetingId. Any other entry leaves fields and views unchanged; a missing key or malformed
     * JSON throws and its message is shown in a toast.
     */
    public void handleCheckInResponse(String response)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");

            ImageButton checkInOutButton = findViewById(R.id.checkInOutButton);
            Button submitButton = findViewById(R.id.submitButton);

            if(jsonArray.length() == 0)
            {
                submitButton.setText(this.getString(R.string.start));
                checkInOutButton.setImageResource(R.drawable.check_in_round);

                this.checkInOutId = 0;
                this.meetingId = 0;
                this.canCheckIn = 1;
                this.isCheckedIn = 0;
            }

            else
            {
                JSONObject recentObject = (JSONObject)jsonArray.get(0);

                // checkOut is tested before checkin, so an entry with both set to True counts as
                // checked out.
                if(recentObject.getString("checkOut").equalsIgnoreCase("True"))
                {
                    submitButton.setText(this.getString(R.string.start));
                    checkInOutButton.setImageResource(R.drawable.check_in_round);

                    this.checkInOutId = 0;
                    this.meetingId = 0;
                    this.canCheckIn = 1;
                    this.isCheckedIn = 0;
                }

                else if(recentObject.getString("checkin").equalsIgnoreCase("True"))
                {
                    submitButton.setText(this.getString(R.string.stop));
                    checkInOutButton.setImageResource(R.drawable.check_out_round);

                    this.checkInOutId = recentObject.getInt("checkInOutID");
                    this.meetingId = recentObject.getInt("meetingId");
                    this.canCheckIn = 0;
                    this.isCheckedIn = 1;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * connect() returns at once and the outcome arrives later in onConnected or
     * onConnectionFailed; enableMyLocation calls this only when no client exists yet, so it reuses
     * an existing one.
     */
    public synchronized void buildGoogleApiClient()
    {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        this.googleApiClient = builder.build();

        this.googleApiClient.connect();
    }

    /**
     * Leaving the screen ends its location updates and disconnects the client, so that neither
     * holds on to the closed screen.
     */
    @Override
    public void onDestroy()
    {
        if(this.googleApiClient != null)
        {
            LocationServices.FusedLocationApi.removeLocationUpdates(this.googleApiClient, this);
            this.googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    public void showEnableLocationDialog()
    {
        // The dialog cannot be cancelled, so it closes only through OK, which opens the system
        // location settings screen.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(this.getString(R.string.enable_location_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults)
    {
        // Only code 818, sent from onMapReady, is handled, and only the first result, fine
        // location, decides the outcome; other request codes are ignored.
        switch (requestCode)
        {
            case 818:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    this.enableMyLocation();
                }

                else
                {
                    Toast.makeText(this, "App not allowed to get location details", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public void fetchCheckInStatus()
    {
        // Sends "0" and the current activityType, 2 unless changed, to a task that is given this
        // activity.
        new CurrentCheckInTask(this)
                .execute("0", activityType);
    }

    @SuppressWarnings({"MissingPermission"})
    public final void enableMyLocation()
    {
        // A second call does not build another client and only re-enables the location layer;
        // googleMap must already be set, which holds on both callers' paths since each runs after
        // onMapReady.
        if(this.googleApiClient == null)
            this.buildGoogleApiClient();

        this.googleMap.setMyLocationEnabled(true);
    }
}
