/*
 * Loads price-request summaries for the user and shows them in two tabs, Requested and Approved.
 * onCreate checks connectivity. It then uses a worker thread to reset the two shared static lists
 * and queue a Volley POST. The response listener fills the lists, dismisses the progress dialog
 * and only then builds the ViewPager and TabLayout. The lists and the data_changed flag are public
 * statics, so other classes can read the results or ask onResume for a refetch; without a
 * connection an alert is shown instead, and its OK button leaves the screen.
 */
package com.syvoVia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.transition.Slide;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.tabs.TabLayout;
import com.rennolor.credinoteprocess.MyVolley;
import com.westerngroupmanager.R;
import com.tordalin.MyApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceRequestTabsActivity extends AppCompatActivity {
    public static JSONObject price_request_object;
    /**
     * Public static refetch flag: when another class sets it to true, the next onResume clears it
     * and reloads both lists. onCreate resets it to false, so a true left by an earlier instance
     * does not cause a second fetch right after the first one.
     */
    public static boolean data_changed=false;
    /**
     * Filled from the response's approved_data array, one JSONObject per element in server order;
     * a new empty list is assigned before every fetch.
     */
    public static List<JSONObject> approved_executive_countlist;
    /**
     * Filled from the response's request_data array in the same way, and also replaced with a new
     * empty list before every fetch.
     */
    public static List<JSONObject> requested_executive_count_list;
    TextView title;
    ImageView backbutton;
    ViewPager viewPager;
    TabLayout tabLayout;
    String user_name;
    public static int pager_postion;
    ProgressDialog progressDialog; //For showing Progress Dialog
    private MyApp globalVariable;
    public static final int MSG_DOWNLOADED = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        globalVariable = (MyApp) getApplicationContext();
        SharedPreferences sharedPreferences = this.getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
        // The stored USERNAME is posted as emp_id; when nothing is stored under that key the
        // string "0" is posted instead.
        user_name=sharedPreferences.getString("USERNAME","0");
        data_changed=false;
        title=(TextView)findViewById(R.id.title);
        title.setText("Price Request");
        backbutton=(ImageView)findViewById(R.id.backbutton);
        viewPager = findViewById(R.id.viewpager);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Offline, no request is queued and the tabs are never built; the alert's OK button calls
        // onBackPressed.
        if (!isConnectingToInternet()) {
            showAlertDialog(PriceRequestTabsActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        }else{

            // Neither back nor an outside touch closes the dialog; it stays until the response or
            // error listener dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting data from the server...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Fresh lists are assigned before the request is queued because the response
                    // listener appends to whatever lists these fields hold, so reusing the old
                    // ones would keep rows from an earlier fetch.
                    requested_executive_count_list = new ArrayList<JSONObject>();
                    approved_executive_countlist = new ArrayList<JSONObject>();
                    // This call only builds and queues the request and returns at once, so the
                    // thread finishes before any response arrives.
                    getPriceRequestExecutive();

                    PriceRequestTabsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            handler.sendEmptyMessage(MSG_DOWNLOADED);
                        }
                    });

                }
            }).start();

        }



    }

    /**
     * handleMessage takes no action for MSG_DOWNLOADED or any other code; the screen is built from
     * the Volley response listener instead.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reload only when data_changed was set while this screen was away. The flag is cleared
        // first so that later resumes without new changes make no request.
        if(data_changed) {
            data_changed = false;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting data from the server...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {

                    requested_executive_count_list = new ArrayList<JSONObject>();
                    approved_executive_countlist = new ArrayList<JSONObject>();
                    getPriceRequestExecutive();

                    PriceRequestTabsActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            handler.sendEmptyMessage(MSG_DOWNLOADED);
                        }
                    });

                }
            }).start();
        }

    }

    /**
     * Keeps fragments and tab titles in two parallel lists. addFrag appends to both, so index i of
     * each belongs to the same page, and getCount follows the fragment list.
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
    /**
     * Tab order is fixed by the addFrag calls: position 0 is Requested and position 1 is Approved.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new PriceRequestDateFragment(), "Requested");
        adapter.addFrag(new PriceRequestApprovedDateFragment(), "Approved");
        viewPager.setAdapter(adapter);
    }
    private void setupWindowAnimations() {
        Slide slide = new Slide();
        slide.setDuration(1000);
        getWindow().setExitTransition(slide);
    }

    /**
     * Posts emp_id and testing as form fields and parses the JSON reply. On success both arrays
     * are appended to the static lists. On a JSON error a toast shows and the lists keep only what
     * was added before the throw. In both cases the pager and tabs are set up afterwards. A
     * network error shows a toast and dismisses the dialog but builds no tabs.
     */
    public void getPriceRequestExecutive() {
           StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://sales-portal.example/sale/api-price-request/executive",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getJSONArray throws JSONException when the key is missing or is
                                // not an array, which also skips reading approved_data.
                                JSONArray orderarray = obj.getJSONArray("request_data");
                                if (orderarray != null) {
                                    for (int i = 0; i < orderarray.length(); i++) {
                                        JSONObject order_data = orderarray.getJSONObject(i);
                                        requested_executive_count_list.add(order_data);
                                    }
                                }
                                JSONArray approved_orderarray = obj.getJSONArray("approved_data");
                                if (approved_orderarray != null) {
                                    for (int i = 0; i < approved_orderarray.length(); i++) {
                                        JSONObject order_data = approved_orderarray.getJSONObject(i);
                                        approved_executive_countlist.add(order_data);
                                    }
                                }
                                progressDialog.dismiss();
                            } catch (JSONException e1) {
                                Toast.makeText(PriceRequestTabsActivity.this, "Error,Please try again: " + e1.getMessage(), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }
                            // Runs after the try/catch, so the tabs are created whether parsing
                            // succeeded or not.
                            setupViewPager(viewPager);
                            // With a limit of 2 and only two pages, neither tab's fragment is torn
                            // down when the other tab is shown.
                            viewPager.setOffscreenPageLimit(2);
                            tabLayout = findViewById(R.id.tabs);
                            tabLayout.setupWithViewPager(viewPager);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(PriceRequestTabsActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Sent as POST form fields; testing is always "0" here.
                    Map<String, String> params = new HashMap<>();
                    params.put("emp_id", user_name);
                    params.put("testing", "0");
                    return params;
                }
            };

            // A timeout of 30000 ms with 0 retries: the POST is sent once and fails if no reply
            // arrives within 30 seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            MyVolley.getInstance(PriceRequestTabsActivity.this).addToRequestQueue(stringRequest);
        }
    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected. It
     * returns false only when all three are null or disconnected.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi!= null && mWifi.isConnected()) {
            return true;
        }

        NetworkInfo mMobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mMobile!= null && mMobile.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }

        return false;
    }
    /**
     * status chooses the success or fail icon, and null leaves the dialog without one. OK
     * dismisses the dialog and then calls onBackPressed, so confirming the alert also leaves this
     * activity.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Setting Dialog Message
        alertDialog.setMessage(message);

        if(status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? R.drawable.success: R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                onBackPressed();

            }
        });
        // Showing Alert Message
        alertDialog.show();
    }
}
