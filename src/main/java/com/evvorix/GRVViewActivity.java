/*
 * Shows the articles of one GRV request and lets a pending request's articles be rejected.
 * onCreate reads the request header from the static GRVCustomerActivity.grv_object, and
 * getGRVDetails then posts its id and fills grv_details_list, which backs the list adapter.
 * GRVJSONViewAdapter1 writes ticked positions into the static pos and relabels the static
 * rejectbutton. The reject button turns the list and pos into a params_N JSON object for
 * rejectGRV; on success, rejectGRV flags GRVCustomerActivity.data_changed and reloads the list
 * through getGRVDetails. Both requests are Volley POSTs whose callbacks run on the main thread,
 * each behind a non-cancelable progress dialog.
 */
package com.evvorix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennolor.credinoteprocess.MyVolley;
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
 * The articles of one GRV request (GRVCustomerActivity.grv_object). For a pending request the
 * ticked articles can be rejected, or all of them while none is ticked.
 */
public class GRVViewActivity extends Activity {

    /**
     * Written by GRVJSONViewAdapter1: "REJECT" while an article is ticked, "REJECT ALL" otherwise.
     */
    public static TextView rejectbutton;
    /**
     * List positions of the ticked articles, as strings; GRVJSONViewAdapter1 fills it.
     */
    public static List<String> pos = new ArrayList<String>();
    /**
     * Replaced by each request; a callback dismisses whichever dialog the field holds when it
     * runs.
     */
    ProgressDialog progressDialog;
    private ListView listView;
    ImageView img_back;
    TextView title, txt_date;
    /**
     * Rows of request_data in server order; the strings in pos are indexes into this list.
     */
    List<JSONObject> grv_details_list;
    /**
     * grv_id stays "0" unless the header in grv_object is read fully; user_name is "0" when no
     * USERNAME is stored.
     */
    String grv_id = "0", user_name;
    private MyApp globalVariable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grv_view);
        // The cast needs the application class to be MyApp.
        globalVariable = (MyApp) getApplicationContext();
        SharedPreferences pref = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        user_name = pref.getString("USERNAME", "0");
        title = (TextView) findViewById(R.id.title);
        txt_date = (TextView) findViewById(R.id.txt_date);
        // Stored in the static field so the row adapter can relabel it as ticks change.
        rejectbutton = (TextView) findViewById(R.id.rejectbutton);
        img_back = (ImageView) findViewById(R.id.backbutton);
        listView = (ListView) findViewById(R.id.my_list);
        // pos is static, so ticks of an earlier request are dropped here
        pos.clear();

        // approved requests can only be looked at
        if (!getIntent().getBooleanExtra("new", false)) {
            rejectbutton.setVisibility(View.GONE);
        }

        try {
            // A missing key or a non-integer id throws and skips the remaining lines, so grv_id
            // can stay "0" while the title is already set.
            title.setText(GRVCustomerActivity.grv_object.getString("cust_name") + "(" + GRVCustomerActivity.grv_object.getString("cust_id") + ")");
            txt_date.setText(GRVCustomerActivity.grv_object.getString("dt"));
            grv_id = GRVCustomerActivity.grv_object.getInt("id") + "";
        } catch (JSONException e) {
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // With no connection, returning here also leaves the reject button without a listener, so
        // nothing can be posted until the screen is reopened.
        if (!CustomerInvoiceActivity.isInternetOn(GRVViewActivity.this)) {
            showAlertDialog(GRVViewActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }
        // getGRVDetails creates grv_details_list synchronously before the request is queued, so
        // the list exists by the time the reject listener below can first run.
        getGRVDetails();

        rejectbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids of the ticked articles, or of every article when none is ticked
                // ("REJECT ALL"). Rows with an empty article have no tick and are never sent.
                JSONObject ids = new JSONObject();
                // n counts only the ids actually put, so the keys stay consecutive: with ticks "0"
                // and "2", row 0 becomes params_0 and row 2 becomes params_1.
                int n = 0;
                try {
                    for (int i = 0; i < grv_details_list.size(); i++) {
                        JSONObject item = grv_details_list.get(i);
                        if (item.getString("article").equals("")) {
                            continue;
                        }
                        // pos holds strings, so the index is turned into its decimal text before
                        // contains.
                        if (pos.isEmpty() || pos.contains(i + "")) {
                            ids.put("params_" + n, item.getString("id"));
                            n++;
                        }
                    }
                } catch (JSONException e) {
                    // A row lacking article or id ends the loop; the ids collected up to then are
                    // still sent.
                    e.printStackTrace();
                }
                // With nothing collected the string sent is "{}".
                rejectGRV(ids.toString());
            }
        });
    }

    /**
     * Posts grv_id and testing and lists the "request_data" array.
     */
    public void getGRVDetails() {
        progressDialog = new ProgressDialog(GRVViewActivity.this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // A fresh list for each load, so a reload after a reject does not append to the old rows.
        grv_details_list = new ArrayList<JSONObject>();

        StringRequest request = new StringRequest(Request.Method.POST, "https://requests.example/sale/webservice/getGrvDetails", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("request_data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        grv_details_list.add(jsonArray.getJSONObject(i));
                    }
                    // positions refer to this list, so earlier ticks no longer apply
                    pos.clear();
                    // Matches the cleared pos: with no tick the button rejects every article.
                    rejectbutton.setText("REJECT ALL");
                    // A new adapter over the new list, so its positions line up with
                    // grv_details_list.
                    listView.setAdapter(new GRVJSONViewAdapter1(GRVViewActivity.this, R.layout.grv_view_row, grv_details_list));
                } catch (JSONException e) {
                    Toast.makeText(GRVViewActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached after both a good answer and a parse failure.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GRVViewActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grv_id", grv_id);
                // getTesting must not return null; "yes" sends 1, any other value sends 0.
                if (globalVariable.getTesting().equals("yes"))
                    params.put("testing", "1");
                else
                    params.put("testing", "0");
                return params;
            }
        };

        // A 30 s timeout and zero retries: one attempt only, and a timeout goes to the error
        // listener.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(GRVViewActivity.this).addToRequestQueue(request);
    }

    /**
     * Posts the article ids (a JSON object params_0, params_1, ... as one string) to be rejected.
     * On "success" true the list is reloaded and the customer and tabs screens are told to reload.
     */
    public void rejectGRV(final String ids) {
        progressDialog = new ProgressDialog(GRVViewActivity.this);
        progressDialog.setMessage("Rejecting the selected requests...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://requests.example/sale/webservice/rejectGrv", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first because the success branch calls getGRVDetails, which puts a new
                // dialog into the field.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without success throws and ends in the error toast below.
                    if (jsonObject.getBoolean("success")) {
                        // Static flag the customer screen reads to know it must reload.
                        GRVCustomerActivity.data_changed = true;
                        Toast.makeText(GRVViewActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                        // Reloading also clears pos and resets the button label.
                        getGRVDetails();
                    } else {
                        Toast.makeText(GRVViewActivity.this, "Reject failed,please try again", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(GRVViewActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(GRVViewActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("grv_id", grv_id);
                params.put("emp_id", user_name);
                if (globalVariable.getTesting().equals("yes"))
                    params.put("testing", "1");
                else
                    params.put("testing", "0");
                // The whole JSON object text goes in this single form field.
                params.put("params", ids);
                return params;
            }
        };

        // no retry, so a reject is never posted twice
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(GRVViewActivity.this).addToRequestQueue(request);
    }


    /**
     * A null status shows no icon; true the success icon, false the fail icon. OK leaves the screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // The null check is needed because unboxing a null Boolean would throw.
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        // final so the listener can dismiss this same dialog.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                onBackPressed();
            }
        });
        alertDialog.show();
    }
}
