/*
 * Shows the signed-in manager's own plans and, for the picked date, a plan-versus-visit table
 * whose left list is frozen beside the right one. getVisitPlan posts the manager id, company code
 * and date, then fills three adapters from one response: the plan list from plan_data and both
 * table lists from the same report_data rows. Loads happen on start, on every date pick, and in
 * onResume when the static visitplan_added flag is found set. The add icon opens the add screen.
 */
package com.dallania;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.DatePicker;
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
 * The manager's own visit plans: the plans sent from VisitPlanAddActivity (plan_list) and, for the
 * chosen date, each planned or visited customer with the check-in/check-out of the visit
 * (my_list1 frozen beside my_list2). The add icon opens VisitPlanAddActivity.
 */
public class VisitPlanReportActivityManager extends Activity {

    /**
     * Set by VisitPlanAddActivity once its plans reached the server; onResume then reloads once.
     */
    public static boolean visitplan_added = false;
    /**
     * Set by each load; the load's callbacks dismiss the dialog this field holds when they run.
     */
    ProgressDialog progressDialog;
    ImageView img_back, img_add;
    TextView txt_date;
    /**
     * listView1 is the frozen left part of the table and listView2 the right part; planListView is
     * independent of both.
     */
    private ListView planListView, listView1, listView2;
    VisitPlanViewJSOnAdapterManager planAdapter;
    VisitPlanSubViewJSOnAdapter1 reportAdapter1;
    VisitPlanSubViewJSOnAdapter2Manager reportAdapter2;
    /**
     * The report date, yyyy-MM-dd.
     */
    String date;
    /**
     * Holds the picked day; the picker opens on it and date is formatted from it.
     */
    final Calendar calendar = Calendar.getInstance();
    private MyApp globalVariable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitplan_report_manager);
        globalVariable = (MyApp) getApplicationContext();
        img_back = (ImageView) findViewById(R.id.backbutton);
        img_add = (ImageView) findViewById(R.id.addplan);
        txt_date = (TextView) findViewById(R.id.txt_date);
        planListView = (ListView) findViewById(R.id.plan_list);
        listView1 = (ListView) findViewById(R.id.my_list1);
        listView2 = (ListView) findViewById(R.id.my_list2);

        // The adapters keep their own lists; each load refills them through Refresh.
        planAdapter = new VisitPlanViewJSOnAdapterManager(this, R.layout.visitplan_manager_row, new ArrayList<JSONObject>());
        // Both table adapters receive the same report list on each load, so their row i matches.
        reportAdapter1 = new VisitPlanSubViewJSOnAdapter1(this, R.layout.visitplan_sub_row1, new ArrayList<JSONObject>(), false);
        reportAdapter2 = new VisitPlanSubViewJSOnAdapter2Manager(this, R.layout.visitplan_sub_manager_row2, new ArrayList<JSONObject>());
        planListView.setAdapter(planAdapter);
        listView1.setAdapter(reportAdapter1);
        listView2.setAdapter(reportAdapter2);

        // Locale.US keeps the digits ASCII whatever the device language; month 3 and day 7 format
        // as -03-07.
        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        txt_date.setText(date);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class does not override onBackPressed, so finish here and the back key both
                // leave the screen.
                finish();
            }
        });

        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return from the add screen onResume runs, which reloads only if
                // visitplan_added was set.
                startActivity(new Intent(VisitPlanReportActivityManager.this, VisitPlanAddActivity.class));
            }
        });

        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(VisitPlanReportActivityManager.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based like Calendar.MONTH, so it goes into calendar
                        // unchanged.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
                        txt_date.setText(date);
                        // Every pick reloads, even when the same date is picked again.
                        getVisitPlan();
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // The left list passes its touches to the right one, whose scroll pins the left list to
        // the same row, so the frozen id/name column stays beside its row.
        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listView2.dispatchTouchEvent(event);
                // Returning false lets listView1 handle the touch as well.
                return false;
            }
        });
        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first visible row scrolled 20 px off the top has top -20; listView1 is set to
                // the same row at -20 so the frozen columns line up. An empty table has no child
                // and nothing moves.
                View v = view.getChildAt(0);
                if (v != null) {
                    listView1.setSelectionFromTop(firstVisibleItem, v.getTop());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        // this load already shows any plan added before
        visitplan_added = false;
        // Without a connection the alert's OK calls onBackPressed, which finishes the screen since
        // it is not overridden.
        if (!CustomerInvoiceActivity.isInternetOn(VisitPlanReportActivityManager.this)) {
            showAlertDialog(VisitPlanReportActivityManager.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }
        getVisitPlan();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before loading, so later onResume calls do not reload again. Because onCreate
        // cleared it too, the onResume that follows onCreate does not load a second time.
        if (visitplan_added) {
            visitplan_added = false;
            getVisitPlan();
        }
    }

    /**
     * Posts emp_id, company_code and date; "plan_data" fills the plan list and "report_data" the
     * plan-versus-visit table.
     */
    public void getVisitPlan() {
        progressDialog = new ProgressDialog(VisitPlanReportActivityManager.this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://visitplan.example/manager/visitplanmanager_view.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    List<JSONObject> plans = new ArrayList<JSONObject>();
                    // Both arrays are read before any Refresh. A missing "report_data" therefore
                    // throws before the plan list is touched, and all three lists keep their
                    // previous rows.
                    JSONArray planArray = json.getJSONArray("plan_data");
                    for (int i = 0; i < planArray.length(); i++) {
                        plans.add(planArray.getJSONObject(i));
                    }
                    List<JSONObject> report = new ArrayList<JSONObject>();
                    JSONArray reportArray = json.getJSONArray("report_data");
                    for (int i = 0; i < reportArray.length(); i++) {
                        report.add(reportArray.getJSONObject(i));
                    }
                    planAdapter.Refresh(plans);
                    reportAdapter1.Refresh(report);
                    // The same list object goes to both table adapters.
                    reportAdapter2.Refresh(report);
                } catch (JSONException e) {
                    Toast.makeText(VisitPlanReportActivityManager.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Reached after both a good parse and a JSONException.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(VisitPlanReportActivityManager.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences sh = getSharedPreferences("com.westernsale", MODE_PRIVATE);
                Map<String, String> params = new HashMap<String, String>();
                // the same manager id and company the plans were sent with
                params.put("emp_id", sh.getString("MANAGER", "0"));
                params.put("company_code", "" + globalVariable.getCompany_code());
                // The date field is read when Volley builds the body, not when getVisitPlan is
                // called.
                params.put("date", date);
                return params;
            }
        };

        // A 30 s timeout with zero retries, so a POST that times out is not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(VisitPlanReportActivityManager.this).addToRequestQueue(request);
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
