/*
 * Robolectric tests that run the same checks on each of the four check-in activities in SCREENS.
 * Each test first logs in as a sales executive. It then opens every screen in turn and inspects
 * what that screen did with the device location: the geocoded address it stores in its public
 * addressLine1 field, the marker and camera on its map, the location listeners it leaves
 * registered after it is destroyed, and the dialog and permission request it raises when GPS is
 * off. The @Config shadow from AppTest serves the address lookups that the screens make for the
 * fixes set by locateAt.
 */
package com.galvivel.excelforte_shopping;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import testsupport.AppTest;

/** The four check-in screens (meeting, prospect, customer, work from home) locate the user. */
@Config(shadows = AppTest.AddressGeocoder.class)
public class MapScreensTest extends AppTest {
    /**
     * Every test loops over this list in this order and passes getSimpleName as the assertion
     * message, so a failure names the screen that broke.
     */
    private static final List<Class<? extends Activity>> SCREENS = Arrays.asList(CheckInOutActivity.class,
            ProspectActivity.class, CustomerCheckInOutActivity.class, WorkFromHomeActivity.class);

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's own location manager; the tests read and change its shadow for listener
     * counts and provider state.
     */
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    @Before
    public void logInAsSalesExecutive() {
        logIn("alan", "alan123");
    }

    @Test
    public void eachScreenShowsTheAddressOfTheGpsFixAndKeepsAMarkerAtIt() throws Exception {
        locateAt(3.1478, 101.6953, "12 Jalan Bukit Bintang");

        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen, new Intent(app, screen));
            // getField finds only public fields, so each of the four classes must expose
            // addressLine1 as a public field for this reflective read to work.
            assertEquals(screen.getSimpleName(), "12 Jalan Bukit Bintang", screen.getField("addressLine1").get(activity));
            GoogleMap map = ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                    .findFragmentById(R.id.mapFragment)).map;
            // Exactly one marker is expected, so a screen that added a marker per fix, or kept an
            // old one, would fail here.
            assertEquals(1, map.markers.size());
            assertEquals(3.1478, map.markers.get(0).position.latitude, 0);
            assertEquals(101.6953, map.markers.get(0).position.longitude, 0);
            // assertSame, not assertEquals: the camera must target the very object that the marker
            // holds, not just an equal position.
            assertSame(map.markers.get(0).position, map.cameraTarget);
            assertTrue(map.myLocationEnabled);
        }
    }

    @Test
    public void eachScreenLooksUpTheAddressSouthAndWestOfGreenwich() throws Exception {
        // Both coordinates are negative, so this test checks that their signs reach the address
        // lookup unchanged.
        locateAt(-23.5505, -46.6333, "Praca da Se, Sao Paulo");

        for (Class<? extends Activity> screen : SCREENS) {
            Activity activity = open(screen, new Intent(app, screen));
            assertEquals(screen.getSimpleName(), "Praca da Se, Sao Paulo", screen.getField("addressLine1").get(activity));
        }
    }

    @Test
    public void leavingAScreenBeforeTheFirstFixEndsItsLocationUpdates() {
        // Granting both permissions up front lets each screen register for updates without first
        // stopping at a permission request.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);

        for (Class<? extends Activity> screen : SCREENS) {
            // setup() takes the activity through create, start and resume, so any update request
            // the screen makes on resume has already happened.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent(app, screen)).setup();
            settle();
            assertFalse(screen.getSimpleName(), shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
            controller.destroy();
            // Because each iteration asserts zero before the next screen opens, every screen
            // starts with no listeners, and this count covers only the screen just destroyed.
            assertEquals(screen.getSimpleName(), 0, shadowOf(locationManager).getLocationUpdateListeners().size());
        }
    }

    @Test
    public void withLocationOffAndNoPermissionEachScreenAsksForBoth() {
        // GPS is switched off and no permission is granted in this test, so each screen meets both
        // conditions at once.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        for (Class<? extends Activity> screen : SCREENS) {
            // ShadowDialog keeps every dialog shown during the test, so the count taken before
            // opening is the index of this screen's first dialog.
            int shown = ShadowDialog.getShownDialogs().size();
            Activity activity = open(screen, new Intent(app, screen));
            // The first dialog that the screen shows; its server call's progress dialog follows.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(shown);
            assertEquals(activity.getString(R.string.enable_location_message), shadowOf(dialog).getMessage().toString());
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // 818 is the request code the screens use for their location-permission request.
            assertEquals(818, request.requestCode);
            assertTrue(Arrays.asList(request.requestedPermissions).contains(ACCESS_FINE_LOCATION));
        }
    }
}
