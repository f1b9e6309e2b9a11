/*
 * Shows the lines of one credit note, lets a reviewer adjust or reject each line, and submits the
 * approved lines after a monthly credit-limit check. The note header comes from static JSON
 * objects held by DashboardActivity and CreditNoteCustomerActivity, and the lines are fetched by a
 * POST request and shown with a trailing summary row. On send, the employee's credit record is
 * checked, then Approvecreditnote does one of two things: when the two counts in the server's
 * count_detail match, it posts the approval directly; otherwise it runs BackgroundTask.
 * BackgroundTask sends the approved lines in a SOAP request and, once the user confirms, posts the
 * returned numbers and the new used limit. A local marker row, keyed by customer, type and note
 * date, is kept in the database helper until that approval post succeeds, and a notification mail
 * follows.
 */
package com.tordalin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.rennolor.DataBase.SaleOrderFaild;
import com.rennolor.DataBase.SalesMan;
import com.rennolor.adapter.CrediNoteViewAdapter_;
import com.rennolor.adapter.GMailSender;
import com.rennolor.credinoteprocess.MyVolley;
import com.rennolor.sap.SAPServiceCaller;
import com.westerngroupmanager.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Volley callbacks, dialog handlers and the two AsyncTasks read and write the same fields below on
 * the main thread, so the order of the send flow decides which values each step sees.
 */
public class CreditNoteViewActivity extends Activity {
    File photoFile = null;
    Dialog dialog_images;
    ImageView img_back;
    /**
     * Id of the credit note header, read in onCreate; it keys the detail fetch and the approval
     * post, and stays "0" if that read fails before reaching it.
     */
    String cn_id="0";
    String remarks_="",id_="0";
    TextView cust_remarks,send,title,txt_date;
    FloatingActionButton fa_attachment;
    /**
     * Note total parsed from the header's "tot" string; it is added to the used credit both for
     * the limit test and for newusedlimit.
     */
    float total_ =0;
    TextView mail;
    GMailSender sender;
    /**
     * Comes from the "new" intent extra and is false when the extra is absent; when false, the
     * send control is hidden and row taps return before any dialog opens.
     */
    boolean new_request;
    private final Handler handler = new Handler();

    private ListView listView;
    public static final int MSG_DOWNLOADED=0;
    private CrediNoteViewAdapter_ itemArrayAdapter;
    /**
     * Created while the activity is built, so the progress ticker thread in BackgroundTask posts
     * its increments through it to that thread.
     */
    Handler _handler = new Handler();
    public static List<String> reason_code;
    /**
     * Rows of the current note as returned by the server, plus one appended summary row;
     * BackgroundTask reads it to build the item table, and each response handler here replaces it
     * with a new list.
     */
    List<JSONObject> requested_details_list;
    String cust_name,msg,cust_id,company_id,emp_name,emp_id,reqstdemployee_id;
    /**
     * Endpoint for the SOAP call in BackgroundTask, taken from the application object in onCreate.
     */
    private String URL;
    private ProgressDialog progressDialog;
    AlertDialog shows;
    EditText edt_new_price,edit_total,edit_qty;
    /**
     * approved_count holds two comma-separated integers from the server's count_detail;
     * Approvecreditnote splits it, and the default "0,0" counts as matching. error carries the
     * BackgroundTask outcome: "no" before the call, then "success" or "error".
     */
    String error="no",error_msg="",approved_count="0,0",date_created="";
    TextView txt_article,txt_desc,txt_old_price;
    Button save,reject,cancel;
    SharedPreferences set;
    private MyApp globalVariable;
    SalesMan salesDeatails;
    private ProgressDialog dialog;
    SharedPreferences.Editor pEditor;
    BackgroundTask backgroundTask;

    boolean result=false;
    /**
     * limit and used come from the first credit status record; month and year say which month that
     * record covers and must equal the current month for the check to pass.
     */
    int empid =0,limit=0,used=0,month=0,year=0;
    String creditnote_error_msg ="";
    /**
     * used plus total_, computed before approval; on the SOAP path it is posted as "limit" after
     * the user confirms full success.
     */
    double newusedlimit;
    /**
     * Filled when the success dialog's OK is pressed, as every credit_map value followed by a
     * comma, so two numbers give "a,b,"; it is placed in the notification mail.
     */
    String success_number="",VBELN;
    /**
     * Maps each returned ORD_REASON to its VBELN; when a reason appears twice, only the last VBELN
     * is kept.
     */
    public HashMap<String, String> credit_map;
    /**
     * reference_num is sent as IM_ID. It is either built fresh in Approvecreditnote or reused from
     * the stored marker row, so a retry for the same customer and note date sends the same id.
     */
    String bloacked="N",date_,reference_num;
    /**
     * count1 is the number of T_MESSAGE entries and count2 the number of T_RETURN entries in the
     * last SOAP result; onPostExecute chooses among the failure, partial and success dialogs from
     * these two counts.
     */
    int count1=0;
    int count2=0;
    MyAsyncClass asyncClass;
    /**
     * approved is set to "0" or "2" by Approvecreditnote. UpdateCreditNoteApproved starts the mail
     * only when it is "0", and it stays "0" on the SOAP path even though that path posts
     * "approved" as "1".
     */
    String approved,message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditnote_view);
        this.getWindow().getAttributes().windowAnimations = R.style.Fade;
        this.getIntent().getExtras();
        globalVariable = (MyApp) getApplicationContext();
        set= PreferenceManager.getDefaultSharedPreferences(this);
        URL=globalVariable.getCredit_note_url();
        title = (TextView) findViewById(R.id.title);
        send = (TextView) findViewById(R.id.process);
        img_back =(ImageView) findViewById(R.id.backbutton);
        listView = (ListView)findViewById(R.id.my_list);
        txt_date = (TextView) findViewById(R.id.txt_date);
        cust_remarks = (TextView) findViewById(R.id.cust_remarks);
        // The stored "NAME" preference, empty when unset; it goes into the credit status query and
        // is the prefix of a new reference_num.
        emp_id=set.getString("NAME","");
        new_request=this.getIntent().getBooleanExtra("new",false);
        if(new_request){
            send.setVisibility(View.VISIBLE);
        }else{
            send.setVisibility(View.INVISIBLE);
        }
        // The previous screens must have set these static objects before this activity starts. A
        // JSONException stops the reads at the failing key and leaves every later field at its
        // default.
        try {

           emp_name=DashboardActivity.selected_object.getString("emp_name");
            reqstdemployee_id=DashboardActivity.selected_object.getString("emp_id");
            cust_name =CreditNoteCustomerActivity.creditnote_object.getString("cust_name");
            title.setText(cust_name);
            cn_id=""+CreditNoteCustomerActivity.creditnote_object.getInt("id");
             remarks_ =CreditNoteCustomerActivity.creditnote_object.getString("remarks");
            cust_remarks.setText(remarks_);
            date_created=CreditNoteCustomerActivity.creditnote_object.getString("dt");
            txt_date.setText(date_created);
            // "tot" arrives as a string, so it is parsed here and not read as a number.
            total_=Float.parseFloat(CreditNoteCustomerActivity.creditnote_object.getString("tot"));
            cust_id=CreditNoteCustomerActivity.creditnote_object.getString("cust_id");
            company_id=CreditNoteCustomerActivity.creditnote_object.getString("company_id");

        } catch (JSONException e) {
        }
        // Without a connection, the alert's OK closes the screen, and this return means neither
        // the row handler nor the send handler is ever attached.
        if(!isConnectingToInternet()) {
            showAlertDialog(CreditNoteViewActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            return;
        }else {
                getCrediNoteDetailsBackground();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {


                // Notes that are not new requests can be viewed but not edited.
                if(!new_request){
                    return;
                }
                final JSONObject created = (JSONObject) parent.getAdapter().getItem(position);
                // The summary row appended by getCreditNoteDetails has an empty article, so
                // tapping it opens nothing.
                try {
                    if(created.getString("article").equals("")){
                        return;
                    }
                } catch (JSONException e) {
                }
                // A fresh dialog is built on every tap and the view fields below are reassigned to
                // its widgets, so the watchers and the buttons always act on the most recently
                // opened dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(CreditNoteViewActivity.this);
                LayoutInflater inflater = LayoutInflater.from(CreditNoteViewActivity.this);
                View mView = inflater.inflate(R.layout.creditnote_dialog, null);

                txt_article = (TextView) mView.findViewById(R.id.txt_article);
                txt_desc = (TextView) mView.findViewById(R.id.txt_desc);
                txt_old_price = (TextView) mView.findViewById(R.id.txt_old_price);
                edt_new_price = (EditText) mView.findViewById(R.id.edt_new_price);
                edit_qty = (EditText) mView.findViewById(R.id.edit_qty);
                edit_total = (EditText) mView.findViewById(R.id.edit_total);
                save = (Button) mView.findViewById(R.id.save);
                reject = (Button) mView.findViewById(R.id.reject);
                cancel = (Button) mView.findViewById(R.id.cancel);


                try {
                    // id_ is kept so the reject handler can post this row's id without reading the
                    // JSON again.
                    id_=created.getString("id");
                    txt_article.setText(created.getString("article"));
                    txt_desc.setText(created.getString("art_desc"));
                    txt_old_price.setText(created.getString("old_price"));
                    edt_new_price.setText(created.getString("new_price"));
                    edit_qty.setText(created.getString("qty"));
                    edit_total.setText(created.getString("total"));
                    // When approved_price is "0", only the total can be typed. Otherwise only the
                    // price can be typed, and the watchers below derive the total from it.
                    if(created.getString("approved_price").equals("0")){
                        edt_new_price.setEnabled(false);
                    }else{
                        edit_total.setEnabled(false);
                    }
                }catch (JSONException e) {
                }

                // Recomputes the line total as (old price minus new price) times quantity whenever
                // the price text changes. For example, old 120, new 100 and qty 3 give 60.0.
                // Nothing happens when old_price is "0", and unparseable price or quantity text is
                // caught, which leaves the total unchanged.
                edt_new_price.addTextChangedListener(new TextWatcher() {
                    float tot=0;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            if(s.length() != 0 && !created.getString("old_price").equals("0")) {
                                tot = (Float.parseFloat(created.getString("old_price")) - Float.parseFloat(edt_new_price.getText().toString())) * Integer.valueOf(edit_qty.getText().toString());
                                edit_total.setText("" + tot);
                            }
                        } catch (JSONException | NumberFormatException e) {
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });
                // Same formula, triggered by quantity edits, so changing either field keeps the
                // total in step with both.
                edit_qty.addTextChangedListener(new TextWatcher() {
                    float tot=0;
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // s is the quantity text here; only its emptiness is tested, and the
                            // numbers are read from the price and quantity fields themselves.
                            if(s.length() != 0 && !created.getString("old_price").equals("0")) {
                                tot = (Float.parseFloat(created.getString("old_price")) - Float.parseFloat(edt_new_price.getText().toString())) * Integer.valueOf(edit_qty.getText().toString());
                                edit_total.setText("" + tot);
                            }
                        } catch (JSONException | NumberFormatException e) {
                        }
                    }
                    @Override
                    public void afterTextChanged(Editable s) {}
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The dialog is closed before validation, so a refused entry only
                            // shows a toast, and the row must be tapped again to retry.
                            shows.dismiss();
                            // Checks run in this order. Only the literal "0" is refused as a
                            // total, so "0.0" passes. The price check comes last: with old_price
                            // 50, a new price of 55 is refused and 50 is accepted.
                            if(edit_total.getText().toString().equals("") || edit_total.getText().toString().equals("0")) {
                                Toast.makeText(CreditNoteViewActivity.this,"Please enter the Total amount.",Toast.LENGTH_LONG).show();
                            }else if(edt_new_price.getText().toString().equals("")) {
                                Toast.makeText(CreditNoteViewActivity.this,"Please enter the Price.",Toast.LENGTH_LONG).show();
                            }else if(edit_qty.getText().toString().equals("")) {
                                Toast.makeText(CreditNoteViewActivity.this,"Please enter Quantity",Toast.LENGTH_LONG).show();
                            }else if(Float.parseFloat(edt_new_price.getText().toString()) > Float.parseFloat(created.getString("old_price"))) {
                                Toast.makeText(CreditNoteViewActivity.this,"New price cannot be greater than old price.",Toast.LENGTH_LONG).show();
                            }else{
                                // Approved line update. The ids come from the row JSON as integers
                                // and the values from the dialog; a successful post reloads the
                                // whole list.
                                Map<String, String> params = new HashMap<>();
                                params.put("id", "" + created.getInt("id"));
                                params.put("cn_id", "" + created.getInt("cn_id"));
                                params.put("approved_price", edt_new_price.getText().toString());
                                params.put("qty", edit_qty.getText().toString());
                                params.put("total", edit_total.getText().toString());
                                params.put("approved", "1");
                                UpdateCreditNoteDetailsBackground(params);
                            }
                        } catch (JSONException e) {
                        }
                    }
                });


                // Reject posts whatever values the dialog currently shows, with approved "0",
                // using the row id captured when the dialog opened and the header's cn_id;
                // BackgroundTask later leaves such rows out of the item table.
                reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shows.dismiss();
                        Map<String, String> params = new HashMap<>();
                        params.put("id",id_);
                        params.put("cn_id",cn_id);
                        params.put("approved_price",edt_new_price.getText().toString());
                        params.put("qty",edit_qty.getText().toString());
                        params.put("total",edit_total.getText().toString());
                        params.put("approved","0");
                        UpdateCreditNoteDetailsBackground(params);
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shows.dismiss();
                    }
                });

                builder.setView(mView);
                // The shown dialog is kept in shows so that the buttons and
                // UpdateCreditNoteDetails can dismiss it later.
                shows = builder.show();
                shows.setCanceledOnTouchOutside(false);
                shows.show();

            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Send runs a credit-limit check first; only a passing check, or quality mode,
                // reaches Approvecreditnote.
                if(!isConnectingToInternet()) {
                    showAlertDialog(CreditNoteViewActivity.this, "Internet Connection Error",
                            "Please connect to working Internet connection", false);
                    return;
                }else{
                    // Disabled to block repeated taps. Each failure path below turns it back on,
                    // while a path that reaches Approvecreditnote leaves it off until the later
                    // server or SOAP result handling restores it.
                    send.setEnabled(false);
                    RequestQueue queue = Volley.newRequestQueue(CreditNoteViewActivity.this);
                    progressDialog = new ProgressDialog(CreditNoteViewActivity.this);
                    progressDialog.setMessage("Checking credit limit...");
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    List<NameValuePair> params = new LinkedList<NameValuePair>();
                    params.add(new BasicNameValuePair("empid", emp_id));

                    String paramsString = URLEncodedUtils.format(params, "utf-8");
                    // The employee id travels in the query string; this request supplies no POST
                    // body parameters.
                    String url1 =  "http://server.example:81/creditnote/CheckCreditStatus.php"+"?"+paramsString;

                    StringRequest stringRequest = new StringRequest(Request.Method.POST, url1, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                JSONObject jsonObject = new JSONObject(response);
                                // Only the first element of the record array is read; an empty
                                // array throws and lands in the catch below.
                                JSONArray records = jsonObject.getJSONArray("record");

                                limit = records.getJSONObject(0).getInt("creditlimit");
                                used = records.getJSONObject(0).getInt("creditused");
                                month = records.getJSONObject(0).getInt("month");
                                year = records.getJSONObject(0).getInt("year");

                                Date date = new Date();
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(date);
                                // Calendar.MONTH counts from zero, hence the +1 below: in March
                                // presentmonth is 2, which matches a stored month of 3.
                                int presentmonth = cal.get(Calendar.MONTH);
                                int presentyear = cal.get(Calendar.YEAR);


                                boolean status = ((presentmonth +1) == month && presentyear == year);

                                if (status) {
                                    // Example: limit 5000, used 4800 and total_ 300 give 5100,
                                    // which is over the limit. In "quality" mode the toast appears
                                    // but approval goes ahead anyway; in any other mode a dialog
                                    // stops the flow.
                                    if ((used+total_)> limit) {
                                        if(globalVariable.getProdutionOrQuality().equals("quality")){
                                            Toast.makeText(CreditNoteViewActivity.this, "You have no credit limit available to process this request", Toast.LENGTH_SHORT).show();
                                            newusedlimit=used+total_;
                                            Approvecreditnote();
                                        }else {
                                            send.setEnabled(true);
                                            String msg = "You have no credit limit available to process this request " +"\n CreditLimit = "+limit + " \n Used = "+used;
                                            new MaterialDialog.Builder(CreditNoteViewActivity.this)
                                                    .backgroundColor(Color.parseColor("#ffffff"))
                                                    .titleColor(Color.parseColor("#900C3F"))
                                                    .contentColor(Color.parseColor("#000000"))
                                                    .title("Insufficient credit!")
                                                    .content(msg)
                                                    .positiveText("OK")
                                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                        @Override
                                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                            send.setEnabled(true);
                                                        }
                                                    })
                                                    .show();
                                        }
                                    } else {
                                        // Within the limit. For example, used 4000 plus a note
                                        // total of 300 sets newusedlimit to 4300 before approval
                                        // starts.
                                        result = true;
                                        newusedlimit=used+total_;
                                        Approvecreditnote();
                                    }
                                } else {
                                    // A record for another month counts as no limit at all,
                                    // whatever its figures.
                                    send.setEnabled(true);
                                    String msg = "Your Credit Limit for this month is not updated/found!";
                                    new MaterialDialog.Builder(CreditNoteViewActivity.this)
                                            .backgroundColor(Color.parseColor("#ffffff"))
                                            .titleColor(Color.parseColor("#900C3F"))
                                            .contentColor(Color.parseColor("#000000"))
                                            .title("Credit Limit Not Updated")
                                            .content(msg)
                                            .positiveText("OK")
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                }
                                            })
                                            .show();
                                }
                                result = false;
                            } catch (JSONException e) {
                                // Reached for a reply that is not JSON or that lacks the record
                                // fields.
                                Toast.makeText(CreditNoteViewActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                                send.setEnabled(true);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            send.setEnabled(true);
                            Toast.makeText(CreditNoteViewActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }


                    }) {
                    };

                    // 30 second timeout with zero retries, so Volley does not resend a slow check.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    queue.add(stringRequest);

                }
            }
        });
        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CreditNoteViewActivity.this.finish();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 copies the picked item's file into photoFile; a failed copy is only
        // logged.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                try {
                    copyFile(new File(getPath(data.getData())), photoFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Chooses between the direct approval post and the SOAP submission, using the counts from the
     * last detail fetch.
     */
    private void Approvecreditnote() {
        String[] separated = approved_count.split(",");
        // Example: "2,3" leaves approved at "0" and takes the SOAP path, while "3,3" sets it to
        // "2" and posts directly.
        int approved_count= Integer.valueOf(separated[0]);
        int all_count= Integer.valueOf(separated[1]);
        approved="0";//for some
        if(approved_count==all_count){
            approved="2";//for all
        }
        if(approved.equals("0")){//for some
            // Looks for an existing marker row for this customer, the "ZWCN" type and the note's
            // creation date.
            SaleOrderFaild sf=SplashScreenActivity.dbHelper.selectSaleOrderFaild(cust_id,"ZWCN",date_created);
            if(sf==null){
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                date_=sdf.format(date);
                // Day, hour, minute and second are joined without padding. With emp_id "E7" on day
                // 5 at 09:07:03, this gives the reference "E75973".
                String  dat =""+date.getDate()+""+date.getHours()+""+date.getMinutes()+""+date.getSeconds();
                reference_num =emp_id+dat;
                // The new marker row is flagged "Y" and stores the reference, so a later retry
                // finds and reuses it.
                SaleOrderFaild saleorderfailed=new SaleOrderFaild(cust_id,reference_num,"ZWCN",date_created,"Y");
                SplashScreenActivity.dbHelper.insertSaleorderFaild(saleorderfailed);
            }else{
                // An existing row is re-flagged "Y", and its stored date and reference replace the
                // fresh ones.
                SplashScreenActivity.dbHelper.UpdateSaleOrderFaildItemWithType(cust_id,"Y","ZWCN",date_created);
                date_=sf.getDate();
                reference_num=sf.getReference_num();

            }
            // On API 11 and later the task runs on the thread pool executor, not the serial
            // default.
            backgroundTask= new BackgroundTask();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            else
                backgroundTask.execute();

        }else{//for all
            // The direct path sends no limit and no params, so the used credit is not posted from
            // here.
            Map<String, String> params = new HashMap<>();
            params.put("id",cn_id);
            params.put("approved",approved);
            params.put("resend","false");
            if(globalVariable.getTesting().equals("yes")){
                params.put("testing","1");
            }else{
                params.put("testing","0");
            }
            UpdateCreditNoteApprovedBackground(params);

        }

    }

    /**
     * Shows the progress dialog and queues the request from a worker thread. The Volley callbacks
     * in UpdateCreditNoteApproved dismiss the dialog, because the thread ends as soon as the
     * request is queued.
     */
    private void UpdateCreditNoteApprovedBackground(final Map<String, String> params) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending to server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // We'll use a new thread to do a background task
        new Thread(new Runnable() {
            public void run() {
                UpdateCreditNoteApproved(params);
                runOnUiThread(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern as the approval helper, for a single line update started from the row dialog.
     */
    private void UpdateCreditNoteDetailsBackground(final Map<String, String> params) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Update data...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // We'll use a new thread to do a background task
        new Thread(new Runnable() {
            public void run() {
                UpdateCreditNoteDetails(params);
                runOnUiThread(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }


    /**
     * Same pattern, for loading the note lines; it runs in onCreate and again after each
     * successful line update.
     */
    private void getCrediNoteDetailsBackground() {
        // progressDialog is shared by all three helpers and the credit check. Each one replaces
        // it, so a late response dismisses whichever dialog is current at that moment.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // We'll use a new thread to do a background task
        new Thread(new Runnable() {
            public void run() {
                getCreditNoteDetails();
                runOnUiThread(new Runnable() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the header approval. Success removes the local marker row, sets the customer screen's
     * data_changed flag, closes this screen and, on the SOAP path, starts the notification mail.
     */
    public void UpdateCreditNoteApproved(final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://server.example:81/creditnote/creditnote_approved_update.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    requested_details_list =new ArrayList<JSONObject>();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        SplashScreenActivity.dbHelper.DeleteSaleOdrerFailditem(cust_id, "ZWCN", date_created);
                        CreditNoteCustomerActivity.data_changed=true;
                        progressDialog.dismiss();
                        // The screen is left before the mail task starts; the task still reads
                        // this activity's fields, such as emp_name and success_number.
                        onBackPressed();
                        if(approved.equals("0")){
                            asyncClass = new MyAsyncClass();
                            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                asyncClass.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            else
                                asyncClass.execute();
                        }
                    } else {
                        // Re-enabled on failure so the whole send flow can be run again; the
                        // marker row is kept.
                        send.setEnabled(true);
                        Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    send.setEnabled(true);
                    Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                send.setEnabled(true);
                Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again : "+error.getMessage(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The map built by the caller becomes the form body of the POST.
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts one line's values. On success it closes the row dialog if it is still open and reloads
     * the lines, which also refreshes approved_count for the next send.
     */
    public void UpdateCreditNoteDetails(final Map<String, String> params) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://server.example:81/creditnote/creditnote_details_update.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    requested_details_list =new ArrayList<JSONObject>();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        progressDialog.dismiss();
                        if(shows.isShowing()){
                            shows.dismiss();
                        }
                        Toast.makeText(CreditNoteViewActivity.this,"Successfully Saved",Toast.LENGTH_SHORT).show();
                        getCrediNoteDetailsBackground();
                    } else {
                        Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again",Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again : "+error.getMessage(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Loads the note lines for cn_id, records count_detail in approved_count, and rebuilds the
     * adapter with the lines plus a totals row.
     */
    public void getCreditNoteDetails() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,"http://server.example:81/creditnote/creditnote_details_get.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    requested_details_list =new ArrayList<JSONObject>();
                    JSONObject jsonObject = new JSONObject(response);
                    int count =jsonObject.getInt("count");
                    // When count is 0, the list and approved_count keep their previous values.
                    if (count > 0) {
                        approved_count =jsonObject.getString("count_detail");
                        JSONArray jsonArray = jsonObject.getJSONArray("request_data");
                        double total=0;
                        int qty=0;
                        // Sums quantities and totals across the lines. For example, lines of qty
                        // 2, total 40.5 and qty 3, total 10 give a summary of qty 5 and total
                        // 50.5.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            requested_details_list.add(object);
                            int qty_= object.getInt("qty");
                            double total_= object.getDouble("total");
                            qty+=qty_;
                            total+=total_;
                        }
                        progressDialog.dismiss();

                        // The summary row has an empty article, so the row tap handler ignores it
                        // and BackgroundTask filters it out; it has no id or rcode keys.
                        JSONObject object=new JSONObject();
                        object.put("article","");
                        object.put("reference","");
                        object.put("reason","");
                        object.put("qty",qty);
                        object.put("old_price","");
                        object.put("approved_price","");
                        object.put("total",total);
                        object.put("approved",1);

                        requested_details_list.add(object);
                        itemArrayAdapter = new CrediNoteViewAdapter_(CreditNoteViewActivity.this,R.layout.creditnote_view_row,requested_details_list);
                        // The scroll position is saved around setAdapter, so a reload after an
                        // edit keeps the list where it was.
                        final Parcelable state = listView.onSaveInstanceState();
                        listView.setAdapter(itemArrayAdapter);
                        listView.onRestoreInstanceState(state);
                        itemArrayAdapter.notifyDataSetChanged();

                    }

                } catch (JSONException e) {
                    Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again: "+e.getMessage(),Toast.LENGTH_SHORT).show();
                }
                // This second dismiss covers the count-0 path and the exception path, which the
                // success branch does not reach.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CreditNoteViewActivity.this,"Error,Please try again : "+error.getMessage(),Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the header id is sent; the server returns every line for it.
                params.put("cn_id", cn_id);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }


    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true at the first one that
     * reports a connection.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * A null status shows no icon. The OK button also calls onBackPressed, so each use of this
     * alert closes the screen.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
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
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Reads the DATA column from the first row of the query result, so the URI must resolve to at
     * least one row.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        startManagingCursor(cursor);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void copyFile(File sourceFile, File destFile) throws IOException {
        // A missing source returns without creating or touching the destination.
        if (!sourceFile.exists()) {
            return;
        }

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();
        if (destination != null && source != null) {
            // Copies the whole source in one channel transfer, from position 0 for its full size.
            destination.transferFrom(source, 0, source.size());
        }
        if (source != null) {
            source.close();
        }
        if (destination != null) {
            destination.close();
        }
    }

    /**
     * Sends the confirmation mail off the main thread after the approval post succeeds. It carries
     * the requesting employee, the customer, the company and the numbers collected in
     * success_number.
     */
    class MyAsyncClass extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Void doInBackground(Void... params) {
            try {
                globalVariable = (MyApp) getApplicationContext();
                // Recipients come from the CREDIT_MAILID preference as a comma-separated string,
                // with a built-in list used when it is unset.
                String mail_id= set.getString("CREDIT_MAILID", "user1@company.example,user2@company.example,user3@company.example");
                String body="Hi," + System.getProperty("line.separator") +
                        "\nPlease find the below credit note details,"
                        + System.getProperty("line.separator") +
                        "\nEmployee Name: " + emp_name
                        + System.getProperty("line.separator") +
                        "\nEmployee ID: " + reqstdemployee_id
                        + System.getProperty("line.separator") +
                        "\nCustomer Name: " + cust_name
                        + System.getProperty("line.separator") +
                        "\nCustomer ID: " + cust_id
                        + System.getProperty("line.separator") +
                        "\nCompany Code: " + globalVariable.getCompany_code()
                        + System.getProperty("line.separator") +
                        "\nCompany Name: " + globalVariable.getCompany_name()
                        + System.getProperty("line.separator") +
                        "\nManager ID: " + set.getString("FILE_NAME", "0")
                        + System.getProperty("line.separator") +
                        "\n" + System.getProperty("line.separator") +
                        "\nSAP Credit Note Confirmation No: " + success_number;
                sender = new GMailSender("sender@mail.example", "MAIL_PASSWORD_PLACEHOLDER");
                sender.sendMail("Credit Note : Employee (" + reqstdemployee_id + "), Customer (" + cust_name+ ")",
                        body, "sender@mail.example",mail_id);
            }catch (Exception e) {
                // Any exception while building or sending sets error to "yes"; no retry follows.
                error ="yes";
            }
            return null;
        }

        /**
         * After completing background task *
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

        /**
         * Runs the SOAP submission of approved lines. The dialog, counts and credit_map it fills
         * decide which result dialog appears, and the success dialog's OK triggers the approval
         * post.
         */
        private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        protected void onPreExecute() {
            // Reset before each run, so messages from an earlier attempt are not shown again.
            error ="no";
            creditnote_error_msg="";
            dialog = new ProgressDialog(CreditNoteViewActivity.this);
            dialog.setTitle("Please wait ...");
            dialog.setMessage("Order is processing within...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgress(0);
            // Max 90, with one increment per second from the ticker in doInBackground, gives about
            // ninety seconds of visible progress.
            dialog.setMax(90);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        protected void onPostExecute(Void result) {
            // The ticker may already have dismissed the dialog on reaching 90, hence the check.
            if (dialog.isShowing())
                dialog.dismiss();
            // Only a null SOAP result sets "error"; "success" and an unchanged "no" both enter
            // this branch.
            if (!error.equals("error")) {
                    bloacked = "N";
                    // No return entries counts as total failure. The marker row is flagged "N",
                    // the messages are shown, and the return skips clearing LAST_CREDITNOTE_DATE.
                    if (0 == count2) {
                        send.setEnabled(true);
                        SplashScreenActivity.dbHelper.UpdateSaleOrderFaildItemWithType(cust_id, "N",
                                "ZWCN", date_created);
                        String msg = "Some errors found, Please fix it and try again!\n"+creditnote_error_msg;
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreditNoteViewActivity.this, R.style.myDialog);
                        builder.setMessage(msg)
                                .setTitle("Credit Note Failed")
                                .setCancelable(false)
                                .setPositiveButton("OK", null);
                        builder.show();
                        return;
                    } else if (count1 > 0) {
                        String msg = count2 + "credit note created \n" + count1 + " credit note failed \n error: "+creditnote_error_msg;
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreditNoteViewActivity.this, R.style.myDialog);
                        builder.setMessage(msg)
                                .setTitle("Credit Note")
                                .setCancelable(false)
                                .setPositiveButton("OK", null);
                        builder.show();

                    } else {
                        String msg = count2 + " credit note succesfully created.";
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreditNoteViewActivity.this, R.style.myDialog);
                        builder.setMessage(msg)
                                .setTitle("Credit Note")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("id",cn_id);
                                        params.put("approved","1");
                                        params.put("resend","false");
                                        if(globalVariable.getTesting().equals("yes")){
                                            params.put("testing","1");
                                        }else{
                                            params.put("testing","0");
                                        }
                                        // Posts the used credit computed during the limit check as
                                        // the new limit value.
                                        params.put("limit",""+newusedlimit);
                                        int counts=0;
                                        JSONObject object=new JSONObject();
                                        // Each map entry becomes "params_N": "reason ; number" in
                                        // iteration order. For example, R1→9001 and R2→9002 give
                                        // params_0 "R1 ; 9001" and params_1 "R2 ; 9002", with
                                        // success_number "9001,9002,".
                                        Iterator myVeryOwnIterator = credit_map.entrySet().iterator();
                                        success_number="";
                                        while(myVeryOwnIterator.hasNext()) {
                                             Map.Entry entry = (Map.Entry)myVeryOwnIterator.next();
                                            String message = entry.getKey()+" ; "+entry.getValue();
                                            success_number+=entry.getValue()+",";
                                            try {
                                                object.put("params_"+counts,message);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            counts++;
                                        }
                                        params.put("params",object.toString());
                                        UpdateCreditNoteApprovedBackground(params);
                                    }
                                });

                         builder.show();
                    }
                // Reached by the partial and full-success paths.
                pEditor = set.edit();
                pEditor.putString("LAST_CREDITNOTE_DATE", "");
                pEditor.commit();
                }else{
                // A null SOAP result. Only pressing OK re-flags the marker row "Y", so dismissing
                // the app first leaves its flag as Approvecreditnote set it.
                send.setEnabled(true);
                AlertDialog.Builder builder = new AlertDialog.Builder(CreditNoteViewActivity.this, R.style.myDialog);
                builder.setMessage("Credit Note processing failed temporarily.. please try after 5 min")
                        .setTitle("Credit Note Failed")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                SplashScreenActivity.dbHelper.UpdateSaleOrderFaildItemWithType(cust_id, "Y","ZWCN",date_created);
                            }
                        });
                builder.show();

                bloacked = "Y";
            }
        }

        protected Void doInBackground(Void... arg0) {
                // Ticker thread: each second it posts one progress increment and dismisses the
                // dialog once progress reaches the max, independent of the SOAP call below.
                Thread background = new Thread(new Runnable() {

                    public void run() {

                        try {
                            while ((dialog.getProgress() < dialog
                                    .getMax())) {
                                Thread.sleep(1000);
                                _handler.post(new Runnable() {

                                    public void run() {

                                        dialog.incrementProgressBy(1);

                                    }
                                });
                                if (dialog.getProgress() == dialog
                                        .getMax()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                background.start();


                // Header fields of the request: today's date, the reference, customer, requesting
                // employee, remarks as the PO number and the company; the other codes are sent as
                // fixed literals.
                SoapObject request = new SoapObject("urn:sap-com:document:sap:rfc:functions", "ZAPP_CREDIT_NOTE");
                String dat="";
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = new Date();
                dat=dateFormat.format(date);
                request.addProperty("IM_AUART", "ZWCN");
                request.addProperty("IM_DATE", dat);
                request.addProperty("IM_ID", reference_num);
                request.addProperty("IM_KUNNR", cust_id);
                request.addProperty("IM_PERNR", reqstdemployee_id);
                if(remarks_.equals("")){
                    request.addProperty("IM_PO_NUMBER", "");
                }else {
                    request.addProperty("IM_PO_NUMBER", remarks_);
                }
                request.addProperty("IM_SPART", "00");
                request.addProperty("IM_VKORG", company_id);
                request.addProperty("IM_VTWEG", "02");
                SoapObject T_ITEM = new SoapObject("", "T_ITEM");
                try {
                    // Adds only rows with an article whose approved flag is not "0", which skips
                    // the summary row and rejected lines; each item carries the reason code,
                    // article, quantity, line total and the note remarks.
                    for (JSONObject jsonObjetct : requested_details_list) {
                        if(!jsonObjetct.getString("article").equals("") &&  !jsonObjetct.getString("approved").equals("0")) {
                            SoapObject item = new SoapObject("", "item");
                            item.addProperty("REASON", jsonObjetct.getString("rcode"));
                            item.addProperty("MATNR", jsonObjetct.getString("article"));
                            item.addProperty("QTY", jsonObjetct.getString("qty"));
                            item.addProperty("UOM", "");
                            item.addProperty("AMOUNT", jsonObjetct.getString("total"));
                            item.addProperty("SPCL_TEXT", remarks_);
                            item.addProperty("INDICATOR1", "");
                            T_ITEM.addSoapObject(item);
                        }
                    }
                    // A JSONException skips this block; error then stays "no" and the call below
                    // still runs.
                    error="no";
                    request.addProperty("T_ITEM", T_ITEM);
                    // T_MESSAGE and T_RETURN each carry one blank item, and the result is read
                    // back from tables of the same names.
                    SoapObject t_message = new SoapObject("", "T_MESSAGE");
                    SoapObject item = new SoapObject("", "item");
                    item.addProperty("ORD_REASON", "");
                    item.addProperty("MSG", "");
                    t_message.addSoapObject(item);
                    request.addProperty("T_MESSAGE", t_message);
                    SoapObject t_return = new SoapObject("", "T_RETURN");
                    SoapObject item_return = new SoapObject("", "item");
                    item_return.addProperty("ORD_REASON", "");
                    item_return.addProperty("VBELN", "");
                    t_return.addSoapObject(item_return);
                    request.addProperty("T_RETURN", t_return);

                } catch (JSONException e) {
                }

                // A null result is taken as a failed call and yields error "error"; the counts
                // keep their earlier values in that case.
                SoapObject result=SAPServiceCaller.webServiceCall(request,URL,false,900000,globalVariable.getProdutionOrQuality());
                if(result!=null) {
                    count1=0;
                    count2=0;
                    SoapObject T_MESSAGE = (SoapObject) result.getProperty("T_MESSAGE");
                    SoapObject T_RETURN = (SoapObject) result.getProperty("T_RETURN");
                    count1 = T_MESSAGE.getPropertyCount();
                    count2 = T_RETURN.getPropertyCount();
                 // Joins every MSG with newlines into creditnote_error_msg, which the failure and
                 // partial dialogs display.
                 for (int i = 0; i < count1; i++) {
                        SoapObject d_ = (SoapObject) T_MESSAGE.getProperty(i);
                        String MSG = d_.getProperty("MSG").toString();
                    if (creditnote_error_msg.equals("")){
                        creditnote_error_msg=MSG;
                    }else{
                        creditnote_error_msg=creditnote_error_msg+"\n"+MSG;
                    }
                    }
                    // A new map for each result, so numbers from an earlier run are not posted
                    // again.
                    credit_map = new HashMap<String, String>();
                    for (int i = 0; i < count2; i++) {
                    SoapObject d_ = (SoapObject) T_RETURN.getProperty(i);
                    String VBELN = d_.getProperty("VBELN").toString();
                    // The reason is trimmed before use as the key; the number is stored as
                    // returned.
                    String ORD_REASON = d_.getProperty("ORD_REASON").toString().trim();
                    credit_map.put(ORD_REASON, VBELN);

                    }
                    error="success";
                }else{
                    error="error";
                }
                return null;
        }
    }
}
