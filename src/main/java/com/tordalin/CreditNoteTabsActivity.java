/*
 * Loads the credit-note requests of the signed-in manager from the server and shows them as two
 * tabs. getCreditNoteExecutive runs on open, on the refresh icon, and from onResume when another
 * screen sets DashboardActivity.data_changed_main. It resets the two shared lists, posts the
 * request through the MyVolley queue, and on the reply fills the lists and builds a fresh
 * ViewPagerAdapter with one fragment per tab. The lists must be filled before setupViewPager runs,
 * because the new fragments read them. Without a connection, a dialog offers only OK, which leaves
 * the screen.
 */
package com.tordalin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Credit-note requests of the manager's executives in two tabs, Pending and Approved. The
 * executive rows go into the static lists of DashboardActivity, which the tab fragments read.
 */
public class CreditNoteTabsActivity extends AppCompatActivity {

    ImageView backbutton, refresh;
    /**
     * A new dialog is made on each load and kept here so the response and error callbacks can
     * dismiss it.
     */
    ProgressDialog progressDialog;
    TextView title;
    /**
     * Sent as emp_id; it is "0" when no user name was saved at login.
     */
    String user_name;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyApp globalVariable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrollable_tabs);
        // The application object supplies the testing flag that getParams sends.
        globalVariable = (MyApp) getApplicationContext();
        SharedPreferences pref = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        user_name = pref.getString("USERNAME", "0");
        // Cleared here so that onResume only reloads after a change made while this screen is open.
        DashboardActivity.data_changed_main = false;
        title = (TextView) findViewById(R.id.title);
        title.setText("CREDIT NOTE REQUEST");
        backbutton = (ImageView) findViewById(R.id.backbutton);
        refresh = (ImageView) findViewById(R.id.refresh);
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Offline, nothing is requested and the refresh icon gets no listener, so the screen can
        // only be left through the dialog.
        if (!CustomerInvoiceActivity.isInternetOn(CreditNoteTabsActivity.this)) {
            showAlertDialog(CreditNoteTabsActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        } else {
            getCreditNoteExecutive();
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCreditNoteExecutive();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set by CreditNoteCustomerActivity after a credit note was processed.
        if (DashboardActivity.data_changed_main) {
            DashboardActivity.data_changed_main = false;
            getCreditNoteExecutive();
        }
    }

    /**
     * Posts emp_id and testing, then fills the two static lists from "request_data" and
     * "approved_data" and rebuilds the tabs. The lists are replaced, not cleared, so a reload adds
     * no duplicate rows.
     */
    public void getCreditNoteExecutive() {
        // New empty lists come first, so a failed request leaves both tabs' lists empty and never
        // shows stale rows.
        DashboardActivity.requested_executive_count_list = new ArrayList<>();
        DashboardActivity.approved_executive_countlist = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting data from the server...");
        // Not cancelable, so the user waits until one of the two callbacks dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "http://server.example:81/creditnote/creditnote_executive_get.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response_data) {
                try {
                    // A reply without either key throws JSONException, and the toast shows it.
                    // Rows added before the failure stay in the lists.
                    JSONObject response = new JSONObject(response_data);
                    JSONArray list_request_data = response.getJSONArray("request_data");
                    // Each JSON object is stored as it is; with 3 pending and 2 approved objects,
                    // the lists hold 3 and 2 rows.
                    for (int i = 0; i < list_request_data.length(); i++) {
                        DashboardActivity.requested_executive_count_list.add(list_request_data.getJSONObject(i));
                    }
                    JSONArray list_approved_data = response.getJSONArray("approved_data");
                    for (int i = 0; i < list_approved_data.length(); i++) {
                        DashboardActivity.approved_executive_countlist.add(list_approved_data.getJSONObject(i));
                    }
                } catch (JSONException e) {
                    Toast.makeText(CreditNoteTabsActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached after success and after a parse error, so the dialog always closes and
                // the tabs are rebuilt from whatever was parsed.
                progressDialog.dismiss();
                // A new adapter and new fragments are made on each load, so the tabs show the
                // lists filled just above.
                setupViewPager(viewPager);
                // keeps both tabs alive, so switching tabs does not rebuild them
                viewPager.setOffscreenPageLimit(2);
                tabLayout = (TabLayout) findViewById(R.id.tabs);
                // Binding again after each load takes the tab titles from the new adapter's
                // getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CreditNoteTabsActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                // On a network or server error the tabs are not rebuilt, so whatever the pager
                // showed before stays on screen.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it sends the request, so user_name and the testing flag
                // are read then, not when the request object was built.
                Map<String, String> params = new HashMap<>();
                params.put("emp_id", user_name);
                // Only the exact text "yes" sends testing=1; any other value sends 0.
                if (globalVariable.getTesting().equals("yes")) {
                    params.put("testing", "1");
                } else {
                    params.put("testing", "0");
                }
                return params;
            }
        };

        // A 30-second timeout with zero retries, so a slow server gives one error and no repeated
        // POST.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Requests go through the shared queue held by MyVolley.
        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Tab order is fixed: position 0 is Pending, position 1 is Approved. Both fragments get
        // the same "cn" argument.
        adapter.addFrag(NewRequestFragment.newInstance("cn"), "Pending");
        adapter.addFrag(ApprovedRequestFragment.newInstance("cn"), "Approved");
        viewPager.setAdapter(adapter);
    }


    /**
     * A null status shows no icon; true the success icon, false the fail icon. OK leaves the screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The Boolean status allows three cases, and the call in onCreate passes false, which
        // shows the fail icon.
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Dismissing alone would leave a screen with no data, so OK also goes back.
                onBackPressed();
            }
        });
        alertDialog.show();
    }

    /**
     * Titles and fragments are kept in parallel lists; addFrag adds to both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Both lists share positions: the title at index i labels the fragment at index i.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from the pager, which asks for no more than getCount items.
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
}
