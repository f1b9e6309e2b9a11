/*
 * Creates the database helper shared by the other screens, clears stale login flags, and after a
 * three-second delay routes to authentication, login or the dashboard. The helper is kept in a
 * static field and built only when it is null, so later launches in the same process reuse it.
 * Login state is read from default preferences before super.onCreate. The delayed task then picks
 * the next screen from the LOGOUT, INITIALY and ACTIVATED values and finishes the splash.
 */
package com.tordalin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.rennolor.DataBase.DataBaseHelper;
import com.rennolor.authentication.AuthenticationActivity;
import com.westerngroupmanager.R;

public class SplashScreenActivity extends Activity {
    /**
     * Public and static so other activities query through SplashScreenActivity.dbHelper; it
     * outlives this activity.
     */
    public static DataBaseHelper dbHelper;
    SharedPreferences login_get;
    /**
     * Delay in milliseconds before the next screen is chosen.
     */
    private static final int SPLASH_DURATION = 3000;
    MyApp globalVariable;
    String flag;
    String logout;
    String fcm_done;
    String version;
    /**
     * Posts to the thread that creates the activity and holds the pending navigation, so
     * onBackPressed can cancel it.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (dbHelper == null)
            dbHelper = new DataBaseHelper(this);
        globalVariable = ((MyApp) getApplicationContext());
        login_get = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The version is stored as a string; when it is absent, the default "1" is below 28.
        version = login_get.getString("VERSION", "1");
        // Below 28 the first-run and logout flags are dropped, so LOGOUT falls back to "yes" and
        // the user passes through login or activation again. A stored "27" takes this path.
        if (Integer.parseInt(version) < 28) {
            login_get.edit().remove("INITIALY").apply();
            login_get.edit().remove("LOGOUT").apply();
        }
        flag = login_get.getString("INITIALY", "");
        // The default "yes" means a missing flag counts as logged out.
        logout = login_get.getString("LOGOUT", "yes");
        fcm_done = login_get.getString("FCM", "");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        handler.postDelayed(() -> {
            Intent mainIntent;
            // With LOGOUT absent, INITIALY absent and ACTIVATED empty, the user goes to
            // AuthenticationActivity. With ACTIVATED set, the user goes to LoginActivity. Any
            // LOGOUT value other than "yes" leads to the dashboard.
            if (logout.equals("yes")) {
                // a device never activated goes through the activation first; INITIALY may have been
                // removed above before the first download, ACTIVATED stays from the office's approval
                mainIntent = new Intent(SplashScreenActivity.this, flag.equals("") && login_get.getString("ACTIVATED", "").equals("")
                        ? AuthenticationActivity.class : LoginActivity.class);
            } else {
                mainIntent = new Intent(SplashScreenActivity.this, DashboardActivity.class);
            }
            // Finishing before starting keeps the splash off the back stack.
            SplashScreenActivity.this.finish();
            SplashScreenActivity.this.startActivity(mainIntent);

        }, SPLASH_DURATION);
    }

    /**
     * Returns true when the system reports an active network.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null;
    }

    @Override
    public void onBackPressed() {
        // Leaving during the splash drops the pending start of the next screen.
        handler.removeCallbacksAndMessages(null);
        super.onBackPressed();
    }
}
