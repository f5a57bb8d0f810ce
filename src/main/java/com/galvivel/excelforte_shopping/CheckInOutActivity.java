/*
 * Runs a meeting check-in/check-out screen that lists meetings, shows a form for the tapped one,
 * and sends a check-in or check-out record stamped with the device position and a reverse-geocoded
 * address. The map fragment's asynchronous callback checks location permission and builds a fused
 * location client, whose first fix fills the latitude, longitude and address fields and then stops
 * further updates. Separately, populateMeetingList builds one row per meeting, and tapping a row
 * stores that meeting's id, name and times in fields before starting a meeting-info task.
 * showCheckInOutForm sets checkIn, checkOut and checkInOutId from a status JSON string, and its
 * submit button reads those fields together with the location fields at click time to build the
 * save payload.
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
import android.graphics.drawable.Drawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import util.LayoutHelper;
import app.tasks.MeetingInfoTask;
import app.tasks.MeetingListTask;
import app.tasks.SaveCheckInOutTask;
import app.listeners.CheckInOutRefreshListener;
import app.listeners.OpenProspectListener;
import app.listeners.OpenCustomerCheckInOutFromCheckInListener;
import app.listeners.OpenWorkFromHomeFromCheckInListener;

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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInOutActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to requestPermissions in onMapReady and matched in
     * onRequestPermissionsResult; the value only has to match between those two places.
     */
    private static final int MY_PERMISSION_LOCATION = 818;

    public GoogleMap googleMap;
    public GoogleApiClient googleApiClient;
    /**
     * Kept so the next fix can remove the old marker, which leaves at most one current-location
     * marker on the map.
     */
    public Marker currentMarker;
    public LocationManager locationManager;
    /**
     * Mode flags for the form: showCheckInOutForm always leaves exactly one of checkIn and
     * checkOut at 1, and the defaults start in check-in mode. checkInOutId stays 0 for a new
     * check-in and holds the record id only in check-out mode.
     */
    public int checkIn = 1;
    public int checkInOutId = 0;
    public int checkOut = 0;
    /**
     * Stay 0.0 until the first fix arrives, so a submit made before any fix sends 0.0, 0.0 and the
     * empty address strings.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    /**
     * Filled by the geocoder in onLocationChanged. When the geocoder returns no address, earlier
     * values are kept, and addressLine2 is only overwritten when the address has a second line.
     */
    public String addressLine1 = "";
    public String addressLine2 = "";
    public String city = "";
    public String postalCode = "";
    public String country = "";
    /**
     * Set together by a meeting-row click and read later by showCheckInOutForm for its header and
     * by the submit button for the payload.
     */
    public String meetingId = "";
    public String meetingName = "";
    public String startDateTime = "";
    public String endDateTime = "";

    /**
     * The mark of device current location
     *
     * @param location is the location of device
     */
    @Override
    public void onLocationChanged(Location location) {
        // Drops the marker of the previous fix before a new one is placed.
        if (currentMarker != null) {
            currentMarker.remove();
        }

        LatLng currentLatLong = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(currentLatLong);
        markerOptions.title("Current Location");
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
        // googleMap is always set here, because the location client is only built on the
        // onMapReady path or after a permission grant, both of which follow map setup.
        currentMarker = googleMap.addMarker(markerOptions);

        googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLong));
        // Zoom level 11 is applied with animation after the camera has been moved to the fix.
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(11f));

        // Coordinates are stored before geocoding, so they survive even if the geocoder call below
        // throws.
        latitude = currentLatLong.latitude;
        longitude = currentLatLong.longitude;

        double currentLatitude = currentLatLong.latitude;
        double currentLongitude = currentLatLong.longitude;

        try {
            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            // (0, 0) means no location was obtained; any other fix, in whichever hemisphere, is
            // geocoded.
            if (currentLatitude != 0.0 && currentLongitude != 0.0) {
                // Asks for at most one address; only the first result is used below.
                List<Address> addresses = geocoder.getFromLocation(currentLatitude, currentLongitude, 1);
                if (addresses != null && addresses.size() > 0) {
                    addressLine1 = addresses.get(0).getAddressLine(0);
                    if(addresses.get(0).getMaxAddressLineIndex() > 0) {
                        addressLine2 = addresses.get(0).getAddressLine(1);
                    }
                    // Any of these getters can return null; the field then holds null, and
                    // JSONObject.put with a null value leaves that key out of the save payload.
                    city = addresses.get(0).getLocality();
                    postalCode = addresses.get(0).getPostalCode();
                    country = addresses.get(0).getCountryName();
                }
            }
        } catch (Exception ex) {
            // Geocoder failures, such as an IOException when no geocoding service is reachable,
            // are shown as a toast; the stored coordinates are kept.
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Stops updates after the first fix, so the position is captured once per client
        // connection.
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Set up the map once it is ready
     *
     * @param googleMap is the google map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        UiSettings settings = this.googleMap.getUiSettings();
        // Hides the built-in my-location button; the marker from onLocationChanged shows the
        // position instead.
        settings.setMyLocationButtonEnabled(false);

        // Check if we were granted permissions
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            // Fine and coarse location are requested together; fine location comes first, which is
            // the entry onRequestPermissionsResult reads.
            String[] permissionArrays = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
            boolean allGranted = true;
            for (String perm : permissionArrays) {
                if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (!allGranted) {
                ActivityCompat.requestPermissions(
                        this,
                        permissionArrays,
                        MY_PERMISSION_LOCATION);
            } else {
                enableMyLocation();
            }
            // Returns without building the client; after a grant, onRequestPermissionsResult calls
            // enableMyLocation, which builds it.
            return;
        }

        // Else we already have permission, just go to my location
        buildGoogleApiClient();
        // Safe to call here only because fine location permission was confirmed above; without it
        // this method throws a SecurityException.
        this.googleMap.setMyLocationEnabled(true);
    }

    /**
     * Method Call when connection suspended for data fetching
     *
     * @param i: on connection suspended
     */
    @Override
    public void onConnectionSuspended(int i) {
        // Only reports the suspension; nothing here reconnects or requests updates again.
        Toast.makeText(CheckInOutActivity.this, "Location connection has been suspended",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Method Call when connection callback for data fetching
     *
     * @param bundle: on connection callback
     */
    @Override
    public void onConnected(Bundle bundle) {
        LocationRequest mLocationRequest = new LocationRequest();
        // Updates are requested every 1000 ms, with the same fastest interval. Because the first
        // fix removes the updates in onLocationChanged, in practice only one update is delivered.
        mLocationRequest.setInterval(1000L);
        mLocationRequest.setFastestInterval(1000L);
        // Balanced power accuracy trades precision for battery, which is enough for geocoding a
        // street address.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        // requestLocationUpdates needs the permission, so without fine location no updates are
        // requested and the location fields keep their defaults.
        if (ContextCompat.checkSelfPermission(CheckInOutActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest,
                    CheckInOutActivity.this);
        }
    }

    /**
     * Method Call when connection callback failed
     *
     * @param connectionResult: on connection callback failed
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only reports the failure; no location is obtained, so submits send the default
        // coordinates and address.
        Toast.makeText(CheckInOutActivity.this, "Location connection has failed",
                Toast.LENGTH_LONG).show();
    }

    /**
     * on Activity created
     *
     * @param savedInstanceState is activity state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_out);

        // Set header text view
        TextView headingTextView = new TextView(this);
        Typeface openSansFont = ResourcesCompat.getFont(this, R.font.open_sans_regular);
        headingTextView.setTypeface(openSansFont, Typeface.BOLD);
        headingTextView.setText(getString(R.string.meeting));
        headingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.heading_text_size));
        headingTextView.setTextColor(getResources().getColor(R.color.colorWhite));
        headingTextView.setGravity(Gravity.LEFT);
        LinearLayout compoundLayout = new LinearLayout(this);
        LayoutHelper.addView(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                compoundLayout, LinearLayout.VERTICAL, headingTextView);

        // The custom header view replaces the default title, which is hidden below.
        getSupportActionBar().setCustomView(compoundLayout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        Drawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorBlue));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // Meeting button on click listener
        ImageButton meetingButton = findViewById(R.id.meetingButton);
        meetingButton.setOnClickListener(new CheckInOutRefreshListener(this));

        // Prospect button on click listener
        ImageButton prospectButton = findViewById(R.id.prospectButton);
        prospectButton.setOnClickListener(new OpenProspectListener(this));

        // Customer button on click listener
        ImageButton customerButton = findViewById(R.id.customerButton);
        customerButton.setOnClickListener(new OpenCustomerCheckInOutFromCheckInListener(this));

        // Work from Home button on click listener
        ImageButton workFromHomeButton = findViewById(R.id.workFromHomeButton);
        workFromHomeButton.setOnClickListener(new OpenWorkFromHomeFromCheckInListener(this));

        // initialize the map fragment
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        // The map callback arrives asynchronously in onMapReady. The location client is built
        // only from there or from the permission result.
        mapFragment.getMapAsync(this);

        // check for GPS enabled or not
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS being off only triggers a prompt here; the map and location setup continue either
        // way, and submit checks again.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showEnableGpsDialog();
        }

        // Loading the meeting list does not wait for the map or a location fix.
        fetchMeetings();
    }

    /**
     * Show alert dialog asking to enable location
     */
    public void showEnableGpsDialog() {
        final AlertDialog.Builder gpsAlert = new AlertDialog.Builder(this);
        // The dialog cannot be dismissed by back or outside taps, so OK is the only way out, and
        // it opens the system location settings.
        gpsAlert.setMessage(getString(R.string.enable_location_message))
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        AlertDialog alert = gpsAlert.create();
        alert.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only this screen's location request code is handled; other codes are ignored.
        switch (requestCode) {
            case MY_PERMISSION_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, enable location
                    enableMyLocation();

                } else {
                    // permission denied, notify the user
                    Toast.makeText(CheckInOutActivity.this, "App not allowed to get location details",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * build google API client and connect it
     */
    public synchronized void buildGoogleApiClient() {
        // Registers this activity for both connection callbacks, so onConnected and
        // onConnectionFailed are delivered here.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
        // connect is asynchronous; location updates are only requested once onConnected runs.
        googleApiClient.connect();
    }

    /**
     * Leaving the screen ends its location updates and disconnects the client, so that neither
     * holds on to the closed screen.
     */
    @Override
    public void onDestroy() {
        // The client stays null when permission was never granted or the map never became ready,
        // so both calls are skipped then.
        if (googleApiClient != null) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * enable device location on the map
     */
    public final void enableMyLocation() {
        // Avoids building and connecting a second client when one already exists.
        if (googleApiClient == null) {
            buildGoogleApiClient();
        }
        // Called only after fine location has been granted, which setMyLocationEnabled requires.
        googleMap.setMyLocationEnabled(true);
    }

    /**
     * Fetch Check In CheckOut Status
     */
    public void fetchCheckInOutStatus() {
        // Uses whatever meetingId the field holds at call time.
        new MeetingInfoTask(this).execute(meetingId);
    }

    /**
     * Fetch the list of meetings
     */
    public void fetchMeetings() {
        new MeetingListTask(this).execute();
    }

    /**
     * Show the list of meetings
     *
     * @param meetingsJson is meeting list json string
     */
    public void populateMeetingList(String meetingsJson) {
        try {
            LinearLayout linearLayout = findViewById(R.id.meetingLinearLayout);

            // Expects an object whose responseObject key holds an array; a missing key or other
            // shape throws a JSONException that the catch below turns into a toast.
            JSONObject jsonObject = new JSONObject(meetingsJson);
            JSONArray jsonArray = jsonObject.getJSONArray("responseObject");

            // Clearing first means repeated loads do not stack duplicate rows; this also removes a
            // check-in/out form shown earlier in the same container.
            linearLayout.removeAllViews();

            for(int i=0; i<jsonArray.length(); i++) {
                JSONObject details = (JSONObject)jsonArray.get(i);

                // Add Meeting Views
                LinearLayout meetingsLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.meeting_item,
                        null);

                // This local meetingId hides the field; the field is only updated when a row is
                // clicked.
                String meetingId = details.getString("meetingID");
                String startDateTimeString = details.getString("startDateTime");
                String endDateTimeString = details.getString("endDateTime");

                // Converts the server format to a shorter display form; for example a time of
                // 14:30:00 is shown as 02:30 PM, with the month as a short name in the default
                // locale.
                DateFormat startDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMM dd hh:mm a");
                // An unparseable date throws a ParseException, which ends the loop; rows already
                // added stay on screen.
                String startDateTime = dateTimeFormat.format(startDateFormat.parse(startDateTimeString));
                String endDateTime = "";
                // A JSON null comes back from getString as the text "null", so a meeting without
                // an end time shows its start time followed by " - " and nothing else.
                if(!(endDateTimeString == null || endDateTimeString.equalsIgnoreCase("null"))) {
                    endDateTime = dateTimeFormat.format(startDateFormat.parse(endDateTimeString));
                }

                TextView meetingDateTimeTextView = meetingsLayout.findViewById(R.id.meetingDateTimeTextView);
                meetingDateTimeTextView.setText(startDateTime + " - " + endDateTime);

                String subject = details.getString("subject");
                TextView meetingNameTextView = meetingsLayout.findViewById(R.id.meetingNameTextView);
                meetingNameTextView.setText(subject);

                // The plain tag holds the meeting id; the keyed tags use string resource ids as
                // keys, which setTag(int, Object) accepts because they are valid application
                // resource ids.
                meetingsLayout.setTag(meetingId);
                meetingsLayout.setTag(R.string.meeting_name, subject);
                meetingsLayout.setTag(R.string.start_date_time, startDateTime);
                meetingsLayout.setTag(R.string.end_date_time, endDateTime);
                meetingsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's values are copied into the fields before the task starts, so
                        // showCheckInOutForm and the submit button read the values of the tapped
                        // meeting.
                        meetingName = (String) v.getTag(R.string.meeting_name);
                        CheckInOutActivity.this.startDateTime = (String) v.getTag(R.string.start_date_time);
                        CheckInOutActivity.this.endDateTime = (String) v.getTag(R.string.end_date_time);
                        CheckInOutActivity.this.meetingId = (String) v.getTag();
                        // Fetch Meeting Info
                        new MeetingInfoTask(CheckInOutActivity.this).execute((String) v.getTag());
                    }
                });

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels, so their visible size depends on screen density.
                layoutParams.setMargins(5, 10, 5, 10);
                linearLayout.addView(meetingsLayout, layoutParams);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show the check in/out form of the selected meeting
     * @param checkInOutJson is check in/out status json string
     */
    public void showCheckInOutForm(String checkInOutJson) {
        try {
            LinearLayout linearLayout = findViewById(R.id.meetingLinearLayout);
            // The meeting list is replaced by the form for the selected meeting.
            linearLayout.removeAllViews();

            LinearLayout checkInOutLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.check_in_out_item,
                    null);

            // Set Meeting subject and date time
            TextView meetingNameTextView = checkInOutLayout.findViewById(R.id.meetingNameTextView);
            // Header values come from the fields set by the row click in populateMeetingList.
            meetingNameTextView.setText(meetingName);
            TextView meetingDateTimeTextView = checkInOutLayout.findViewById(R.id.meetingDateTimeTextView);
            meetingDateTimeTextView.setText(startDateTime + " - " + endDateTime);

            ImageButton checkInOutButton = checkInOutLayout.findViewById(R.id.checkInOutButton);
            final Button submitButton = checkInOutLayout.findViewById(R.id.submitButton);
            // The listener reads the mode fields and location fields when clicked, so it uses the
            // checkIn, checkOut and checkInOutId values set further down in this method and the
            // latest fix.
            submitButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try {
                        // check for GPS enabled or not
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            showEnableGpsDialog();
                            return;
                        }

                        SharedPreferences preferences = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
                        // Falls back to "0" when no user id has been stored in these preferences.
                        String userId = preferences.getString(getString(R.string.login_user_id), "0");

                        EditText remarksEditText = checkInOutLayout.findViewById(R.id.remarksEditText);
                        String remarks = remarksEditText.getText().toString();

                        // Prepare values for saving check in/out information
                        Calendar cal = Calendar.getInstance();
                        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                        // The device id is the two build strings joined without a separator.
                        String deviceId = Build.DEVICE + Build.ID;

                        String checkInDateTime = "";
                        String checkOutDateTime = "";
                        String createdUserId = "";
                        String createdDateTime = "";
                        String modifiedUserId = "";
                        String modifiedDateTime = "";

                        // Check-in fills the check-in time and the created fields, check-out fills
                        // the check-out time and the modified fields; the other group is sent as
                        // empty strings. For example, a check-in sends an empty checkOutDatetime,
                        // modifiedUserID and modifiedDateTime.
                        if (checkIn == 1) {
                            checkInDateTime = dateTimeFormat.format(cal.getTime());
                            createdUserId = userId;
                            createdDateTime = dateTimeFormat.format(cal.getTime());
                        } else if (checkOut == 1) {
                            checkOutDateTime = dateTimeFormat.format(cal.getTime());
                            modifiedUserId = userId;
                            modifiedDateTime = dateTimeFormat.format(cal.getTime());
                        }

                        // customerId, addressID and type are sent as the fixed values 0, 0 and 1,
                        // and subject and street as empty strings.
                        JSONObject saveObject = new JSONObject();
                        saveObject.put("checkInOutID", checkInOutId);
                        saveObject.put("userID", userId);
                        saveObject.put("meetingId", meetingId);
                        saveObject.put("customerId", 0);
                        saveObject.put("subject", "");
                        saveObject.put("remarks", remarks);
                        saveObject.put("checkin", checkIn);
                        saveObject.put("checkinDatetime", checkInDateTime);
                        saveObject.put("checkOut", checkOut);
                        saveObject.put("checkOutDatetime", checkOutDateTime);
                        saveObject.put("latitude", latitude);
                        saveObject.put("longitude", longitude);
                        saveObject.put("addressline1", addressLine1);
                        saveObject.put("addressline2", addressLine2);
                        saveObject.put("street", "");
                        saveObject.put("city", city);
                        saveObject.put("pincode", postalCode);
                        saveObject.put("country", country);
                        saveObject.put("addressID", 0);
                        // The location key repeats addressLine1.
                        saveObject.put("location", addressLine1);
                        saveObject.put("deviceid", deviceId);
                        saveObject.put("createdUserID", createdUserId);
                        saveObject.put("createdDateTime", createdDateTime);
                        saveObject.put("modifiedUserID", modifiedUserId);
                        saveObject.put("modifiedDateTime", modifiedDateTime);
                        saveObject.put("type", 1);

                        //Save Check In/Out Information
                        new SaveCheckInOutTask(CheckInOutActivity.this).execute(saveObject);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        Toast.makeText(CheckInOutActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The status JSON is parsed after the listener is attached; if parsing throws, the
            // form is never added and the container stays empty after the clear above.
            JSONObject checkInOutDetails = new JSONObject(checkInOutJson);
            JSONArray checkInOutArray = checkInOutDetails.getJSONArray("responseObject");

            // No record for this meeting means a new check-in with no existing id.
            if(checkInOutArray.length() == 0) {
                submitButton.setText(getString(R.string.start));
                checkInOutButton.setImageResource(R.drawable.check_in_round);
                checkInOutId = 0;
                checkIn = 1;
                checkOut = 0;
            }
            else {
                // Only the first record in the array is consulted.
                JSONObject checkInOutDetail = (JSONObject)checkInOutArray.get(0);
                // Unless the record is checked in, the form starts in check-in mode, so no other
                // meeting's record is sent from it.
                checkInOutId = 0;
                checkIn = 1;
                checkOut = 0;
                // A checked-out record shows a dialog and reloads the meeting list when OK is
                // pressed. The form is still added beneath it.
                if(checkInOutDetail.getString("checkOut").equalsIgnoreCase("True")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("This meeting already checked out.")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    fetchMeetings();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                else if(checkInOutDetail.getString("checkin").equalsIgnoreCase("True")) {
                    // A record that is checked in but not checked out switches the form to
                    // check-out mode and keeps the record id for the update.
                    submitButton.setText(getString(R.string.stop));
                    checkInOutButton.setImageResource(R.drawable.check_out_round);
                    checkInOutId = checkInOutDetail.getInt("checkInOutID");
                    checkIn = 0;
                    checkOut = 1;
                }
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 5, 5, 5);
            // The form is added in every branch, including the checked-out one.
            linearLayout.addView(checkInOutLayout, layoutParams);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
