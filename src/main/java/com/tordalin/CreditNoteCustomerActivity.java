/*
 * Fetches the chosen executive's credit notes with a Volley POST and lists them through
 * CreditNoteCustomerAdapter. A tap stores the row in creditnote_object and opens
 * CreditNoteViewActivity. CreditNoteViewActivity sets the static data_changed; onResume then
 * clears it, sets DashboardActivity.data_changed_main and fetches again. Each fetch first checks
 * CustomerInvoiceActivity.isInternetOn. Without a connection it shows an alert whose OK closes the
 * screen.
 */
package com.tordalin;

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
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennolor.adapter.CreditNoteCustomerAdapter;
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
 * The credit notes of the executive chosen on the tabs screen (DashboardActivity.selected_object),
 * one row per customer credit note. "new" true lists the pending ones (approved = "0"), false the
 * approved ones (approved = "1"). A tap opens CreditNoteViewActivity with the same "new".
 */
public class CreditNoteCustomerActivity extends Activity {

    /**
     * The tapped row; CreditNoteViewActivity reads it.
     */
    public static JSONObject creditnote_object;
    /**
     * Set by CreditNoteViewActivity after a credit note was sent; onResume then reloads and tells
     * the tabs screen to reload as well.
     */
    public static boolean data_changed = false;
    /**
     * A new dialog is made for each fetch; both the success and the error listener dismiss it.
     */
    ProgressDialog progressDialog;
    private CreditNoteCustomerAdapter itemArrayAdapter;
    private ListView listView;
    ImageView img_back;
    /**
     * Replaced with a fresh list at the start of each fetch, so a reload never adds rows to those
     * already shown.
     */
    List<JSONObject> creditnote_cust_list;
    /**
     * "0" or "1", fixed for this screen's lifetime and sent as the approved field.
     */
    String approved;
    private MyApp globalVariable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditnote_customer);
        listView = (ListView) findViewById(R.id.listView);
        img_back = (ImageView) findViewById(R.id.backbutton);
        globalVariable = (MyApp) getApplicationContext();
        // Reset at creation so a true value left by an earlier instance does not start a second
        // fetch in the onResume that follows onCreate.
        data_changed = false;

        // A missing extra counts as false, so the screen then lists approved notes ("1").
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

        // Returning here also skips the click listener; the alert's OK leaves the screen anyway.
        if (!CustomerInvoiceActivity.isInternetOn(CreditNoteCustomerActivity.this)) {
            showAlertDialog(CreditNoteCustomerActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }
        getCreditNoteCustomer();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                creditnote_object = (JSONObject) a.getAdapter().getItem(i);
                Intent intent = new Intent(CreditNoteCustomerActivity.this, CreditNoteViewActivity.class);
                // The same flag is passed on so the view screen matches this list's pending or
                // approved mode.
                intent.putExtra("new", getIntent().getBooleanExtra("new", false));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so one change leads to exactly one reload.
        if (data_changed) {
            data_changed = false;
            DashboardActivity.data_changed_main = true;
            if (CustomerInvoiceActivity.isInternetOn(CreditNoteCustomerActivity.this)) {
                getCreditNoteCustomer();
            } else {
                showAlertDialog(CreditNoteCustomerActivity.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
            }
        }
    }

    /**
     * Posts emp_id, approved and testing and lists the "cust_data" array.
     */
    public void getCreditNoteCustomer() {
        // Not cancelable, so the user cannot act on the list until a response or an error arrives.
        progressDialog = new ProgressDialog(CreditNoteCustomerActivity.this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        creditnote_cust_list = new ArrayList<JSONObject>();

        StringRequest request = new StringRequest(Request.Method.POST, "http://server.example:81/creditnote/creditnote_customer_get.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If "cust_data" is missing or malformed, the catch shows a toast and the
                    // previous adapter stays, because the new one is set only after the whole
                    // loop.
                    JSONArray jsonArray = jsonObject.getJSONArray("cust_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        creditnote_cust_list.add(jsonArray.getJSONObject(i));
                    }
                    itemArrayAdapter = new CreditNoteCustomerAdapter(CreditNoteCustomerActivity.this, R.layout.creditnotes_date_row, creditnote_cust_list);
                    // keep the scroll position while the adapter is replaced
                    Parcelable state = listView.onSaveInstanceState();
                    listView.setAdapter(itemArrayAdapter);
                    listView.onRestoreInstanceState(state);
                } catch (JSONException e) {
                    Toast.makeText(CreditNoteCustomerActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Placed after the try/catch so the dialog closes after both a good parse and a
                // failed one.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CreditNoteCustomerActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    params.put("emp_id", DashboardActivity.selected_object.getString("emp_id"));
                } catch (JSONException e) {
                }
                params.put("approved", approved);
                // Sends testing "1" only when getTesting() is exactly "yes"; any other value sends
                // "0".
                if (globalVariable.getTesting().equals("yes"))
                    params.put("testing", "1");
                else
                    params.put("testing", "0");
                return params;
            }
        };

        // 30-second timeout with 0 retries, so the POST is sent once; the backoff multiplier has
        // no effect without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes through the app-wide queue of MyVolley rather than a queue owned by this activity.
        MyVolley.getInstance(CreditNoteCustomerActivity.this).addToRequestQueue(request);
    }


    /**
     * A null status shows no icon; true the success icon, false the fail icon. OK leaves the screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // Both callers here pass false, so these alerts show the fail icon.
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
