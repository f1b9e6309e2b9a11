/*
 * Checks the two login fields, posts a LoginRequest through Retrofit and, on a reply with status
 * 1, saves the account into two preference stores. The named "com.westernsale" store gets the user
 * name, password, device id, company id and company list, and the default store gets the NAME
 * keys. The button and password field are then disabled and an HTTPConnection task in "login" mode
 * starts with the saved company id. Any HTTP failure, status other than 1, or network error only
 * shows an alert and leaves the form usable.
 */
package com.tordalin;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rennolor.adapter.HTTPConnection;
import com.rennolor.credinoteprocess.SharedPrefManager;
import com.tordalin.model.login.LoginRequest;
import com.tordalin.model.login.LoginResponse;
import com.tordalin.model.login.UserDatum;
import com.tordalin.retrofit.ApiClient;
import com.tordalin.retrofit.ApiInterface;
import com.westerngroupmanager.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the manager in with userLogin, stores the account and company data the other screens read,
 * then runs the first full download (HTTPConnection "login"), which opens the dashboard and
 * finishes this screen. The static views are driven by HTTPConnection during that download.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Static so HTTPConnection can update the progress bar and download text during the download.
     */
    public static ProgressBar mProgressIndicator1;
    public static TextView txtdownloading;
    public static Button login;
    public static EditText edtpassword;

    EditText edtusername;
    SharedPreferences set;
    private ProgressDialog dialog_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Default preferences hold only the NAME keys; the account data goes to the
        // "com.westernsale" store below.
        set = PreferenceManager.getDefaultSharedPreferences(this);

        edtusername = (EditText) findViewById(R.id.edtusername);
        edtpassword = (EditText) findViewById(R.id.edtpassword);
        login = (Button) findViewById(R.id.login);
        mProgressIndicator1 = (ProgressBar) findViewById(R.id.mProgressIndicator1);
        txtdownloading = (TextView) findViewById(R.id.txtdownloading);

        login.setOnClickListener(view -> {
            // The user name is trimmed but the password is sent exactly as typed, spaces included.
            String userName = edtusername.getText().toString().trim();
            String password = edtpassword.getText().toString();
            // An empty field shows an error on that field and sends no request.
            if (userName.isEmpty()) {
                edtusername.setError("Enter the user name");
                return;
            }
            if (password.isEmpty()) {
                edtpassword.setError("Enter the password");
                return;
            }
            postLogin(userName, password);
        });
    }

    /**
     * Date and time of the request, sent as updateDate with every login.
     */
    public static String getDate() {
        // A new formatter is built on each call. The pattern uses the 24-hour clock, and the
        // English locale keeps the digits ASCII whatever the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }

    private void postLogin(String userName, String password) {
        dialog_server = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("loading...");
        // Not cancelled by an outside tap; onResponse and onFailure both cancel it.
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();

        // the device id goes to the server as systemId and is kept as UID for the daily re-login
        String systemId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        LoginRequest mRequest = new LoginRequest();
        mRequest.setUserName(userName);
        mRequest.setPassword(password);
        mRequest.setDeviceType("1");
        // The push token saved by SharedPrefManager goes with the login.
        mRequest.setFcmId(SharedPrefManager.getInstance(this).getDeviceToken());
        mRequest.setSystemId(systemId);
        mRequest.setUpdateDate(getDate());
        mRequest.setVersion("6.3");

        // The request is sent through the getClient2 client.
        ApiInterface apiService = ApiClient.getClient2(LoginActivity.this).create(ApiInterface.class);
        Call<LoginResponse> call = apiService.postLogin(mRequest);
        call.enqueue(new Callback<LoginResponse>() {

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                dialog_server.cancel();
                // A non-2xx reply shows the HTTP reason text; the body is not read.
                if (!response.isSuccessful()) {
                    AlertLogin(response.message());
                    return;
                }
                // An HTTP 200 can still refuse the login; anything but status 1 shows the server's
                // msg.
                if (response.body().getStatus() != 1) {
                    AlertLogin(response.body().getMsg());
                    return;
                }

                // Only the first user record is used, for its company id and external_mc.
                UserDatum mReport = response.body().getUserData().get(0);

                SharedPreferences.Editor prefsEditor = getSharedPreferences("com.westernsale", Context.MODE_PRIVATE).edit();
                prefsEditor.putString("USERNAME", userName);
                prefsEditor.putString("MANAGER", userName);
                prefsEditor.putString("PASSWORD", password);
                prefsEditor.putString("UID", systemId);
                prefsEditor.putString("COMPANY_DB", mReport.getCompanyId());
                prefsEditor.putString("external_mc", mReport.getExternalMc());
                // The company details are kept as one JSON string, so readers must turn it back
                // into objects with Gson.
                prefsEditor.putString("COMPANY_LIST_DETAILS", new Gson().toJson(response.body().getCompanyDetails()));
                // apply writes to disk in the background, but later reads in this process see the
                // new values at once.
                prefsEditor.apply();

                // NAME is the signed-in manager id (compared with the activated FILE_NAME);
                // NAME_ names the exported report files
                SharedPreferences.Editor editor = set.edit();
                editor.putString("NAME", userName);
                editor.putString("NAME_", userName);
                editor.apply();

                // Both stay disabled after success, so the form cannot start a second login while
                // the download runs.
                login.setEnabled(false);
                edtpassword.setEnabled(false);

                // Reads back the value saved just above; "0" would come only if it was never
                // stored.
                String companyDb = getSharedPreferences("com.westernsale", Context.MODE_PRIVATE).getString("COMPANY_DB", "0");
                // The thread-pool executor lets this task run alongside other AsyncTasks instead
                // of waiting on the default serial executor.
                new HTTPConnection(LoginActivity.this, "login", companyDb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dialog_server.cancel();
                // Called for network failures and for replies that cannot be converted to
                // LoginResponse.
                AlertLogin(t.getLocalizedMessage());
            }
        });
    }

    private void AlertLogin(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.myDialog);
        builder.setMessage(msg)
                .setTitle("Alert")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
        builder.show();
    }
}
