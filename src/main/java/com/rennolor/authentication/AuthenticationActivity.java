package com.rennolor.authentication;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.westerngroupmanager.R;

/**
 * Device activation over the FTP authentication folder. The manager id entered here becomes the
 * FTP file name (default pref FILE_NAME) and the name goes into that file (AUTH_NAME).
 * AuthenticationReader "CHECK_ID" looks for the file and has AuthenticationFileWriter upload a new
 * request when there is none; Refresh re-reads the file and, once the office has approved it,
 * the reader opens the login screen. The static views are switched by the reader and the writer.
 */
public class AuthenticationActivity extends Activity {

    public static LinearLayout p2;
    public static LinearLayout ll;
    public static LinearLayout second;
    public static Button Refresh;
    public static Button Call;
    public static AuthenticationFileWriter authenticationFileWriter;

    EditText edt_manager_id, edt_name;
    Button btn_activate;
    SharedPreferences register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);

        register = PreferenceManager.getDefaultSharedPreferences(this);

        p2 = (LinearLayout) findViewById(R.id.p2);
        ll = (LinearLayout) findViewById(R.id.ll);
        second = (LinearLayout) findViewById(R.id.second);
        Refresh = (Button) findViewById(R.id.Refresh);
        Call = (Button) findViewById(R.id.Call);
        edt_manager_id = (EditText) findViewById(R.id.edt_manager_id);
        edt_name = (EditText) findViewById(R.id.edt_name);
        btn_activate = (Button) findViewById(R.id.btn_activate);

        edt_manager_id.setText(register.getString("FILE_NAME", ""));
        edt_name.setText(register.getString("AUTH_NAME", ""));

        btn_activate.setOnClickListener(view -> {
            String managerId = edt_manager_id.getText().toString().trim();
            String name = edt_name.getText().toString().trim();
            if (managerId.isEmpty()) {
                edt_manager_id.setError("Enter your manager ID");
                return;
            }
            if (name.isEmpty()) {
                edt_name.setError("Enter your name");
                return;
            }
            // the device id (IMEI) read by AuthenticationReader needs this permission
            if (!checkPhonePermission()) {
                return;
            }
            SharedPreferences.Editor editor = register.edit();
            editor.putString("FILE_NAME", managerId);
            editor.putString("AUTH_NAME", name);
            editor.apply();

            p2.setVisibility(View.VISIBLE);
            new AuthenticationReader(AuthenticationActivity.this, "CHECK_ID").execute();
        });

        Refresh.setOnClickListener(view -> {
            if (!checkPhonePermission()) {
                return;
            }
            p2.setVisibility(View.VISIBLE);
            new AuthenticationReader(AuthenticationActivity.this, "CHECK_STATUS").execute();
        });
    }

    /**
     * True when READ_PHONE_STATE is granted; otherwise asks for it and returns false, so the user
     * taps again after answering.
     */
    private boolean checkPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 124);
            return false;
        }
        return true;
    }
}
