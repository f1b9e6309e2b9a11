/*
 * Shows account and build details and offers a suggestions e-mail. On create it loads three
 * things: the manager record for the stored company and manager ids from the shared database
 * helper, the last-update stamp from default preferences, and the package info. It writes them
 * into four labels set in the Bariol asset font. The suggestions button fills an ACTION_SEND
 * intent with recipients and a subject and hands it to the system.
 */
package com.tordalin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennolor.DataBase.SalesMan;
import com.westerngroupmanager.R;

public class SettingsActivity extends Activity {
    MyApp myApp;
    Typeface tf;
    ImageView back;
    SharedPreferences set;
    PackageInfo pInfo = null;
    Button suggestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        myApp = (MyApp) getApplicationContext();
        // The font is loaded from assets once per creation and applied to the four labels and the
        // button below.
        tf = Typeface.createFromAsset(getAssets(), "Bariol.ttf");
        try {
            // Flag 0 asks only for the basic package info, which holds both version fields read
            // below.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        set = PreferenceManager.getDefaultSharedPreferences(this);

        SharedPreferences login_get = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        final String company = login_get.getString("COMPANY", "0");
        String regid = login_get.getString("MANAGER", "0");

        SalesMan master = SplashScreenActivity.dbHelper.selectManager(regid, company);

        suggestions = (Button) findViewById(R.id.suggestions);
        back = (ImageView) findViewById(R.id.backbutton);
        back.setOnClickListener(view -> finish());

        TextView updatedon = (TextView) findViewById(R.id.updatedon);
        TextView usrnme = (TextView) findViewById(R.id.username);
        TextView dbversion = (TextView) findViewById(R.id.dbversion);
        TextView version = (TextView) findViewById(R.id.version);

        // An empty string is shown when no update time has been stored.
        updatedon.setText("Last updated on : " + set.getString("LASTUPDATED", ""));

        // The label combines the manager's name, the id in brackets and the app-wide company name.
        usrnme.setText("Username : " + master.getName() + " ( " + master.getId() + " ) , " + myApp.getCompany_name());
        // The version code is an int shown through a double cast, so 28 appears as "28.0".
        dbversion.setText("Database Version : " + ((double) pInfo.versionCode));
        // The version name string is parsed into a Double before display, so "2.5" shows as "2.5"
        // and "3" as "3.0".
        version.setText("Application Version : " + Double.valueOf(pInfo.versionName));
        version.setTypeface(tf);
        updatedon.setTypeface(tf);
        usrnme.setTypeface(tf);
        dbversion.setTypeface(tf);
        suggestions.setTypeface(tf);

        suggestions.setOnClickListener(view -> {
            // ACTION_SEND lets the user pick an app to send the message; the intent carries the
            // recipients, a subject and the rfc822 type.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.setType("message/rfc822");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support1@mail.example", "support2@mail.example",
                    "support3@mail.example"});
            i.putExtra(Intent.EXTRA_SUBJECT, myApp.getCompany_name() + " Sale App Mobile Application Suggestions");
            i.putExtra(Intent.EXTRA_SUBJECT, "Customer Suggestions");

            startActivity(i);
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
