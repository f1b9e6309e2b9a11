/*
 * Shows the customers behind one employee's price requests, fetched from the server, and opens a
 * detail screen for a tapped customer. The intent's "new" flag picks the approved parameter: true
 * sends "0", while false or absent sends "1". onCreate, and onResume when data_changed is set,
 * both show a blocking progress dialog, reset requested_executive_cust_list and call
 * getPriceRequestExecutiveCust. Its Volley callbacks fill the list, install a new adapter and
 * dismiss the dialog. The employee comes from PriceRequestTabsActivity.price_request_object, which
 * must be set before this activity starts.
 */
package com.syvoVia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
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

public class PriceRequestCustomerActivity extends Activity {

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
    ProgressDialog progressDialog;
    public static final int MSG_DOWNLOADED = 0;
    private PriceRequestCustomerAdapter itemArrayAdapter;
    private ListView listView;
    ImageView img_back;
    List<JSONObject> requested_executive_cust_list;
    public static List<JSONObject> cn_list;
    /**
     * A static flag checked on each onResume; once it is seen as true it is cleared, the screen
     * reloads and the change is passed on to PriceRequestTabsActivity.data_changed.
     */
    public static boolean data_changed = false;
    String approved;
    /**
     * Holds the customer row last tapped in this list; it is set just before
     * PriceRequestViewActivity starts.
     */
    public static JSONObject price_request_object;


    private MyApp globalVariable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricerequest_customer);
        // cn_list is static and outlives any one instance, so it is reset here to drop a value
        // left by an earlier screen.
        cn_list = null;
        listView = (ListView) findViewById(R.id.listView);
        img_back = (ImageView) findViewById(R.id.backbutton);
        globalVariable = (MyApp) getApplicationContext();

        // Example: PriceRequestDateFragment sends new=true, which gives approved "0";
        // PriceRequestApprovedDateFragment sends new=false, which gives "1".
        if (getIntent().getBooleanExtra("new", false))
            approved = "0";
        else
            approved = "1";

        // check for Internet status
        if (isConnectingToInternet()) {
            // The dialog cannot be cancelled, so the user waits until the response or error
            // callback dismisses it.
            progressDialog = new ProgressDialog(PriceRequestCustomerActivity.this);
            progressDialog.setMessage("Getting data from the server...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // A fresh list is made before each fetch because onResponse only appends;
                    // without it, rows from an earlier fetch would show twice.
                    requested_executive_cust_list = new ArrayList<JSONObject>();
                    // This only queues the request with MyVolley and returns; the list is filled
                    // later, in the response callback.
                    getPriceRequestExecutiveCust();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(MSG_DOWNLOADED);
                        }
                    });
                }

            });
            t.start();

        } else {
            // Internet connection is not present
            // Ask user to connect to Internet
            showAlertDialog(PriceRequestCustomerActivity.this,
                    "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            // Returning here skips registering the listeners below, so the alert's OK button is
            // the way out of the screen.
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The tapped row is stored statically before the start, and the "new" flag this
                // screen received is passed on unchanged.
                price_request_object=(JSONObject)a.getAdapter().getItem(i);
                Intent inter2 = new Intent(PriceRequestCustomerActivity.this, PriceRequestViewActivity.class);
                inter2.putExtra("new", getIntent().getBooleanExtra("new", false));
                startActivity(inter2);

            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing the flag first means one change causes one reload; setting the tabs screen's
        // flag passes the change one level up.
        if (data_changed) {
            data_changed = false;
            PriceRequestTabsActivity.data_changed = true;
            if (isConnectingToInternet()) {
                progressDialog = new ProgressDialog(PriceRequestCustomerActivity.this);
                progressDialog.setMessage("Getting data from the server...");
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                Thread t = new Thread(new Runnable() {
                    public void run() {
                        requested_executive_cust_list = new ArrayList<JSONObject>();
                        getPriceRequestExecutiveCust();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(MSG_DOWNLOADED);
                            }
                        });
                    }

                });
                t.start();

            } else {
                // Internet connection is not present
                // Ask user to connect to Internet
                showAlertDialog(PriceRequestCustomerActivity.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
            }
        }
    }




    /**
     * Posts emp_id, testing and approved as form parameters and, on success, appends each element
     * of the response's cust_data array to requested_executive_cust_list before showing it with a
     * new PriceRequestCustomerAdapter. The success, JSON-error and network-error paths all dismiss
     * progressDialog, so the dialog must exist before this is called.
     */
    public void getPriceRequestExecutiveCust() {
        StringRequest json = new StringRequest(Request.Method.POST, "https://api.example/sales/api-price-request/executive-customer",
        new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {

                    JSONObject Jobject = new JSONObject(response);
                    // getJSONArray throws when cust_data is missing or is not an array; that lands
                    // in the catch below, which shows a toast instead of a list.
                    JSONArray jArray = Jobject.getJSONArray("cust_data");
                    if (jArray != null) {
                        for (int i = 0; i < jArray.length(); i++) {
                            requested_executive_cust_list.add(jArray.getJSONObject(i));
                        }
                    }
                    itemArrayAdapter = new PriceRequestCustomerAdapter(PriceRequestCustomerActivity.this, R.layout.pricerequest_customer_row, requested_executive_cust_list);
                    listView.onSaveInstanceState();
                    listView.setAdapter(itemArrayAdapter);
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    Toast.makeText(PriceRequestCustomerActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PriceRequestCustomerActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }

        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                PreferenceManager.getDefaultSharedPreferences(PriceRequestCustomerActivity.this);
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // If price_request_object has no emp_id, getString throws before any put, the
                    // catch swallows the error and an empty parameter map is sent.
                    params.put("emp_id", PriceRequestTabsActivity.price_request_object.getString("emp_id"));
                    // testing is "1" only when MyApp reports exactly "yes"; any other value sends
                    // "0".
                    if (globalVariable.getTesting().equals("yes"))
                        params.put("testing", "1");
                    else
                        params.put("testing", "0");
                    params.put("approved",approved);
                } catch (JSONException e1) {
                }

                return params;
            }
        };

        MyVolley.getInstance(PriceRequestCustomerActivity.this).addToRequestQueue(json);

    }

    /**
     * Function to check for the connectivity present or not
     *
     * @return boolean
     */
    public boolean isConnectingToInternet() {
        // Wi-Fi is checked first, then mobile data, and only then the active network of any type;
        // the first one found connected gives true.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        NetworkInfo networkInfo = connectivity
                .getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * status picks the icon: true shows success, false shows fail and null shows none. OK
     * dismisses the dialog and then goes back, which by default finishes this activity.
     */
    public void showAlertDialog(Context context, String title, String message,
                                Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // setting dialog title
        alertDialog.setTitle(title);

        // setting dialog message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                PriceRequestCustomerActivity.this.onBackPressed();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
}
