package com.tordalin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolor.DataBase.Alerts;
import com.rennolor.adapter.AlertsAdapter;
import com.westerngroupmanager.R;

import java.util.List;

/**
 * Lists the sales alerts of the current company (executives below the expected achievement), as
 * generated after each data download.
 */
public class AlertsActivity extends Activity {

    // AlertsAdapter writes each row's alert date here
    public static TextView alertdate;

    ListView listView;
    ImageView back;
    AlertsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alerts);

        alertdate = (TextView) findViewById(R.id.alertdate);
        listView = (ListView) findViewById(R.id.listView);
        back = (ImageView) findViewById(R.id.backbutton);
        back.setOnClickListener(view -> finish());

        List<Alerts> alerts = SplashScreenActivity.dbHelper.selectAllSalesAlerts();
        if (alerts.isEmpty()) {
            Toast.makeText(this, "No Alerts", Toast.LENGTH_LONG).show();
        }
        adapter = new AlertsAdapter(this, alerts, listView);
        listView.setAdapter(adapter);
    }
}
