/*
 * Lets a manager build a list of planned customer visits in the local database and then upload the
 * whole list in one POST. The form fields (area, customer, date, time, overdue, reason) are filled
 * by autocomplete lookups through dbHelper and by date and time pickers. ADD inserts a row, and
 * UPDATE rewrites the row last tapped in the list; after every database change vp_list is reloaded
 * and handed to the list adapter. txt_cust carries the chosen customer as a semicolon-joined
 * string that the lookup, add and update code split by index. Save checks that rows exist and a
 * network is up, asks for confirmation, then insertVisitPlanToServer sends every row of vp_list
 * and, on a "success" reply, clears the local plans and closes the screen.
 */
package com.dallania;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennolor.DataBase.SalesMan;
import com.rennolor.DataBase.VisitPlan;
import com.rennolor.credinoteprocess.MyVolley;
import com.westerngroupmanager.R;
import com.tordalin.MyApp;
import com.tordalin.SplashScreenActivity;
import com.tordalin.VisitPlanDetails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.dallania.VisitPlanReportActivityManager.visitplan_added;
import static com.tordalin.SplashScreenActivity.dbHelper;

public class VisitPlanAddActivity extends Activity {

    /**
     * Customer entries read by dropdown position when a customer suggestion is picked; created
     * empty in onCreate.
     */
    public static List<String> visit_cust;
    private MyApp globalVariable;
    AutoCompleteTextView auto_area, auto_customer;
    /**
     * Backing array for whichever dropdown was searched last; each search replaces both it and the
     * shared adapter field.
     */
    public String[] item = {""};
    public ArrayAdapter<String> adapter;
    /**
     * list_clicked is a one-shot flag that makes the area watcher skip its next search, and
     * auto_cust_click does the same for the customer watcher; each is cleared by the watcher that
     * consumes it.
     */
    boolean list_clicked = false, auto_cust_click = false;
    ImageView img_back, delete;
    TextView txt_save,txt_date, txt_time, txt_cust, txt_overdue, txt_add, txt_clear_all;
    EditText edit_reason;
    /**
     * Plan last tapped in the list; the UPDATE path reuses its id, so it must be set whenever
     * txt_add reads UPDATE.
     */
    VisitPlan list_created_selected;
    TableRow tab1_list1;
    /**
     * In-memory copy of every stored plan, reloaded from dbHelper after each insert, update or
     * delete; it feeds both the list adapter and the upload body.
     */
    public List<VisitPlan> vp_list;
    /**
     * Visit date as year-month-day without zero padding, set by the date picker or by a row tap.
     * clear_fileds leaves it as is, but ADD requires txt_date text, and that text is only ever set
     * together with date_db.
     */
    String date_db;
    private VisitPlanViewAdapter itemArrayAdapter;
    SharedPreferences set;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitplan_add);
        globalVariable = (MyApp) getApplicationContext();
        set = PreferenceManager.getDefaultSharedPreferences(this);
        img_back = (ImageView) findViewById(R.id.backbutton);
        delete = (ImageView) findViewById(R.id.delete);
        txt_save = (TextView) findViewById(R.id.txt_save);

        txt_cust = (TextView) findViewById(R.id.txt_cust);
        txt_clear_all = (TextView) findViewById(R.id.txt_clear_all);
        txt_add = (TextView) findViewById(R.id.txt_submit);

        auto_area = (AutoCompleteTextView) findViewById(R.id.auto_area);
        auto_area.setThreshold(1);
        auto_customer = (AutoCompleteTextView) findViewById(R.id.auto_customer);
        auto_customer.setThreshold(1);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        txt_overdue = (TextView) findViewById(R.id.txt_overdue);
        edit_reason = (EditText) findViewById(R.id.edit_reason);

        tab1_list1 = (TableRow) findViewById(R.id.tab1_list1);
        ListView MyListView = (ListView) findViewById(R.id.my_list);

        // Existing plans are loaded first; the header row stays hidden while there are none and is
        // shown again after a successful insert.
        vp_list = dbHelper.selectAllVisitPlan();
        visit_cust = new ArrayList<String>();
        if (vp_list.size() == 0) {
            tab1_list1.setVisibility(View.GONE);
        }

        itemArrayAdapter = new VisitPlanViewAdapter(this, R.layout.visitplan_view_row, vp_list);
        Parcelable state = MyListView.onSaveInstanceState();
        MyListView.setAdapter(itemArrayAdapter);
        MyListView.onRestoreInstanceState(state);

        MyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // getting selected visit plan
                list_created_selected = (VisitPlan) parent.getAdapter().getItem(position);
                // Both flags are raised before the setText calls below, so the two text watchers
                // swallow the resulting changes instead of opening search dropdowns.
                list_clicked = true;
                auto_cust_click = true;
                auto_area.setText(list_created_selected.getArea());
                auto_customer.setText(list_created_selected.getName());
                txt_date.setText(list_created_selected.getDate());
                txt_time.setText(list_created_selected.getTime());
                txt_overdue.setText(list_created_selected.getOverdue());
                edit_reason.setText(list_created_selected.getReason());
                // Rebuilds the name;code;area string that ADD and UPDATE split, because the
                // customer field shows only the name.
                txt_cust.setText(list_created_selected.getName() + ";" + list_created_selected.getCustomerCode() + ";" + list_created_selected.getArea());
                date_db = list_created_selected.getDate_db();
                // Switches the add button into update mode; txt_add's handler compares this exact
                // label, and clear_fileds sets it back to ADD.
                txt_add.setText("UPDATE");
            }
        });

        MyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                VisitPlan created = (VisitPlan) parent.getAdapter().getItem(position);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        VisitPlanAddActivity.this);
                // Setting Dialog Title
                alertDialog.setTitle(" Delete ");
                alertDialog.setMessage("Do you want delete  " + created.getName() + " of " + created.getDate() + "\" ?");
                alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        // The id is passed as a string, and the screen is refreshed only when at
                        // least one row was removed. clear_fileds also drops a half-edited form,
                        // including update mode for the row just deleted.
                        if(dbHelper.DeleteVisitPlan(""+created.getId())>=1) {
                            clear_fileds();
                            dialog.cancel();
                            vp_list = dbHelper.selectAllVisitPlan();
                            itemArrayAdapter.Refresh(vp_list);
                            if(vp_list.size()==0)
                                tab1_list1.setVisibility(View.GONE);
                        }
                    }
                });
                alertDialog.setNegativeButton("NO",null);
                alertDialog.show();
                return false;
            }
        });

        auto_area.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (auto_area.getText().toString().length() == 0) {
                    auto_area.dismissDropDown();
                    return;
                } else if (list_clicked) {
                    list_clicked = false;
                    auto_area.dismissDropDown();
                    return;
                } else {
                    String areaName = auto_area.getText().toString();

                    // Any other change re-queries areas; with threshold 1 the first typed letter
                    // already triggers a lookup.
                    UpdateAreaSearch(areaName);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

        });

        auto_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                list_clicked = true;
                auto_area.dismissDropDown();
                //clear customer string if user select new area
                auto_customer.setText("");
            }
        });

        auto_customer.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                if (auto_customer.getText().toString().length() == 0) {
                    auto_customer.dismissDropDown();
                    return;
                } else if (auto_cust_click || auto_customer.isPerformingCompletion()) {
                    auto_cust_click = false;
                    auto_customer.dismissDropDown();

                    return;
                } else {
                    String customerName= auto_customer.getText().toString();
                    // The lookup uses both the typed customer text and the current area text.
                    UpdateCustomerSearch(customerName);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

        });

        auto_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                // list_clicked, not auto_cust_click, is raised because the setText below writes
                // into auto_area; that watcher consumes the flag, so the area lookup does not
                // reopen.
                list_clicked = true;
                auto_customer.dismissDropDown();
                // entry format: name;customer code;area, kept in visit_cust beside the names shown
                String selectedCus=visit_cust.get(pos);
                // Index 1 of the entry is the customer code; the outstanding due found for it
                // fills the overdue field.
                String due = dbHelper.selectCustomerOutstandingDue(selectedCus.split(";")[1]);
                txt_cust.setText(selectedCus);
                auto_area.setText(selectedCus.split(";")[2]);
                txt_overdue.setText(due);

            }
        });


        txt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today, and setMinDate below blocks earlier days.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(VisitPlanAddActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Month index 2 with day 7 shows "7-3-<year>" and stores "<year>-3-7",
                        // because DatePicker months start at 0; neither form is zero-padded.
                        txt_date.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                        date_db = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                }, year, month, day);
                datePickerDialog.setTitle("Select date");
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });



        txt_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // The false argument makes the picker use 12-hour mode.
                TimePickerDialog timePickerDialog = new TimePickerDialog(VisitPlanAddActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minuteOfHour) {
                                // Hour 15 and minute 5 give "15:5", which parses as 15:05 and is
                                // shown as "03:05 PM". Locale.US keeps the AM/PM letters in
                                // English, which the upload's contains("PM") and contains("AM")
                                // tests rely on.
                                String time = hourOfDay + ":" + minuteOfHour;
                                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                                Date reportDate = null;
                                try {
                                    reportDate = df.parse(time);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                SimpleDateFormat output = new SimpleDateFormat("hh:mm aa", Locale.US);
                                String prttime = output.format(reportDate);

                                txt_time.setText(prttime);
                            }
                        }, mHour, mMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            }
        });

        txt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows already added are counted; values still sitting in the form are not
                // sent.
                if(itemArrayAdapter.getCount()>0) {
                    if(!isConnectingToInternet()) {
                        showAlertDialog(VisitPlanAddActivity.this, "Internet Connection Error","Please connect to working Internet connection", false);
                    }
                    else {
                        new MaterialDialog.Builder(VisitPlanAddActivity.this)
                                .backgroundColor(Color.parseColor("#ffffff"))
                                .titleColor(Color.parseColor("#900C3F"))
                                .contentColor(Color.parseColor("#000000"))
                                .title("Confirm!")
                                .content("Click OK to send this Visit Plan")
                                .positiveText("OK")
                                .negativeText("CANCEL")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        // The upload starts only after an explicit OK; CANCEL just
                                        // closes the dialog.
                                        insertVisitPlanToServer();
                                    }
                                })
                                .show();
                    }
                } else {
                    Toast.makeText(VisitPlanAddActivity.this, "No item selected..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // the plans' details, to mail them; closing them closes this screen too (request code 3)
        findViewById(R.id.mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(VisitPlanAddActivity.this, VisitPlanDetails.class), 3);
            }
        });

        txt_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_fileds();
            }
        });


        // add the details submitted in fields to listview
        txt_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String area = auto_area.getText().toString();
                String cust = txt_cust.getText().toString();
                String date = txt_date.getText().toString();
                String time = txt_time.getText().toString();
                String over = txt_overdue.getText().toString();
                String reason = edit_reason.getText().toString();
                // Customer, area, date and time are required, while the overdue field may stay
                // empty.
                if (cust.equals("") || area.equals("") || date.equals("") || time.equals("")) {
                    Toast.makeText(VisitPlanAddActivity.this, "Please Fill all the field.",Toast.LENGTH_SHORT).show();
                } else {
                    if (reason.equals("")) {
                        Toast.makeText(VisitPlanAddActivity.this, "Please Fill the reason.",Toast.LENGTH_SHORT).show();
                    } else if (!dbHelper.CustomerExistonThisArea(cust.split(";")[1], area)) {
                        Toast.makeText(VisitPlanAddActivity.this, "Customer Not Found..\n Please check the field is currect.", Toast.LENGTH_SHORT).show();
                    }
                    else {

                        // The mode comes from the button label, which a row tap sets and
                        // clear_fileds resets.
                        if (txt_add.getText().equals("UPDATE")) {
                            int id=list_created_selected.getId();
                            // Argument order is id, code, name, area, date_db, time, overdue,
                            // reason; the area comes from txt_cust, and the check above has
                            // already matched it against the area field.
                            VisitPlan updatedItem=new VisitPlan(id,cust.split(";")[1],cust.split(";")[0],cust.split(";")[2],date_db,time,over,reason);

                            if(dbHelper.UpdateVisitPlan(updatedItem)>0)
                            {
                                vp_list = dbHelper.selectAllVisitPlan();
                                itemArrayAdapter.Refresh(vp_list);
                                clear_fileds();
                            }
                            else
                            {
                                Toast.makeText(VisitPlanAddActivity.this,"Updation failed ",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A new row is built with id 0; an insert result of -1 is treated as
                            // failure and keeps the form filled.
                            VisitPlan addToList=new VisitPlan(0,cust.split(";")[1],cust.split(";")[0],cust.split(";")[2],date_db,time,over,reason);
                            if(dbHelper.insertVisitPlan(addToList)!=-1)
                            {

                                // At least one row now exists, so the header row is shown.
                                tab1_list1.setVisibility(View.VISIBLE);
                                vp_list = dbHelper.selectAllVisitPlan();
                                itemArrayAdapter.Refresh(vp_list);
                                clear_fileds();
                            }
                            else
                            {
                                Toast.makeText(VisitPlanAddActivity.this,"Insertion failed ",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(VisitPlanAddActivity.this);
                // Setting Dialog Title
                alertDialog.setTitle("Delete");
                alertDialog.setMessage("Do you want to delete all Visit Plan");
                alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int which) {
                        // Both delete-all paths pass "0", here and after a successful upload. The
                        // screen is cleared only when the call reports removed rows.
                        if(dbHelper.DeleteVisitPlan("0")>0) {
                            dialog.cancel();
                            tab1_list1.setVisibility(View.GONE);
                            vp_list = dbHelper.selectAllVisitPlan();
                            itemArrayAdapter.Refresh(vp_list);
                            clear_fileds();
                        }
                    }
                });
                alertDialog.setNegativeButton("NO",null);
                alertDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored; any return from the details screen under request code 3
        // closes this screen.
        if(requestCode==3) {
            finish();
        }
    }

    /**
     * Resets the form to add mode. Emptying auto_area and auto_customer fires their watchers with
     * empty text, which only closes the dropdowns.
     */
    private void clear_fileds() {
        auto_area.setText("");
        auto_customer.setText("");
        txt_date.setText("");
        txt_time.setText("");
        txt_cust.setText("");
        txt_overdue.setText("");
        edit_reason.setText("");
        auto_area.requestFocus();
        txt_add.setText("ADD");
    }

    /**
     * A new adapter is built on every keystroke from whatever getCustomerAreas returns for the
     * typed text, then the dropdown is forced open.
     */
    private void UpdateAreaSearch(String areaInfo) {


        List<String> areas = dbHelper.getCustomerAreas(areaInfo);
        item = areas.toArray(new String[areas.size()]);

        adapter = new ArrayAdapter<String>(VisitPlanAddActivity.this,
                R.layout.dropdown, item);
        auto_area.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        auto_area.showDropDown();

    }

    /**
     * Works like the area search, but the customer lookup is also narrowed by the text currently
     * in auto_area.
     */
    private void UpdateCustomerSearch(String cust_type) {

        List<String> customers = dbHelper.selectAllCustomeronThisArea(cust_type,auto_area.getText().toString());
        item = customers.toArray(new String[customers.size()]);

        adapter = new ArrayAdapter<String>(this,
                R.layout.dropdown, item);
        auto_customer.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        auto_customer.showDropDown();
    }

    /**
     * Checks Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * reports connected; false only when none does.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && mobile.isConnected()) {
            return true;
        }
        NetworkInfo active = connectivity.getActiveNetworkInfo();
        if (active != null && active.isConnected()) {
            return true;
        }

        return false;
    }

    /**
     * A null status leaves the icon unset; true uses the success icon and false uses the fail
     * icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);


        if(status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }
    /**
     * Shows a progress dialog, POSTs the fields built in getParams, and reads the JSON reply; the
     * dialog is dismissed on both the response and the error path.
     */
    private void insertVisitPlanToServer() {
        progressDialog = new ProgressDialog(VisitPlanAddActivity.this);
        progressDialog.setMessage("data send to server...");
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://visitplan.example/manager/visitplanmanager_add.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject json=new JSONObject(response);
                    // Only a "message" value of "success" counts; any other value leaves the
                    // screen open with the plans kept and no message shown. A missing key or a
                    // non-JSON body throws JSONException and shows the toast below.
                    if(json.getString("message").equals("success"))
                    {
                        // Sets a static flag held by VisitPlanReportActivityManager, recording
                        // that an upload succeeded.
                        visitplan_added=true;
                        // The screen closes only when clearing the local plans reports removed
                        // rows.
                        if(dbHelper.DeleteVisitPlan("0")>0) {
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    Toast.makeText(VisitPlanAddActivity.this, "Error, try again later: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(VisitPlanAddActivity.this,"Error,"+error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                globalVariable = (MyApp) getApplicationContext();
                // Company and manager ids come from the "com.westernsale" preferences with "0" as
                // the fallback, and are used only to look up the manager for emp_id and emp_name.
                // company_code and company_name are read from MyApp instead.
                SharedPreferences sh = getSharedPreferences("com.westernsale", MODE_PRIVATE);
                String companyCode = sh.getString("COMPANY", "0");
                String managerID = sh.getString("MANAGER", "0");

                SalesMan manager = dbHelper.selectManager(managerID,companyCode);

                Map<String, String> params = new HashMap<>();

                params.put("emp_id",manager.getId());

                params.put("emp_name",manager.getName());

                params.put("company_code",""+globalVariable.getCompany_code());

                params.put("company_name",globalVariable.getCompany_name());

                String dateFormat = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat datapars=new SimpleDateFormat(dateFormat, Locale.US);
                // Upload timestamp taken from the device clock, formatted with Locale.US digits.
                String updatedDate=datapars.format(new Date());
                params.put("updated_date",updatedDate);

                JSONObject jsonObject=new JSONObject();
                // Each plan becomes one entry in a JSON object keyed by its index, and the object
                // is sent as a string in the "params" field. For example, row 0 gives "params_0"
                // set to "code;name;area;overdue;reason;<date_db> 15:30".
                for(int i=0;i<vp_list.size();i++)
                {
                    // convert 12-hour PM times to 24-hour form
                    String time=vp_list.get(i).getTime();
                    if(vp_list.get(i).getTime().toUpperCase().contains("PM") && !vp_list.get(i).getTime().split(":")[0].equals("12"))
                    {
                        // A picked time is stored as "hh:mm AM/PM", e.g. "03:30 PM"; PM hours
                        // other than 12 get 12 added, so "03:30 PM" becomes "15:30 PM" and the "
                        // PM" suffix is dropped when the date-time is built. "12:xx PM" is already the
                        // 24-hour hour and is left as is, while "12:xx AM" becomes "00:xx".
                        time=(Integer.parseInt(vp_list.get(i).getTime().split(":")[0])+12)+":"+vp_list.get(i).getTime().split(":")[1];
                    }
                    else if(vp_list.get(i).getTime().toUpperCase().contains("AM") && vp_list.get(i).getTime().split(":")[0].equals("12"))
                        time="00:"+vp_list.get(i).getTime().split(":")[1];



                    // Splitting on the space drops the " AM" or " PM" suffix; AM hours other than
                    // 12 keep their leading zero, so "09:15 AM" gives "09:15".
                    String visitDateTime=vp_list.get(i).getDate_db()+" "+time.split(" ")[0];
                    // Field order here is code, name, area, overdue, reason, then the visit
                    // date-time, which differs from the name;code;area order used in txt_cust.
                    String s=vp_list.get(i).getCustomerCode()+";"+vp_list.get(i).getName()+";"+vp_list.get(i).getArea()+";"+vp_list.get(i).getOverdue()+";"+vp_list.get(i).getReason()+";"+visitDateTime;
                    try {
                        jsonObject.put("params_"+i,s);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                params.put("params", jsonObject.toString());
                return params;
            }
        };

        // The timeout is 30000 ms with 0 retries, so Volley does not resend a timed-out POST and
        // reports it through the error listener as a toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request runs asynchronously; Volley calls the listeners above on the main thread
        // once a reply or error arrives.
        MyVolley.getInstance(VisitPlanAddActivity.this).addToRequestQueue(stringRequest);
    }
}
