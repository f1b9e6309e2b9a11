/*
 * Lists one executive's GRV requests, pending or approved depending on the "new" extra, and opens
 * a detail screen for the tapped one. getGRVCustomer posts the executive's emp_id taken from
 * DashboardActivity.selected_object, the approved flag and a testing flag. It then builds a fresh
 * adapter over the returned cust_data rows, keeping the scroll position. The static grv_object and
 * data_changed fields carry state between this screen and the detail screen: a tap stores the row,
 * and a raised data_changed makes onResume reload and raise DashboardActivity.data_changed_main.
 */
package com.evvorix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennolor.adapter.CreditNoteCustomerAdapter;
import com.rennolor.credinoteprocess.MyVolley;
import com.tordalin.DashboardActivity;
import com.tordalin.MyApp;
import com.westerngroupmanager.R;
import com.tordalin.CustomerInvoiceActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The GRV requests of the executive chosen on the GRV tabs screen (DashboardActivity.selected_object),
 * one row per customer request. "new" true lists the pending ones (approved = "0"), false the
 * approved ones (approved = "1"). A tap opens GRVViewActivity with the same "new".
 */
public class GRVCustomerActivity extends Activity {

    /**
     * The tapped request; GRVViewActivity reads it.
     */
    static JSONObject grv_object;
    /**
     * Set by GRVViewActivity after a reject; onResume then reloads and tells the tabs screen to
     * reload as well.
     */
    static boolean data_changed = false;
    /**
     * Set by each load; the load's callbacks dismiss the dialog this field holds when they run.
     */
    ProgressDialog progressDialog;
    private CreditNoteCustomerAdapter itemArrayAdapter;
    private ListView listView;
    ImageView img_back;
    TextView title;
    /**
     * A new list is made for each load, and the adapter built on success wraps it.
     */
    List<JSONObject> grv_cust_list;
    /**
     * "0" or "1", fixed once in onCreate; every load, including those from onResume, sends the
     * same value.
     */
    String approved;
    private MyApp globalVariable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grv_customer);
        listView = (ListView) findViewById(R.id.listView);
        img_back = (ImageView) findViewById(R.id.backbutton);
        title = (TextView) findViewById(R.id.title);
        globalVariable = (MyApp) getApplicationContext();
        // The flag is static and outlives any one screen, so a value left set from an earlier
        // visit is cleared before the first onResume can act on it.
        data_changed = false;

        try {
            // When emp_name is missing, the title keeps the text from the layout.
            title.setText(DashboardActivity.selected_object.getString("emp_name"));
        } catch (JSONException e) {
        }

        // A missing extra counts as false, which lists the approved requests.
        if (getIntent().getBooleanExtra("new", false))
            approved = "0";
        else
            approved = "1";

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (!CustomerInvoiceActivity.isInternetOn(GRVCustomerActivity.this)) {
            showAlertDialog(GRVCustomerActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }
        // The listener below is set right after the request is queued. The response only arrives
        // later on the main thread, so no row can be tapped before it is set.
        getGRVCustomer();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The tapped item is the request's JSON row itself, stored statically so the
                // detail screen can read it.
                grv_object = (JSONObject) a.getAdapter().getItem(i);
                Intent intent = new Intent(GRVCustomerActivity.this, GRVViewActivity.class);
                // The detail screen gets the same pending/approved choice this list was loaded
                // with.
                intent.putExtra("new", getIntent().getBooleanExtra("new", false));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (data_changed) {
            // Cleared first, so the next onResume without a new change does not reload.
            data_changed = false;
            // Raised even when offline, so the tabs screen still reloads on its own resume.
            DashboardActivity.data_changed_main = true;
            if (CustomerInvoiceActivity.isInternetOn(GRVCustomerActivity.this)) {
                getGRVCustomer();
            } else {
                showAlertDialog(GRVCustomerActivity.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
            }
        }
    }

    /**
     * Posts emp_id, approved and testing and lists the "cust_data" array.
     */
    public void getGRVCustomer() {
        progressDialog = new ProgressDialog(GRVCustomerActivity.this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // On a failed load the list made here is not put on screen; the previous adapter stays.
        grv_cust_list = new ArrayList<JSONObject>();

        StringRequest request = new StringRequest(Request.Method.POST, "https://requests.example/sale/webservice/getCustomerGrv", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("cust_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        grv_cust_list.add(jsonArray.getJSONObject(i));
                    }
                    // Each load builds a new adapter instead of refilling the old one, which is
                    // why the scroll state is saved and restored around setAdapter.
                    itemArrayAdapter = new CreditNoteCustomerAdapter(GRVCustomerActivity.this, R.layout.creditnotes_date_row, grv_cust_list);
                    // keep the scroll position while the adapter is replaced
                    Parcelable state = listView.onSaveInstanceState();
                    listView.setAdapter(itemArrayAdapter);
                    listView.onRestoreInstanceState(state);
                } catch (JSONException e) {
                    // Also covers a missing "cust_data" key, in which case the previous rows stay
                    // on screen.
                    Toast.makeText(GRVCustomerActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GRVCustomerActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("emp_id", DashboardActivity.selected_object.getString("emp_id"));
                } catch (JSONException e) {
                }
                params.put("approved", approved);
                // "yes" sends "1"; any other value sends "0".
                if (globalVariable.getTesting().equals("yes"))
                    params.put("testing", "1");
                else
                    params.put("testing", "0");
                return params;
            }
        };

        // 30 s and no retry, like the other request screens
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app-wide Volley queue that the other screens also use.
        MyVolley.getInstance(GRVCustomerActivity.this).addToRequestQueue(request);
    }


    /**
     * A null status shows no icon; true the success icon, false the fail icon. OK leaves the screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // onBackPressed is not overridden here, so OK always finishes the screen.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                onBackPressed();
            }
        });
        alertDialog.show();
    }
}
