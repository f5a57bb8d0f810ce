/*
 * Drives the login, forgot-password, change-password, home and logout screens under Robolectric
 * against the test server held by AppTest, and checks both the screens and the preferences file
 * the app keeps the session in. Each flow clicks real views, calls settle after a click that sends
 * a request and before its outcome is read, and follows the started activity to the next screen.
 * Expected ids, roles and e-mails come from the seed users in server.data, the same data the
 * server answers from.
 */
package com.galvivel.excelforte_shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.AppTest;

/** The start and the account jobs: log in, remember me, forgot and change password, home, log out. */
public class AccountJobsTest extends AppTest {

    /**
     * The preferences file the login writes; login_user_id, login_user_role and login_customer
     * hold the session, and the tests read a null role as logged out.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("login_user_name", 0);
    }

    /**
     * Scans the seed users by index until the name matches; the loop has no end test, so an
     * unknown name ends in the JSONException that getJSONObject throws past the last entry.
     */
    static JSONObject seedUser(String name) throws Exception {
        for (int i = 0; ; i++) {
            JSONObject u = server.data.getJSONArray("users").getJSONObject(i);
            if (u.getString("userName").equals(name)) return u;
        }
    }

    /**
     * The validation error set on a field, as text; String.valueOf turns no error into the string
     * null.
     */
    static String error(Activity screen, int id) {
        return String.valueOf(((TextView) screen.findViewById(id)).getError());
    }

    /**
     * Class name of the next activity the screen started; the shadow removes that intent from its
     * queue, so a second call sees the launch after it.
     */
    static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the drawer's slide, which the real DrawerLayout steps on each frame it draws. */
    static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms give about 0.96 s of main-looper time, with computeScroll after each
        // so the slide finishes before isDrawerOpen is read.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** README's start command: the launcher with no stored role opens Login, and a seed user reaches Home. */
    @Test
    public void launcherOpensLoginAndASeedUserReachesHome() throws Exception {
        // With no stored role the launcher finishes at once and starts Login, which follow picks
        // up.
        HomeActivity launcher = open(HomeActivity.class, new Intent());
        assertTrue(launcher.isFinishing());
        LoginActivity login = follow(launcher);
        type(login, R.id.userIdEditText, "alan");
        type(login, R.id.passwordEditText, "alan123");
        login.findViewById(R.id.loginButton).performClick();
        settle();

        // A successful login starts Home; the stored id and role must be the seed user's, and
        // login_customer holds the string false for this non-customer user.
        HomeActivity home = follow(login);
        assertFalse(home.isFinishing());
        assertEquals(seedUser("alan").getString("userId"), prefs().getString("login_user_id", null));
        assertEquals(seedUser("alan").getString("userRole"), prefs().getString("login_user_role", null));
        assertEquals("false", prefs().getString("login_customer", null));
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        // With both fields empty the user id is flagged first.
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Pls enter User Id", error(login, R.id.userIdEditText));
        type(login, R.id.userIdEditText, "alan");
        // A password of only spaces counts as empty, so the check works on trimmed text.
        type(login, R.id.passwordEditText, "  ");
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Pls enter Password", error(login, R.id.passwordEditText));

        // A wrong password does reach the server, whose message shows in a dialog; no screen
        // starts and no role is stored.
        type(login, R.id.passwordEditText, "wrong");
        login.findViewById(R.id.loginButton).performClick();
        settle();
        assertEquals("Invalid user name or password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(prefs().getString("login_user_role", null));
    }

    @Test
    public void rememberMeFillsInTheNextLoginScreenOnlyWhenOn() {
        // With remember-me on, a fresh login screen comes up with both values filled in; logging
        // in again with it off clears them, so the third screen opens blank.
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((Switch) login.findViewById(R.id.rememberMeSwitch)).setChecked(true);
        type(login, R.id.userIdEditText, "alan");
        type(login, R.id.passwordEditText, "alan123");
        login.findViewById(R.id.loginButton).performClick();
        settle();
        LoginActivity next = open(LoginActivity.class, new Intent());
        assertEquals("alan", text(next, R.id.userIdEditText));
        assertEquals("alan123", text(next, R.id.passwordEditText));

        ((Switch) next.findViewById(R.id.rememberMeSwitch)).setChecked(false);
        next.findViewById(R.id.loginButton).performClick();
        settle();
        LoginActivity blank = open(LoginActivity.class, new Intent());
        assertEquals("", text(blank, R.id.userIdEditText));
        assertEquals("", text(blank, R.id.passwordEditText));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        LoginActivity login = open(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgotPasswordTextView).performClick();
        ForgotPasswordActivity forgot = follow(login);
        // An empty e-mail is stopped on the screen with a field error.
        forgot.findViewById(R.id.submitButton).performClick();
        assertEquals("Pls enter Email Id", error(forgot, R.id.emailIdEditText));

        // An unknown address gets the server's refusal; the seed user's own address gets the sent
        // message, and OK returns to Login.
        type(forgot, R.id.emailIdEditText, "nobody@nowhere.test");
        forgot.findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals("No user has that user name or e-mail", dialogMessage());

        type(forgot, R.id.emailIdEditText, seedUser("alan").getString("email"));
        forgot.findViewById(R.id.submitButton).performClick();
        settle();
        assertEquals("Your password has been sent to " + seedUser("alan").getString("email"), dialogMessage());
        pressOk();
        assertEquals(LoginActivity.class.getName(), started(forgot));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginNeeds() throws Exception {
        logIn("grace", "grace123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menu_change_password, 0);
        ChangePasswordActivity change = follow(home);
        type(change, R.id.oldPasswordEditText, "grace123");
        type(change, R.id.newPasswordEditText, "newgrace");
        // The confirm field differs by one letter, so the screen shows a toast and the seed
        // password stays as it was.
        type(change, R.id.confirmNewPasswordEditText, "newgrac");
        change.findViewById(R.id.submitButton).performClick();
        assertEquals("New Password and Confirm New Password does not match, pls correct", ShadowToast.getTextOfLatestToast());
        assertEquals("grace123", seedUser("grace").getString("password"));

        type(change, R.id.confirmNewPasswordEditText, "newgrace");
        change.findViewById(R.id.submitButton).performClick();
        // After a change the session role is cleared and Login starts, so the user must sign in
        // again.
        settle();
        assertEquals("Your password has been changed", dialogMessage());
        pressOk();
        assertNull(prefs().getString("login_user_role", null));
        assertEquals(LoginActivity.class.getName(), started(change));

        // The old password is now refused and only the new one logs in.
        logIn("grace", "grace123");
        assertEquals("Invalid user name or password", dialogMessage());
        logIn("grace", "newgrace");
        assertEquals(seedUser("grace").getString("userRole"), prefs().getString("login_user_role", null));
    }

    @Test
    public void homeShowsTheUserAndOpensTheScreensFromButtonsAndDrawer() throws Exception {
        logIn("alan", "alan123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        NavigationView nav = home.findViewById(R.id.navigationView);
        assertEquals("alan", ((TextView) nav.getHeaderView(0).findViewById(R.id.navUserIdTextView)).getText().toString());
        assertEquals(seedUser("alan").getString("userRole"),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.navUserRoleTextView)).getText().toString());

        // Buttons, drawer items and screens line up by index; each screen must open from both its
        // button and its drawer item.
        int[] buttons = {R.id.promotionButton, R.id.salesOrderButton, R.id.checkInOutButton, R.id.commissionButton, R.id.leaveButton};
        int[] items = {R.id.menu_promotion, R.id.menu_sales_order, R.id.menu_check_in_out, R.id.menu_commission, R.id.menu_leave};
        Class<?>[] screens = {PromotionActivity.class, SalesOrderActivity.class, CheckInOutActivity.class,
                CommissionActivity.class, LeaveActivity.class};
        for (int i = 0; i < screens.length; i++) {
            home.findViewById(buttons[i]).performClick();
            // started removes the intent it reads, so each check sees only the launch just made.
            assertEquals(screens[i].getName(), started(home));
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), started(home));
        }
    }

    @Test
    public void menuButtonOpensTheDrawerAtStartAndClosesThatSide() {
        logIn("alan", "alan123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        DrawerLayout drawer = home.findViewById(R.id.hapDrawerLayout);
        // The menu button toggles the drawer at the start edge; slide lets each animation end
        // before the state is checked.
        home.findViewById(R.id.menuImageButton).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        home.findViewById(R.id.menuImageButton).performClick();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void customerLoginHidesStaffItemsAndACashierAlsoPromotion() {
        // Both customer logins lose the staff-only buttons and drawer items; only the cashier also
        // loses promotion, and sales order stays visible for both.
        int[] staffOnly = {R.id.checkInOutButton, R.id.commissionButton, R.id.leaveButton};
        int[] staffItems = {R.id.menu_check_in_out, R.id.menu_commission, R.id.menu_leave};
        for (String user : new String[]{"acme", "cashier"}) {
            // Seed passwords here are the user name followed by 123.
            logIn(user, user + "123");
            HomeActivity home = open(HomeActivity.class, new Intent());
            NavigationView nav = home.findViewById(R.id.navigationView);
            for (int i = 0; i < staffOnly.length; i++) {
                assertEquals(View.GONE, home.findViewById(staffOnly[i]).getVisibility());
                assertFalse(nav.getMenu().findItem(staffItems[i]).isVisible());
            }
            boolean cashier = user.equals("cashier");
            assertEquals(cashier, home.findViewById(R.id.promotionButton).getVisibility() == View.GONE);
            assertEquals(cashier, !nav.getMenu().findItem(R.id.menu_promotion).isVisible());
            assertEquals(View.VISIBLE, home.findViewById(R.id.salesOrderButton).getVisibility());
        }
    }

    @Test
    public void logoutFromButtonOrDrawerClearsTheRoleAndReturnsToLogin() {
        logIn("alan", "alan123");
        HomeActivity home = open(HomeActivity.class, new Intent());
        ((NavigationView) home.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.menu_logout, 0);
        // Cancelling the logout dialog leaves the stored role in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(prefs().getString("login_user_role", null));

        // Confirming from the button clears the role, starts Login and finishes Home.
        home.findViewById(R.id.logoutButton).performClick();
        assertEquals("Do you want to logout?", dialogMessage());
        pressOk();
        assertNull(prefs().getString("login_user_role", null));
        assertEquals(LoginActivity.class.getName(), started(home));
        assertTrue(home.isFinishing());
    }
}
