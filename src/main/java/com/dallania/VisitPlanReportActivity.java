/*
 * Shows a two-level report for one date: first the manager's executives, then the customers of one
 * tapped executive. Each level is a pair of lists, a frozen left list beside a right list, kept on
 * the same row by syncLists. getExecutives and getExecutiveCustomers each post the current date
 * through the shared Volley queue and refill both adapters of their level with the same row
 * objects. selected_executive tells which level is on screen. exe_date records the date the
 * executive rows belong to, so going back reloads them only when the date changed while customers
 * were shown.
 */
package com.dallania;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The visit plans of the manager's executives for one date: one row per executive with plan
 * coverage and the day's visit figures. A tap on an executive shows that executive's planned and
 * visited customers; back returns to the executives.
 */
public class VisitPlanReportActivity extends Activity {

    /**
     * Set by each load before its request is queued; that load's callbacks dismiss the dialog this
     * field holds when they run.
     */
    ProgressDialog progressDialog;
    ImageView img_back;
    TextView title, txt_date;
    LinearLayout layout_executive, layout_customer;
    /**
     * List1 of each pair holds the frozen columns and is the one that takes taps; list2 holds the
     * remaining columns of the same rows.
     */
    private ListView exeListView1, exeListView2, custListView1, custListView2;
    /**
     * Both adapters of a level get the same row list on every load, so row i on the left and row i
     * on the right describe the same entry.
     */
    VisitPlanMainViewJSOnAdapter exeAdapter1;
    VisitPlanMainViewJSOnAdapter2 exeAdapter2;
    VisitPlanSubViewJSOnAdapter1 custAdapter1;
    VisitPlanSubViewJSOnAdapter2 custAdapter2;
    /**
     * The executive whose customers are shown; null while the executives are shown.
     */
    JSONObject selected_executive = null;
    /**
     * The report date (yyyy-MM-dd), and the date the executives list was loaded for.
     */
    String date, exe_date;
    /**
     * Holds the picked day. The picker opens on it and date is formatted from it, so the two stay
     * in step.
     */
    final Calendar calendar = Calendar.getInstance();
    /**
     * Application object; it supplies the company code sent with both requests.
     */
    private MyApp globalVariable;

    /**
     * Wires views and listeners before anything is loaded. The first load runs last and only when
     * a connection is found; otherwise the alert's OK calls onBackPressed with selected_executive
     * still null, which leaves the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitplan_report);
        globalVariable = (MyApp) getApplicationContext();
        img_back = (ImageView) findViewById(R.id.backbutton);
        title = (TextView) findViewById(R.id.title);
        txt_date = (TextView) findViewById(R.id.txt_date);
        layout_executive = (LinearLayout) findViewById(R.id.layout_executive);
        layout_customer = (LinearLayout) findViewById(R.id.layout_customer);
        exeListView1 = (ListView) findViewById(R.id.exe_list1);
        exeListView2 = (ListView) findViewById(R.id.exe_list2);
        custListView1 = (ListView) findViewById(R.id.cust_list1);
        custListView2 = (ListView) findViewById(R.id.cust_list2);

        // The adapters keep their own lists; each load refills them through Refresh.
        exeAdapter1 = new VisitPlanMainViewJSOnAdapter(this, R.layout.visitplan_main_row1, new ArrayList<JSONObject>());
        exeAdapter2 = new VisitPlanMainViewJSOnAdapter2(this, R.layout.visitplan_main_row2, new ArrayList<JSONObject>());
        custAdapter1 = new VisitPlanSubViewJSOnAdapter1(this, R.layout.visitplan_sub_row1, new ArrayList<JSONObject>(), false);
        custAdapter2 = new VisitPlanSubViewJSOnAdapter2(this, R.layout.visitplan_sub_row2, new ArrayList<JSONObject>());
        exeListView1.setAdapter(exeAdapter1);
        exeListView2.setAdapter(exeAdapter2);
        custListView1.setAdapter(custAdapter1);
        custListView2.setAdapter(custAdapter2);

        // Locale.US keeps the digits ASCII whatever the device language; month 3 and day 7 format
        // as -03-07, zero-padded as the server gets them.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        txt_date.setText(date);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed rather than finish, so the back icon also returns
                // from customers to executives.
                onBackPressed();
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(VisitPlanReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar.MONTH, so it goes into calendar
                        // unchanged.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        txt_date.setText(date);
                        // only the list on screen is reloaded; the executives follow on back
                        if (selected_executive == null)
                            getExecutives();
                        else
                            getExecutiveCustomers(selected_executive);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Only the frozen left list takes the tap; its touches are also passed to the right list,
        // which would otherwise report the same tap a second time.
        exeListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the executive's JSON row held by the adapter. The customer level
                // appears only once its response arrives, so a failed load leaves the executives
                // on screen.
                getExecutiveCustomers((JSONObject) parent.getAdapter().getItem(position));
            }
        });

        // Each pair is wired once; the listeners keep working because later loads refill the
        // adapters instead of replacing them.
        syncLists(exeListView1, exeListView2);
        syncLists(custListView1, custListView2);

        if (!CustomerInvoiceActivity.isInternetOn(VisitPlanReportActivity.this)) {
            showAlertDialog(VisitPlanReportActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }
        getExecutives();
    }

    /**
     * From an executive's customers back goes to the executives list, reloaded if the date was
     * changed meanwhile; from the executives list it leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (selected_executive != null) {
            selected_executive = null;
            title.setText("Visit Plan Report");
            layout_customer.setVisibility(View.GONE);
            layout_executive.setVisibility(View.VISIBLE);
            // exe_date stays null until an executives load succeeds, so after a failed first load
            // date.equals(null) is false and back retries the load.
            if (!date.equals(exe_date)) {
                getExecutives();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The left list passes its touches to the right one, whose scroll pins the left list to the
     * same row, so the frozen columns stay beside their row.
     */
    private void syncLists(final ListView left, final ListView right) {
        // Returning false lets the left list handle the touch as well, so its own item clicks
        // still fire.
        left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                right.dispatchTouchEvent(event);
                return false;
            }
        });
        right.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Child 0 is the first visible row. When it is partly scrolled off, its top is
                // negative, for example -20; the left list is then placed on the same row with the
                // same -20 offset so partial rows line up. An empty list has no child and nothing
                // is moved.
                View v = view.getChildAt(0);
                if (v != null) {
                    left.setSelectionFromTop(firstVisibleItem, v.getTop());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Posts the manager's emp_id, company_code and date and lists the "exe_data" array.
     */
    public void getExecutives() {
        progressDialog = new ProgressDialog(VisitPlanReportActivity.this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // The date is frozen at call time. getParams runs later, and exe_date must name the date
        // these rows were asked for even if the picker changes date meanwhile.
        final String request_date = date;

        StringRequest request = new StringRequest(Request.Method.POST, "https://visitplan.example/manager/visitplanexecutive_view.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing or non-array "exe_data" throws here. The toast then shows, both
                    // adapters keep their previous rows, and exe_date is left unchanged.
                    JSONArray jsonArray = json.getJSONArray("exe_data");
                    List<JSONObject> executives = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        executives.add(jsonArray.getJSONObject(i));
                    }
                    exeAdapter1.Refresh(executives);
                    exeAdapter2.Refresh(executives);
                    // Recorded only after the rows are in, which is what the comparison in
                    // onBackPressed relies on.
                    exe_date = request_date;
                } catch (JSONException e) {
                    Toast.makeText(VisitPlanReportActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached after both a good parse and a JSONException, so the dialog closes either
                // way.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VisitPlanReportActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The manager id stored under MANAGER; "0" is sent when none is stored.
                SharedPreferences sh = getSharedPreferences("com.westernsale", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                params.put("emp_id", sh.getString("MANAGER", "0"));
                // Concatenation turns the company code into text, whatever type getCompany_code
                // returns.
                params.put("company_code", "" + globalVariable.getCompany_code());
                params.put("date", request_date);
                return params;
            }
        };

        // A 30 s timeout with zero retries: a POST that times out is not sent again by Volley.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(VisitPlanReportActivity.this).addToRequestQueue(request);
    }

    /**
     * Posts the executive's emp_id, company_code and date, lists the "cust_data" array and shows
     * it in place of the executives.
     */
    public void getExecutiveCustomers(final JSONObject executive) {
        progressDialog = new ProgressDialog(VisitPlanReportActivity.this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Frozen for the same reason as in getExecutives: the parameters are built later, on the
        // queue.
        final String request_date = date;

        StringRequest request = new StringRequest(Request.Method.POST, "https://visitplan.example/manager/visitplanexecutive_customer.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray jsonArray = json.getJSONArray("cust_data");
                    List<JSONObject> customers = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        customers.add(jsonArray.getJSONObject(i));
                    }
                    // The customer rows are installed before the layouts are switched, so the
                    // customer level never appears with the previous executive's rows.
                    custAdapter1.Refresh(customers);
                    custAdapter2.Refresh(customers);
                    // Set here rather than on tap. A later date pick then reloads this same
                    // executive, and back knows the customers are shown.
                    selected_executive = executive;
                    title.setText(executive.getString("emp_name"));
                    layout_executive.setVisibility(View.GONE);
                    layout_customer.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    Toast.makeText(VisitPlanReportActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VisitPlanReportActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                try {
                    // A row without emp_id leaves the parameter out; the request is still sent
                    // with company_code and date.
                    params.put("emp_id", executive.getString("emp_id"));
                } catch (JSONException e) {
                }
                params.put("company_code", "" + globalVariable.getCompany_code());
                params.put("date", request_date);
                return params;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(VisitPlanReportActivity.this).addToRequestQueue(request);
    }


    /**
     * A null status shows no icon; true the success icon, false the fail icon. OK leaves the screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // OK dismisses the dialog and calls onBackPressed, which returns to the executives if
        // customers are shown or finishes the screen otherwise.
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
