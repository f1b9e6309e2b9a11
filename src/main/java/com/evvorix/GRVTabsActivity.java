/*
 * Shows GRV requests for the signed-in user in two tabs, Pending and Approved. `onCreate` reads
 * the username from preferences and checks connectivity. When offline it shows a dialog that
 * leaves the screen; otherwise it calls `getExecutiveData`, which is also bound to the refresh
 * icon. The load runs `BackgroundGRVExecutive`: a progress dialog opens, the request posts
 * `emp_id` and a testing flag off the main thread, and the result's "request_data" and
 * "approved_data" entries are appended to static lists on `DashboardActivity`. The view pager with
 * `NewRequestFragment` and `ApprovedRequestFragment` is then built. `onResume` reloads whenever
 * the shared `DashboardActivity.data_changed_main` flag is set.
 */
package com.evvorix;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.custType.ServiceHandler;
import com.google.android.material.tabs.TabLayout;
import com.rennolor.credinoteprocess.MyVolley;
import com.westerngroupmanager.R;
import com.tordalin.ApprovedRequestFragment;
import com.tordalin.DashboardActivity;
import com.tordalin.MyApp;
import com.tordalin.NewRequestFragment;
import com.tordalin.SplashScreenActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GRVTabsActivity extends AppCompatActivity {
    /**
     * The message code the handler below recognises; that handler takes no action for it or for
     * any other code.
     */
    public static final int MSG_DOWNLOADED = 0;
    ImageView backbutton,refresh;
    ProgressDialog progressDialog;
    TextView title;
    String user_name;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The running load is kept so a new load or `onDestroy` can cancel it.
     */
    BackgroundGRVExecutive background_grv_executive_list;
    private MyApp globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        globalVariable = (MyApp) getApplicationContext();
        SharedPreferences pref =getSharedPreferences("com.westernsale",
                MODE_PRIVATE);
        // If no username was saved, "0" is used and sent as `emp_id`.
        user_name = pref.getString("USERNAME","0");
        // Cleared here so the first `onResume` does not start a second load on top of the one
        // started below.
        DashboardActivity.data_changed_main=false;
        title = (TextView) findViewById(R.id.title);
        title.setText("GRV REQUEST");
        backbutton=findViewById(R.id.backbutton);
        refresh = (ImageView) findViewById(R.id.refresh);


        viewPager = (ViewPager) findViewById(R.id.viewpager);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // When offline, nothing is loaded and the refresh icon gets no listener; the dialog's OK
        // button leaves the screen.
        if (!isConnectingToInternet()) {
            // Internet Connection is not present
            showAlertDialog(GRVTabsActivity.this,"Internet Connection Error", "Please connect to working Internet connection", false);
        }else {
          getExecutiveData();
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getExecutiveData();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(DashboardActivity.data_changed_main){
            // The flag is cleared before reloading, so a single change triggers a single reload.
            DashboardActivity.data_changed_main=false;
            getExecutiveData();
        }
    }

    @Override
    protected void onDestroy() {
        // a load still running ends with this screen, and its dialog closes with it
        if (background_grv_executive_list != null) background_grv_executive_list.cancel(true);
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The static lists are replaced rather than cleared before each fetch, and a load still
     * running is cancelled, so a repeated load does not add duplicate entries.
     */
    public void getExecutiveData(){
        if (background_grv_executive_list != null) background_grv_executive_list.cancel(true);
        DashboardActivity.requested_executive_count_list = new ArrayList<>();
        DashboardActivity.approved_executive_countlist = new ArrayList<>();
        background_grv_executive_list = new BackgroundGRVExecutive();
        // From Honeycomb on, plain `execute` runs tasks one at a time; the thread-pool executor
        // lets this load run alongside other `AsyncTask`s.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            background_grv_executive_list.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            background_grv_executive_list.execute();
        }
    }

    public void getGRVExecutive(){

        final StringRequest request;
        // Posts the same form fields as the background task, built in `getParams` below, and
        // handles the response through Volley callbacks on the main thread.
        request = new StringRequest(Request.Method.POST, "https://requests.example/sale/webservice/getExecutiveGrv", new Response.Listener<String>() {

            @Override
            public void onResponse(String response_data) {
                JSONObject response;
                try {
                    response = new JSONObject(response_data);

                    // `getJSONArray` throws for a missing or non-array key, so such a response
                    // goes to the catch rather than past the null check.
                    JSONArray list_request_data =  response.getJSONArray("request_data");
                    if (list_request_data != null) {
                        for (int i=0;i<list_request_data.length();i++){
                            DashboardActivity.requested_executive_count_list.add(
                                    list_request_data.getJSONObject(i));
                        }
                    }
                    JSONArray list_approved_data =  response.getJSONArray("approved_data");
                    if (list_approved_data != null) {
                        for (int i=0;i<list_approved_data.length();i++){
                            DashboardActivity.approved_executive_countlist.add(
                                    list_approved_data.getJSONObject(i));
                        }
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Toast.makeText(GRVTabsActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
                // The pager is built even after a parse error, using whatever entries were added
                // before it.
                setupViewPager(viewPager);
                viewPager.setOffscreenPageLimit(2);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GRVTabsActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                final SharedPreferences preferencee = PreferenceManager.getDefaultSharedPreferences(GRVTabsActivity.this);

                Map<String, String> param = new HashMap<>();

                param.put("emp_id", user_name);
                // The testing field is "1" only when `MyApp` reports "yes"; any other value sends
                // "0".
                if (globalVariable.getTesting().equals("yes")) {
                    param.put("testing", "1");
                } else {
                    param.put("testing", "0");
                }
                return param;
            }
        };

        // A 30-second timeout with 0 retries, so the request is tried once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(request);

    }

    private void setupViewPager(ViewPager viewPager) {
        // A fresh adapter is made on each load and replaces the previous one; both fragments are
        // created with the "grv" argument.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(NewRequestFragment.newInstance("grv"), "Pending");
        adapter.addFrag(ApprovedRequestFragment.newInstance("grv"), "Approved");
        viewPager.setAdapter(adapter);
    }

    /**
     * Wi-Fi, then mobile, then the active network are checked in turn; the first connected one
     * returns true, and a missing connectivity service yields false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null)
                if (info.isConnected())
                    return true;

            info = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null)
                if (info.isConnected())
                    return true;

            info = connectivity.getActiveNetworkInfo();
            if (info != null)
                if (info.isConnected())
                    return true;

        }
        return false;
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(
                context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // A null status shows no icon; true shows the success icon and false the fail icon.
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                    alertDialog.dismiss();
                   // After closing the dialog, the back action is run, which leaves this screen.
                   onBackPressed();

            }
        });

        alertDialog.show();
    }

    /**
     * Fragments and titles are kept in two parallel lists matched by index, so `addFrag` must add
     * to both together.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    public class BackgroundGRVExecutive extends
            AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            // A new dialog is stored in the activity field for each load. `onPostExecute`
            // dismisses it, and so does `onDestroy` when the screen closes first.
            progressDialog = new ProgressDialog(GRVTabsActivity.this);
            progressDialog.setMessage("Data collect from server,please wait...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            JSONObject jsonObj = null;
            SplashScreenActivity.dbHelper.selectSalesMan();
            nameValuePairs.add(new BasicNameValuePair("emp_id", user_name));
            // This path always sends "0" for testing, while the Volley request takes the flag from
            // `MyApp`.
            nameValuePairs.add(new BasicNameValuePair("testing", "0"));
            String url = "https://requests.example/sale/webservice/getExecutiveGrv";
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url,
                    1, nameValuePairs);

            // A null reply or an unparsable body leaves `jsonObj` null, which `onPostExecute`
            // treats as a failed load.
            if (jsonStr != null) {

                try {

                    jsonObj = new JSONObject(jsonStr);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return jsonObj;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            // Dismissed first, so the dialog closes on every outcome below.
            progressDialog.dismiss();
            if (response != null) {
                try {


                    JSONArray list_request_data =  response.getJSONArray("request_data");
                    if (list_request_data != null) {
                        for (int i=0;i<list_request_data.length();i++){
                            DashboardActivity.requested_executive_count_list.add(
                                    list_request_data.getJSONObject(i));
                        }
                    }
                    JSONArray list_approved_data =  response.getJSONArray("approved_data");
                    if (list_approved_data != null) {
                        for (int i=0;i<list_approved_data.length();i++){
                            DashboardActivity.approved_executive_countlist.add(
                                    list_approved_data.getJSONObject(i));
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(GRVTabsActivity.this, "GRV executive list failed,please try again : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    // `finish` does not return from this method, so the pager setup below still
                    // runs after a parse error.
                    finish();
                }

                setupViewPager(viewPager);
                viewPager.setOffscreenPageLimit(2);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);

            }

            else {
                Toast.makeText(GRVTabsActivity.this, "GRV executive list failed,please try again", Toast.LENGTH_SHORT).show();
                // With no usable response, a toast is shown and the screen closes.
                finish();

            }
        }
    }
    /**
     * Created without a looper argument, this handler binds to the thread that builds the
     * activity; `handleMessage` ignores every message code.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOADED:
                    break;
                default:
                    break;
            }
        }
    };

}
