/*
 * Acts as the home screen. On creation it reads the stored login role from shared preferences and,
 * if there is none, sends the user to LoginActivity and finishes. Otherwise it connects both a
 * navigation drawer and a set of image buttons to the same feature activities. For customers it
 * hides the staff-only entries in both places, and for the customer-cashier role it also hides
 * promotion. Logout, from either the drawer or the button, goes through a confirmation dialog that
 * clears the stored role before returning to login.
 */
package com.galvivel.excelforte_shopping;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class HomeActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The preferences file is named by the login_user_name string resource. showLogoutDialog
        // edits the same file, so both must keep using this name.
        SharedPreferences loginUserNamePref = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE);
        String login_user_role = loginUserNamePref.getString(getString(R.string.login_user_role), null);

        // A null role is treated as "not logged in"; the logout dialog writes null to this key to
        // reach this state.
        if (login_user_role == null) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish removes this screen from the back stack, so Back from the login screen does
            // not return here.
            finish();
        } else {
            TextView versionTextView = findViewById(R.id.versionTextView);
            versionTextView.setText("Version - 1.0");

            // The defaults are empty strings, so the string comparisons below cannot throw on
            // missing keys. The customer flag is stored as the text "true", not a boolean.
            final String isCustomer = loginUserNamePref.getString(getString(R.string.login_customer), "");
            final String user_role = loginUserNamePref.getString(getString(R.string.login_user_role), "");

            final DrawerLayout drawerLayout = findViewById(R.id.hapDrawerLayout);

            ImageButton menuImageButton = findViewById(R.id.menuImageButton);
            menuImageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The drawer opens at START, so that is the side this closes when it is open.
                    if (drawerLayout.isDrawerOpen(Gravity.START)) {
                        drawerLayout.closeDrawer(Gravity.START);
                    } else {
                        drawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

            NavigationView navigationView = findViewById(R.id.navigationView);
            // A null tint list keeps the menu icons in their own colours instead of the default
            // tint.
            navigationView.setItemIconTintList(null);

            // Any casing of "true" counts as a customer. These menu rules are repeated for the
            // buttons further down, and the two blocks must stay in step.
            if (isCustomer.equalsIgnoreCase("true")) {
                Menu menu = navigationView.getMenu();
                menu.findItem(R.id.menu_check_in_out).setVisible(false);
                menu.findItem(R.id.menu_commission).setVisible(false);
                menu.findItem(R.id.menu_leave).setVisible(false);
                // The cashier check only runs for customers, so staff never lose the promotion
                // entry.
                if (user_role.equals(getString(R.string.customer_cashier))) {
                    menu.findItem(R.id.menu_promotion).setVisible(false);
                }
            }

            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    item.setChecked(true);

                    // The drawer is closed before the next activity starts, so it is already shut
                    // when the user comes back.
                    drawerLayout.closeDrawers();

                    if (item.getItemId() == R.id.menu_promotion) {
                        startActivity(new Intent(HomeActivity.this, PromotionActivity.class));
                    } else if (item.getItemId() == R.id.menu_sales_order) {
                        startActivity(new Intent(HomeActivity.this, SalesOrderActivity.class));
                    } else if (item.getItemId() == R.id.menu_check_in_out) {
                        startActivity(new Intent(HomeActivity.this, CheckInOutActivity.class));
                    } else if (item.getItemId() == R.id.menu_commission) {
                        startActivity(new Intent(HomeActivity.this, CommissionActivity.class));
                    } else if (item.getItemId() == R.id.menu_leave) {
                        startActivity(new Intent(HomeActivity.this, LeaveActivity.class));
                    } else if (item.getItemId() == R.id.menu_change_password) {
                        startActivity(new Intent(HomeActivity.this, ChangePasswordActivity.class));
                    } else if (item.getItemId() == R.id.menu_logout) {
                        HomeActivity.logout(HomeActivity.this);
                    }

                    // Returning true for every item, including unmatched ones, marks the item as
                    // handled and keeps the checked highlight.
                    return true;
                }
            });

            // The header view at index 0 is the one declared for the NavigationView, which holds
            // the user id and role labels.
            View navigationHeader = navigationView.getHeaderView(0);
            TextView navUserNameTextView = navigationHeader.findViewById(R.id.navUserIdTextView);
            // The user-name key reads from the file of the same name; "User Name" and "User Role"
            // appear only if those keys are missing.
            navUserNameTextView.setText(loginUserNamePref.getString(getString(R.string.login_user_name), "User Name"));
            TextView navUserRoleTextView = navigationHeader.findViewById(R.id.navUserRoleTextView);
            navUserRoleTextView.setText(loginUserNamePref.getString(getString(R.string.login_user_role), "User Role"));

            ImageButton promotionButton = findViewById(R.id.promotionButton);
            promotionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, PromotionActivity.class));
                }
            });

            ImageButton salesOrderButton = findViewById(R.id.salesOrderButton);
            salesOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, SalesOrderActivity.class));
                }
            });

            ImageButton checkInOutButton = findViewById(R.id.checkInOutButton);
            checkInOutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, CheckInOutActivity.class));
                }
            });

            ImageButton commissionButton = findViewById(R.id.commissionButton);
            commissionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, CommissionActivity.class));
                }
            });

            ImageButton leaveButton = findViewById(R.id.leaveButton);
            leaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(HomeActivity.this, LeaveActivity.class));
                }
            });

            Button logoutButton = findViewById(R.id.logoutButton);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    logout(HomeActivity.this);
                }
            });

            // Hides the same features as the drawer menu, so a customer cannot reach them through
            // the buttons either.
            if (isCustomer.equalsIgnoreCase("true")) {
                checkInOutButton.setVisibility(View.GONE);
                commissionButton.setVisibility(View.GONE);
                leaveButton.setVisibility(View.GONE);
                if (user_role.equals(getString(R.string.customer_cashier))) {
                    promotionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A static entry point, so listeners holding a HomeActivity can start the same confirmation
     * flow.
     */
    public static void logout(HomeActivity homeActivity) {
        homeActivity.showLogoutDialog();
    }

    public final void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.logout));
        builder.setMessage("Do you want to logout?");

        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor loginRoleEdit = getSharedPreferences(getString(R.string.login_user_name), Context.MODE_PRIVATE).edit();
                // Writing null through the editor removes the key, so the role check in onCreate
                // reads null on the next launch. commit writes synchronously, so the change is
                // saved before LoginActivity starts.
                loginRoleEdit.putString(getString(R.string.login_user_role), null);
                loginRoleEdit.commit();
                Intent loginActivityIntent = new Intent(HomeActivity.this, LoginActivity.class);
                startActivity(loginActivityIntent);
                // Finishing here prevents Back from returning to the home screen after logout.
                finish();
            }
        });

        builder.setNegativeButton("no", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog; the stored role stays untouched.
                dialog.cancel();
            }
        });

        AlertDialog dialog= builder.create();
        dialog.show();
    }
}
