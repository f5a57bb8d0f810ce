package testsupport;

import static org.robolectric.Shadows.shadowOf;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galvivel.excelforte_shopping.LoginActivity;
import com.galvivel.excelforte_shopping.R;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.SalesServer;

/**
 * Base of the job tests: the server stand-in with fresh data for each test class, a log-in through
 * the login screen, and a wait for the screens' AsyncTasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static SalesServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 8089 is where the app's server URL points. The server starts once per class, so the
        // tests of one class share one store and see each other's changes.
        server = SalesServer.start(8089);
    }

    @AfterClass
    public static void stopServer() {
        // Stopping frees the port; otherwise the next class's start on 8089 cannot bind.
        server.stop();
    }

    /**
     * With one thread, tasks run in turn, as AsyncTask's serial executor runs them. The thread is
     * shared by all test classes.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final AtomicInteger running = new AtomicInteger();

    /** AsyncTasks run one at a time, as AsyncTask.execute runs them, counted so that settle() sees them. */
    @Before
    public void countBackgroundWork() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // The task is counted before it is queued, so settle never sees zero while a task is
            // still waiting to start.
            running.incrementAndGet();
            worker.execute(() -> {
                try {
                    task.run();
                } finally {
                    // The decrement is in finally so that a task that throws still lets settle
                    // return instead of running out its time.
                    running.decrementAndGet();
                }
            });
        });
    }

    /** Idles the main looper until no AsyncTask runs and nothing waits on the main looper. */
    public static void settle() {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // running is read before the looper. A finished task has already posted its result, so
            // a zero count together with an idle looper means nothing is left.
            if (running.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // This is reached after 20 s of polling every 10 ms.
        throw new AssertionError("background work did not finish");
    }

    /** Starts a screen as Android does for this Intent, and waits for the calls it makes. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Opens the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // This is null when the screen started nothing, which then fails on the next line. Each
        // call takes that intent off the list.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Logs in through the login screen, as a user does. */
    public static void logIn(String userName, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.userIdEditText, userName);
        type(login, R.id.passwordEditText, password);
        login.findViewById(R.id.loginButton).performClick();
        // This waits for the login call but does not check its outcome.
        settle();
    }

    public static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Presses Ok on the latest dialog and waits for what it starts; answers the dialog's message. */
    public static String pressOk() {
        // The message is read before the click, which may dismiss the dialog or open another.
        String message = dialogMessage();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        return message;
    }

    /** Picks the date in the date dialog that the field opens. */
    public static void pickDate(Activity screen, int field, LocalDate date) {
        // DatePicker months start at 0, so March, month 3, is passed as 2.
        screen.findViewById(field).performClick();
        ((DatePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView())
                .updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        pressOk();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The server's stored record of the kind whose key holds the value. */
    public static JSONObject find(String name, String key, String value) throws Exception {
        JSONArray a = server.data.getJSONArray(name);
        // getString throws on a record without the key. Values are compared as text, the first
        // match wins, and the result is null when nothing matches.
        for (int k = 0; k < a.length(); k++) if (a.getJSONObject(k).getString(key).equals(value)) return a.getJSONObject(k);
        return null;
    }

    /** A Geocoder that knows one address, at its own coordinates (a test class's @Config shadow). */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        /**
         * This address is shared by all tests. Until locateAt gives it coordinates, getLatitude
         * throws IllegalStateException.
         */
        static final Address address = new Address(Locale.getDefault());

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The match is exact, so only the coordinates that locateAt was given find the
            // address.
            return latitude == address.getLatitude() && longitude == address.getLongitude()
                    ? Collections.singletonList(address) : Collections.<Address>emptyList();
        }
    }

    /** Grants location, sets a GPS fix on the LocationManager, and the address there on AddressGeocoder. */
    public static void locateAt(double latitude, double longitude, String addressLine) {
        Application app = RuntimeEnvironment.getApplication();
        // Location is granted first, so the screens' permission checks pass.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        // The fix becomes the GPS provider's last known fix and is sent to its listeners.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AddressGeocoder.address.setLatitude(latitude);
        AddressGeocoder.address.setLongitude(longitude);
        AddressGeocoder.address.setAddressLine(0, addressLine);
    }
}
