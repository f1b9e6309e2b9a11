/*
 * Shows the lines of one price request in two lists that scroll together, lets the approver edit,
 * date or reject each line, and then sends the approved prices on. The header (customer or group,
 * company, id and date) comes from PriceRequestCustomerActivity.price_request_object, and
 * getPriceRequestDetails loads the lines into requested_details_list, which both adapters share;
 * each line edit or reject posts through UpdatePriceRequestDetails and reloads that list on
 * success. Sending splits the approved lines by the sign of their approved GP into PRItems, and
 * Approvepricerequest then either posts a status straight to the approved endpoint or starts
 * BackgroundTask, which sends one group per SOAP call and chains to the next. Once the approved
 * endpoint accepts, MyTask writes the lines to a spreadsheet, mails it and closes the screen. Most
 * state lives in fields written by dialogs and callbacks, so the lines must be loaded before send
 * is used.
 */
package com.syvoVia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.rennolor.DataBase.SaleOrderFaild;
import com.rennolor.adapter.GMailSender;
import com.rennolor.credinoteprocess.MyVolley;
import com.rennolor.sap.SAPServiceCaller;
import com.westerngroupmanager.R;
import com.tordalin.MyApp;
import com.tordalin.SplashScreenActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class PriceRequestViewActivity extends Activity {

    /**
     * save, cancel and reject point at the buttons of whichever dialog was built last; each dialog
     * rebinds the ones it has when it opens.
     */
    Button save,cancel,reject;
    ImageView img_back ;
    TextView title,txt_send;
    /**
     * Static so it can be reached from outside this activity. This class hides it on each load
     * that returns lines and after a multi-reject succeeds, and a click on it rejects the rows
     * listed in pos.
     */
    public static TextView rejectbutton;
    TextView cust_name , txt_date;
    /**
     * The edit or date dialog built last. Its cancel button and a successful
     * UpdatePriceRequestDetails response dismiss it; a failed update leaves it open so the input
     * can be sent again.
     */
    AlertDialog shows;
    SharedPreferences set;
    TextView txt_current_price,txt_proposed_price,txt_offer_price,txt_offerprice_proposed,txt_wac,txt_current_gp,txt_proposed_gp;
    TextView txt_validity_start,txt_validity_end;
    EditText edt_approved_price,edit_approved_gp;
    private ListView listView1,listView2;
    TextView txt_article,txt_desc;
    /**
     * pr_id goes with the load, each single-line update and the approved update; date_created is
     * part of the key of the local failed-order records. Both are set from the header object in
     * onCreate, and pr_id stays "0" if that object has no integer id.
     */
    String pr_id = "0" ,date_created="";
    private String URL;
    /**
     * Weighted average cost of the line whose edit dialog is open, set when the dialog opens; both
     * text watchers convert between approved price and GP against it.
     */
    double wac = 0;
    private ProgressDialog dialog;
    ProgressDialog progressDialog;
    GMailSender sender;
    /**
     * requested_details_list holds the lines from the last load and feeds both adapters; it stays
     * null until a load succeeds. pr_normal and pr_liquidation are rebuilt on each send, and
     * prlist_object is the group the running BackgroundTask turns into SOAP items.
     */
    List<JSONObject> requested_details_list,prlist_object,pr_liquidation,pr_normal;
    /**
     * The groups to send, normal lines first and then negative-GP lines, with empty groups left
     * out, so it holds zero, one or two lists; PRitem_position is the index of the group being
     * sent.
     */
    List<List<JSONObject>> PRItems;
    /**
     * id_ is the id of the line in the edit dialog; validity_start and validity_end are the dates
     * that dialog will save, "0000-00-00" meaning none is set. price_changed and gp_changed stop
     * the two approved-field watchers from recalculating each other in a loop.
     */
    String  id_ = "0",validity_start ="0000-00-00",validity_end ="0000-00-00" ;boolean price_changed = false ,gp_changed = false;
    /**
     * approved_count is the server's count_detail as three comma-separated integers and must keep
     * that form for Approvepricerequest. EX_MSG is the message of the last SOAP response, and
     * success_message collects one line per sent group for the final dialog.
     */
    String EX_MSG = "",approved_count ="0,0,0",success_message = "";
   /**
    * plcaceOrder_identification is the SalType of the group being sent; reference_num and date_
    * come from the matching local failed-order record or are made fresh when there is none.
    */
   String reference_num,plcaceOrder_identification,date_;
    int PRitem_position = 0;
    /**
     * error is "no", "success" or "error" while BackgroundTask runs and "no" or "yes" in MyTask.
     * customeridORgroupid is the customer id when custORgrp is true and the customer group id when
     * it is false.
     */
    String error = "no",customeridORgroupid, customer_name, company_id,validity_start_check,validity_end_check;
    boolean custORgrp = true;
    SharedPreferences.Editor pEditor;
    /**
     * Both static lists are cleared on each load that returns lines. pos holds row positions as
     * decimal strings, which the reject button reverses in place and looks up in listView1's
     * adapter.
     */
    public static ArrayList<String> checked_invoice = new ArrayList<String>();
    public static ArrayList<String> pos = new ArrayList<String>();

    PriceRequestViewAdapter1 price_request_view_adapter1;
    PriceRequestViewAdapter2 price_request_view_adapter2;
    private MyApp globalVariable;
    TableRow tablerow_1,tablerow_1_approved,tablerow_2;

    /**
     * Taken from the "new" intent extra, false when absent. Only when true are the send label and
     * the editable header row shown and the line edit dialog opened on a tap.
     */
    boolean new_request = false;
    /**
     * approved is the request status posted to the approved endpoint: "1" or "3" as chosen by
     * Approvepricerequest, or "2" once the last group has been sent; "0" means the lines go
     * through BackgroundTask first.
     */
    String EX_VBELN,approved = "0",error_msg = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_request_view);
        // Holds the user's NAME and the LAST_PLACEORDER_DATE stamp that limits sends to one a
        // minute.
        set =  PreferenceManager.getDefaultSharedPreferences(this);
        globalVariable = (MyApp) getApplicationContext();
        // SOAP endpoint read from the application object; BackgroundTask passes it to its web
        // service call.
        URL = globalVariable.getPrice_change_url();
        title = (TextView) findViewById(R.id.title);
        rejectbutton = (TextView) findViewById(R.id.rejectbutton);
        cust_name = (TextView) findViewById(R.id.cust_name);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_send = (TextView) findViewById(R.id.txt_send);
        img_back = (ImageView)findViewById(R.id.backbutton);
        listView1 = (ListView)findViewById(R.id.my_list1);
        listView2 = (ListView)findViewById(R.id.my_list2);
        tablerow_1 = (TableRow)findViewById(R.id.tablerow_1);
        tablerow_1_approved = (TableRow)findViewById(R.id.tablerow_1_approved);
        tablerow_2 = (TableRow)findViewById(R.id.tablerow_2);
        txt_article = (TextView)findViewById(R.id.txt_article);
        txt_desc = (TextView)findViewById(R.id.txt_desc);

        txt_send.setVisibility(View.INVISIBLE);

        try {
            // A cust_id of "0" marks a group request, as in the customer list. In that case the group
            // name and group id are shown and used instead.
            if(!(PriceRequestCustomerActivity.price_request_object.getString("cust_id").equals("0"))){
                // The label takes the form "name(id)", so a customer named X with id 42 shows
                // "X(42)"; the group branch below builds the same form from the group fields.
                String cust_name_ = PriceRequestCustomerActivity.price_request_object.getString("cust_name") + "(" +PriceRequestCustomerActivity.price_request_object.getString("cust_id")+")" ;
                cust_name.setText(cust_name_);
                customeridORgroupid = PriceRequestCustomerActivity.price_request_object.getString("cust_id");
                custORgrp = true;
            }else{
                String cust_name_ = PriceRequestCustomerActivity.price_request_object.getString("cust_group_name") + "(" +PriceRequestCustomerActivity.price_request_object.getString("cust_group")+")" ;
                cust_name.setText(cust_name_);
                customeridORgroupid = PriceRequestCustomerActivity.price_request_object.getString("cust_group");
                custORgrp = false;
            }

            // If any getString above throws, this line is skipped and company_id stays null.
            company_id = PriceRequestCustomerActivity.price_request_object.getString("company_id");
        } catch (JSONException e) {
        }
        // Copied from the label rather than from JSON, so it is the "name(id)" text shown, or the
        // layout's default text if the lookups above failed; it goes into the mail body.
        customer_name = cust_name.getText().toString();

        Intent intent = getIntent();
         // A missing extra reads as false, which gives the title "Price Request Approved", hides
         // send and shows the approved header row.
         new_request = intent.getBooleanExtra("new",false);
        try {

            if(new_request){
                title.setText("Price Request");
                txt_send.setVisibility(View.VISIBLE);
                tablerow_1.setVisibility(View.VISIBLE);
                tablerow_1_approved.setVisibility(View.GONE);
            }else{
                title.setText("Price Request Approved");
                txt_send.setVisibility(View.INVISIBLE);
                tablerow_1.setVisibility(View.GONE);
                tablerow_1_approved.setVisibility(View.VISIBLE);
            }

            // Read after the mode is set; if getInt throws, the date label and date_created are
            // skipped as well, leaving pr_id "0" and date_created empty.
            pr_id = PriceRequestCustomerActivity.price_request_object.getInt("id") +"";
            date_created = PriceRequestCustomerActivity.price_request_object.getString("dt");
            txt_date.setText(PriceRequestCustomerActivity.price_request_object.getString("dt"));

        } catch (JSONException e) {
        }
        // The check runs before the load and before any listener is attached, so offline the lists
        // stay empty and no button responds; the alert's OK then leaves through onBackPressed.
        if(!isConnectingToInternet()){
            //  Internet Connection is not present
            showAlertDialog(PriceRequestViewActivity.this, "Internet Connection Error",
                    "Please connect to working Internet connection", false);
            // stop executing code by return
            return;
        }


        // Returns at once; the lines arrive later in the Volley callback of
        // getPriceRequestDetails, so code reading requested_details_list has to allow for it still
        // being null.
        getPriceRequestDetailsBackground();

        // Touches on the left list are replayed on the right list, and returning false lets the
        // left list handle them too, so a drag on either side scrolls listView2.
        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                listView2.dispatchTouchEvent(event);
                return false;

            }
        });

        listView2.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // listView2 drives the alignment: the left list is placed at the same first row
                // and the same pixel offset. For example, row 7 sitting 30 px above the top gives
                // setSelectionFromTop(7, -30). With no rows getChildAt(0) is null and nothing
                // moves.
                View v = view.getChildAt(0);
                if (v != null) {
                    listView1.setSelectionFromTop(firstVisibleItem, v.getTop());
                }

            }
        });



    rejectbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Map<String, String> map = new HashMap<String, String>();

                // Reversing changes the shared static list itself. pos ["2","5"] becomes
                // ["5","2"], giving params_0 = id of row 5 and params_1 = id of row 2.
                Collections.reverse(pos);
                JSONObject ids = new JSONObject();
                for (int i =0;i<pos.size();i++){

                    // Each entry must parse as an int and be a valid adapter position; the parse
                    // and the lookup sit outside the try, so a bad entry throws out of the click
                    // handler.
                    JSONObject product = (JSONObject) listView1.getAdapter()
                            .getItem(Integer.parseInt(pos.get(i)));
                    try {
                        ids.put("params_"+i, product.getString("id"));
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                }

                // The whole id set travels as one form field, "params", holding the JSON text;
                // rejectMul true picks the multiple-reject endpoint and the matching progress
                // message.
                map.put("params", ids.toString());
                UpdatePriceRequestDetailsBackground(map,true);

            }
        });

        txt_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A request without lines (or whose lines did not load) has nothing to check or send.
                if (requested_details_list == null || requested_details_list.isEmpty()) {
                    Toast.makeText(PriceRequestViewActivity.this,"Item not found",Toast.LENGTH_LONG).show();
                    return;
                }
                try {

                    // Server dates are yyyy-MM-dd. The end date of the first line is reformatted
                    // to dd/MM/yyyy and parsed back, and that one line's validity decides the
                    // check for the whole request.
                    SimpleDateFormat date_format_internal = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat date_format = new SimpleDateFormat("dd/MM/yyyy");

                    String date_ = requested_details_list.get(0).getString("validity_end");
                    String end_date = date_format.format(date_format_internal.parse(date_));

                    Date date_end = null;
                    date_end = date_format.parse(end_date);


                    // Keeps the server's start date in yyyy-MM-dd form; the start picker replaces
                    // it with an unpadded year-month-day string if another date is chosen.
                    validity_start_check = requested_details_list.get(0).getString("validity_start");

                    SimpleDateFormat date_formats_ = new SimpleDateFormat("dd-MM-yyyy");

                    String vsdate_ = requested_details_list.get(0).getString("validity_start");
                    // The dialog's start field shows the start date that is sent, in dd-MM-yyyy form.
                    vsdate_ = date_formats_.format(date_format_internal.parse(vsdate_));


                    Calendar calendar = Calendar.getInstance();
                    // Formatting and reparsing drops the time of day, so today is taken at
                    // midnight. An end date equal to today is therefore not before it and the
                    // request goes straight to the confirmation.
                    Date date_today = date_formats_.parse(date_formats_.format(calendar.getTime()));

                    // When the validity has passed, the user must choose new dates before sending.
                    // Saving that dialog updates the request with id "0" and zero prices. A row
                    // without dates ("0000-00-00", e.g. a rejected one) has no validity to expire.
                    if (!date_.startsWith("0000") && date_end.before(date_today)) {

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PriceRequestViewActivity.this);
                        LayoutInflater inflater = LayoutInflater.from(PriceRequestViewActivity.this);
                        View dialogView = inflater.inflate(R.layout.date_request_dialog, null);

                        save = (Button)dialogView.findViewById(R.id.save);
                        cancel = (Button)dialogView.findViewById(R.id.cancel);

                        txt_validity_start = (TextView) dialogView.findViewById(R.id.txt_validity_start);
                        txt_validity_end = (TextView) dialogView.findViewById(R.id.txt_validity_end);


                        Calendar        c               = Calendar.getInstance ();
                        int             year            = c.get(Calendar.YEAR);
                        int             month           = c.get(Calendar.MONTH);
                        int             day             = c.get(Calendar.DATE);

                        txt_validity_start.setText(vsdate_);
                        // The end field starts at today. The label uses day-month-year without
                        // padding and validity_end_check year-month-day: day 5 of the third month
                        // shows "5-3-" plus the year and is stored as the year plus "-3-5".
                        txt_validity_end.setText(day+"-"+(month+1)+"-"+year);

                        validity_end_check = (year)+"-"+(month+1) + "-"+day;

                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                shows.dismiss();
                            }
                        });

                        save.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog closes only on a successful update; the reload that
                                // follows brings in the new dates, and send must then be pressed
                                // again to reach the confirmation.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("id","0");
                                map.put("pr_id",pr_id);
                                map.put("approved_price","0");
                                map.put("aproved_gp","0");
                                map.put("validity_start",validity_start_check);
                                map.put("validity_end",validity_end_check);
                                map.put("approved","0");
                                UpdatePriceRequestDetailsBackground(map,false);
                            }
                        });


                        txt_validity_start.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Calendar        c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day = c.get(Calendar.DATE);

                                DatePickerDialog dp = new DatePickerDialog(PriceRequestViewActivity.this, new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                                        txt_validity_start.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                                        validity_start_check = (year)+"-"+(monthOfYear+1) + "-"+dayOfMonth;

                                    }
                                }, year, month, day);
                                dp.setTitle("Select date");
                                // The minimum is the current moment, so days before today cannot
                                // be picked while today stays selectable.
                                dp.getDatePicker().setMinDate(c.getTimeInMillis());
                                dp.show();
                            }
                        });




                        txt_validity_end.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                Calendar        c = Calendar.getInstance();
                                int year = c.get(Calendar.YEAR);
                                int month = c.get(Calendar.MONTH);
                                int day = c.get(Calendar.DATE);

                                DatePickerDialog dp = new DatePickerDialog(PriceRequestViewActivity.this, new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                        txt_validity_end.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                                        validity_end_check = (year)+"-"+(monthOfYear+1) + "-"+dayOfMonth;

                                    }
                                }, year, month, day);
                                dp.setTitle("Select date");
                                dp.getDatePicker().setMinDate(c.getTimeInMillis());
                                dp.show();
                            }
                        });

                        // Not cancelable, so back or an outside tap does not close it; only cancel
                        // or a successful save does. builder.show() already displays the dialog,
                        // and the following show() acts on the one already shown.
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setView(dialogView);
                        shows =  dialogBuilder.show();
                        shows.show();

                    }else {


                        // Reached when the first line's end date starts with "0000" or is not
                        // before today.
                        new MaterialDialog.Builder(PriceRequestViewActivity.this)
                                .backgroundColor(Color.parseColor("#ffffff"))
                                .titleColor(Color.parseColor("#900C3F"))
                                .contentColor(Color.parseColor("#000000"))
                                .title("Confirm!")
                                .content("Click OK to send this.")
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


                                        // Checked again on confirm; offline, the alert's OK leaves
                                        // the screen and nothing is sent.
                                        if(!isConnectingToInternet()){
                                            //  Internet Connection is not present
                                            showAlertDialog(PriceRequestViewActivity.this, "Internet Connection Error",
                                                    "Please connect to working Internet connection", false);
                                            // stop executing code by return
                                            return;
                                        }
                                        String liquidation_errors  = "";
                                        int j = 0;

                                        try {

                                            // Only lines with a non-zero approved status are sent.
                                            // A negative approved GP tags the line SalType "ZWL"
                                            // and puts it in pr_liquidation; zero or positive tags
                                            // it "ZWI" into pr_normal. The tag is written into the
                                            // objects of requested_details_list, which
                                            // BackgroundTask reads later. Example: GP -3.5 with
                                            // approved 2 goes to pr_liquidation; GP 12 with
                                            // approved 0 is skipped.
                                            pr_liquidation = new ArrayList<JSONObject>();
                                            pr_normal = new ArrayList<JSONObject>();
                                            for (int i = 0; i < requested_details_list.size(); i++) {
                                                JSONObject item_pr = requested_details_list.get(i);


                                                // j counts the negative-GP lines and
                                                // liquidation_errors lists their article codes, each
                                                // followed by a comma, for the warning below.
                                                if(item_pr.getDouble("aproved_gp") < 0){
                                                    if(item_pr.getInt("approved") != 0) {
                                                        item_pr.put("SalType", "ZWL");
                                                        pr_liquidation.add(item_pr);
                                                        liquidation_errors = liquidation_errors + item_pr.getString("article") + ",";
                                                        j++;
                                                    }
                                                }else{
                                                    if(item_pr.getInt("approved") != 0) {
                                                        item_pr.put("SalType", "ZWI");
                                                        pr_normal.add(item_pr);
                                                    }

                                                }
                                            }

                                            // Normal lines are added first, so they are sent
                                            // first. Empty groups are left out, so PRItems can end
                                            // up empty, which Approvepricerequest reports as "Item
                                            // not found".
                                            PRItems = new ArrayList<List<JSONObject>>();

                                            if(pr_normal.size() > 0)
                                                PRItems.add(pr_normal);

                                            if(pr_liquidation.size() > 0)
                                                PRItems.add(pr_liquidation);

                                        } catch (JSONException e) {
                                        }

                                        // Any negative-GP line brings up a warning with the
                                        // article list; OK continues to Approvepricerequest and
                                        // CANCEL sends nothing. Without such lines the send goes
                                        // ahead directly.
                                        if( j > 0){

                                            AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(PriceRequestViewActivity.this);

                                            dialogBuilder.setTitle("Approval");
                                            dialogBuilder.setMessage("Selling price is lesser than  cost price" + " \n"+liquidation_errors);

                                            dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    Approvepricerequest();

                                                }
                                            });

                                            dialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    return;
                                                }
                                            });

                                            AlertDialog liquidation_dialog = dialogBuilder.create();

                                            liquidation_dialog.show();


                                        }else{

                                            Approvepricerequest();
                                        }



                                    }
                                })

                                .show();



                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                }

            }
        });

        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside new-request mode taps do nothing, so the lines of an approved request
                // cannot be edited here.
                if(!new_request){
                    return;
                }
                // The tapped row's JSONObject comes from listView2's adapter, which holds the same
                // objects as requested_details_list.
                JSONObject item_pr = (JSONObject) parent.getAdapter().getItem(position);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PriceRequestViewActivity.this);
                LayoutInflater inflater = LayoutInflater.from(PriceRequestViewActivity.this);
                View dialogView = inflater.inflate(R.layout.pricerequest_dialog, null);


                save = (Button)dialogView.findViewById(R.id.save);
                cancel = (Button)dialogView.findViewById(R.id.cancel);
                reject = (Button)dialogView.findViewById(R.id.reject);
                TextView txt_article = (TextView)dialogView.findViewById(R.id.txt_article);
                TextView txt_desc = (TextView)dialogView.findViewById(R.id.txt_desc);
                txt_current_price = (TextView) dialogView.findViewById(R.id.txt_current_price);
                txt_current_gp = (TextView) dialogView.findViewById(R.id.txt_current_gp);
                txt_proposed_price = (TextView) dialogView.findViewById(R.id.txt_proposed_price);
                txt_proposed_gp = (TextView) dialogView.findViewById(R.id.txt_proposed_gp);
                edt_approved_price = (EditText) dialogView.findViewById(R.id.edt_approved_price);
                edit_approved_gp = (EditText) dialogView.findViewById(R.id.edit_approved_gp);
                txt_offer_price = (TextView) dialogView.findViewById(R.id.txt_offer_price);
                txt_offerprice_proposed = (TextView) dialogView.findViewById(R.id.txt_offerprice_proposed);
                txt_wac = (TextView) dialogView.findViewById(R.id.txt_wac);
                txt_validity_start = (TextView) dialogView.findViewById(R.id.txt_validity_start);
                txt_validity_end = (TextView) dialogView.findViewById(R.id.txt_validity_end);



                try {
                    id_ = item_pr.getString("id");
                    // wac arrives as a string and is parsed with Double.valueOf before the
                    // watchers below use it.
                    wac = Double.valueOf(item_pr.getString("wac"));
                    txt_article.setText(item_pr.getString("article"));
                    txt_desc.setText(item_pr.getString("art_desc"));
                    txt_current_price.setText(item_pr.getString("cur_price"));
                    txt_current_gp.setText(item_pr.getString("current_gp")+"%");
                    txt_offer_price.setText(item_pr.getString("offer_price"));
                    txt_proposed_price.setText(item_pr.getString("proposed_price"));
                    txt_offerprice_proposed.setText(item_pr.getString("prop_offer_price"));
                    txt_proposed_gp.setText(item_pr.getString("prop_gp")+"%");
                    // These fields are filled before their TextWatchers are attached further down,
                    // so loading the stored values does not trigger a recalculation.
                    edt_approved_price.setText(item_pr.getString("approved_price"));
                    edit_approved_gp.setText(item_pr.getString("aproved_gp"));
                    txt_wac.setText(item_pr.getString("wac"));

                    SimpleDateFormat date_format_internal = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat date_format_display = new SimpleDateFormat("dd-MM-yyyy");

                    String byType = item_pr.getString("validity_start");
                    String[] splited = byType.split("-");
                    // A start year of "0000" means there is no validity yet. The labels then show
                    // zeros, and validity_start/validity_end are reset so the save asks for dates.
                    if(!(splited[0].equals("0000"))) {
                        Date starting_date_string = date_format_internal.parse(item_pr.getString("validity_start"));
                        Date ending_date_string = date_format_internal.parse(item_pr.getString("validity_end"));
                        txt_validity_start.setText(date_format_display.format(starting_date_string));
                        txt_validity_end.setText(date_format_display.format(ending_date_string));
                        validity_start = item_pr.getString("validity_start");
                        validity_end = item_pr.getString("validity_end");
                    }else{

                        txt_validity_start.setText("00-00-0000");
                        txt_validity_end.setText("00-00-0000");
                        validity_start = validity_end = "0000-00-00";
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                }
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shows.dismiss();
                    }
                });

                // Rejecting one line clears it on the server: approved "0", zero price and GP, and
                // "0000-00-00" dates, which the send grouping then skips.
                reject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(!isConnectingToInternet()){
                            //  Internet Connection is not present
                            showAlertDialog(PriceRequestViewActivity.this, "Internet Connection Error",
                                    "Please connect to working Internet connection", false);
                            // stop executing code by return
                            return;
                        }

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("id",id_);
                        map.put("pr_id",pr_id);
                        map.put("approved_price","0");
                        map.put("aproved_gp","0");
                        map.put("validity_start","0000-00-00");
                        map.put("validity_end","0000-00-00");
                        map.put("approved","0");
                        UpdatePriceRequestDetailsBackground(map,false);


                    }
                });

                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(!isConnectingToInternet()){
                            //  Internet Connection is not present
                            showAlertDialog(PriceRequestViewActivity.this, "Internet Connection Error",
                                    "Please connect to working Internet connection", false);
                            // stop executing code by return
                            return;
                        }

                        // Both approved fields must be filled; after that the two dates checked
                        // next must each have a real year.
                        if(edt_approved_price.getText().toString().equals("") || edit_approved_gp.getText().toString().equals("")){
                            Toast.makeText(PriceRequestViewActivity.this,"Please enter Approved Details",Toast.LENGTH_LONG).show();
                        }else{

                            String byType = validity_start;
                            String[] splited = byType.split("-");
                            String byType_ = validity_end;
                            String[] splited_ = byType_.split("-");
                            if(splited[0].equals("0000") || splited_[0].equals("0000")){
                                Toast.makeText(PriceRequestViewActivity.this,"Please Fill Start and End Date",Toast.LENGTH_LONG).show();
                            }else{

                                // The approved price may not be below the proposed price. Equal
                                // prices give status 1 and a higher price status 2, compared as
                                // doubles, so "10" and "10.00" count as equal. For proposed 10.00:
                                // approved 10.00 gives 1, 10.50 gives 2, and 9.80 is refused. Text
                                // that is not a number makes Double.valueOf throw.
                                int aproved = 0;
                                double prop_prc  = Double.valueOf(txt_proposed_price.getText().toString());
                                double ap_prc  = Double.valueOf(edt_approved_price.getText().toString());



                                if(prop_prc > ap_prc ){
                                    Toast.makeText(PriceRequestViewActivity.this,"Approved price is lesser than Proposed price",Toast.LENGTH_LONG).show();

                                }else {

                                    if(prop_prc == ap_prc){
                                        aproved = 1;
                                    }else{
                                        aproved = 2;

                                    }
                                    // The approved price and GP are sent as typed, with the
                                    // dialog's dates in whatever form they hold: yyyy-MM-dd from
                                    // the server or unpadded when picked.
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("id",id_);
                                    map.put("pr_id",pr_id);
                                    map.put("approved_price",edt_approved_price.getText().toString());
                                    map.put("aproved_gp",edit_approved_gp.getText().toString());
                                    map.put("validity_start",validity_start);
                                    map.put("validity_end",validity_end);
                                    map.put("approved",""+aproved);
                                    UpdatePriceRequestDetailsBackground(map,false);

                                }
                            }

                        }


                    }
                });

                // Typing a price recalculates the GP as (price - wac) / price * 100, to two
                // decimals. With wac 8 and price 10 that is (10 - 8) / 10 * 100 = 20.00. Both
                // fields must be non-empty, so clearing either one leaves the other as it is.
                edt_approved_price.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(! edit_approved_gp.getText().toString().equals("") && !edt_approved_price.getText().toString().equals("") && !gp_changed){
                            try {
                                // A value that does not parse clears this field; the clear fires
                                // this watcher again with empty text, which takes the else branch
                                // and resets gp_changed.
                                double ect_price = Double.valueOf(edt_approved_price.getText().toString());

                                double newgp = (((ect_price - wac) / ect_price) * 100);

                                // price_changed is set before the GP text changes because setText
                                // runs the GP watcher synchronously; that watcher sees the flag,
                                // skips its own recalculation and sets it back to false.
                                price_changed = true;
                                gp_changed  = false;
                                edit_approved_gp.setText(""+String.format("%.2f",newgp));

                            }catch (Exception ex){edt_approved_price.getText().clear();}
                        }else{
                            gp_changed = false;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });

                edit_approved_gp.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(! edit_approved_gp.getText().toString().equals("") && !edt_approved_price.getText().toString().equals("") && !price_changed){
                            try {
                                double ect_gp = Double.valueOf(edit_approved_gp.getText().toString());

                                // Typing a GP recalculates the price as wac * 100 / (100 - GP).
                                // With wac 8 and GP 20 that is 800 / 80 = 10.00. A GP of exactly
                                // 100 divides by zero, which for doubles gives Infinity rather
                                // than an exception.
                                double newcur_price = (wac*100) / (100 - ect_gp);

                                price_changed = false;
                                // Mirrors the price watcher: gp_changed makes the price watcher
                                // skip its recalculation and reset the flag when the price text is
                                // set here.
                                gp_changed  = true;
                                edt_approved_price.setText(String.format("%.2f",newcur_price));

                            }catch (Exception ex){edit_approved_gp.getText().clear();}
                        }else{
                            price_changed = false;
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });


                // Picked dates are stored as unpadded year-month-day, so the 7th of the third
                // month becomes the year plus "-3-7" while the label shows "7-3-" plus the year.
                // Today is the earliest date allowed.
                txt_validity_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Calendar        c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DATE);



                        DatePickerDialog dp = new DatePickerDialog(PriceRequestViewActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                txt_validity_start.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                                validity_start = (year)+"-"+(monthOfYear+1) + "-"+dayOfMonth;
                            }
                        }, year, month, day);
                        dp.setTitle("Select date");
                        dp.getDatePicker().setMinDate(c.getTimeInMillis());
                        dp.show();
                    }
                });
                txt_validity_end.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Calendar        c = Calendar.getInstance();
                        int year = c.get(Calendar.YEAR);
                        int month = c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DATE);



                        DatePickerDialog dp = new DatePickerDialog(PriceRequestViewActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                txt_validity_end.setText(dayOfMonth+"-"+(monthOfYear+1)+"-"+year);
                                validity_end = (year)+"-"+(monthOfYear+1) + "-"+dayOfMonth;

                            }
                        }, year, month, day);
                        dp.setTitle("Select date");
                        dp.getDatePicker().setMinDate(c.getTimeInMillis());
                        dp.show();
                    }
                });


                // Unlike the date dialog this one is cancelable, so back also closes it without
                // saving.
                dialogBuilder.setView(dialogView);
                shows =  dialogBuilder.show();
                shows.show();

            }
        });


        /*set top body and listview height*/
        tablerow_2.post(new Runnable() {
            @Override public void run() {

                // Posted so it runs after layout, when tablerow_2 has a measured height; both top
                // rows get at least that height so the left and right headers line up.
                final int originalHeight = tablerow_2.getHeight();

                tablerow_1.setMinimumHeight(originalHeight);

                tablerow_1_approved.setMinimumHeight(originalHeight);

        }
        });


        // Back closes the screen without saving any open dialog's input.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void Approvepricerequest() {

        // approved_count must hold three comma-separated integers. A non-zero second count makes
        // the status "3"; otherwise a positive third count makes it "1"; otherwise it stays "0"
        // and the lines go through BackgroundTask. For example "4,0,0" gives "0", "3,1,0" gives
        // "3" and "3,0,2" gives "1".
        String[] separated = approved_count.split(",");
        String app_price = separated[0];
        int count_app_ = Integer.valueOf(app_price);
        int count_rejct_ = Integer.valueOf(separated[1]);
        int app_gp = Integer.valueOf(separated[2]);
        approved = "0";
        if(count_rejct_ != 0){
            approved = "3";
        }else if(app_gp > 0){
            approved = "1";
        }


        if(approved.equals("0")){


            if(!isConnectingToInternet()){
                //  Internet Connection is not present
                showAlertDialog(PriceRequestViewActivity.this, "Internet Connection Error",
                        "Please connect to working Internet connection", false);
                // stop executing code by return
                return;
            }


            // Sends are limited to one a minute through LAST_PLACEORDER_DATE. An empty stamp is
            // set to now and the send goes on; otherwise it goes on only once a minute has passed
            // since the stamp, which is then renewed. onPostExecute empties the stamp after any
            // reply from the service.
            String time =  set.getString("LAST_PLACEORDER_DATE", "");
            Date date_time = null;
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            if (time.equals("")) {
                time = sdf.format(new Date());
                pEditor = set.edit();
                pEditor.putString("LAST_PLACEORDER_DATE", time);
                pEditor.commit();
            } else {
                try {
                    date_time = sdf.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Calendar cal = Calendar.getInstance();
                cal.setTime(date_time);
                cal.add(Calendar.MINUTE, 1);
                date_time = cal.getTime();

                Date date2 = Calendar.getInstance().getTime();
                if (date2.after(date_time)) {

                    time = sdf.format(new Date());
                    pEditor = set.edit();
                    pEditor.putString("LAST_PLACEORDER_DATE", time);
                    pEditor.commit();

                } else {


                    // Time left until one minute after the stamp, split into minutes and seconds.
                    // With the stamp 40 seconds old, 20000 ms remain and the toast reads "0:20".
                    long timeRemaining = date_time.getTime() - date2.getTime();
                    int minutes = (int) ((timeRemaining / (1000 * 60)) % 60);
                    int seconds = (int) (timeRemaining / 1000) % 60;
                    Toast.makeText(PriceRequestViewActivity.this, "Please wait for " + minutes + ":" + seconds + " minutes..Your Previous Price request on processing..", Toast.LENGTH_LONG).show();

                    return;
                }
            }


            // Reset here because each group's outcome is appended to it across the chained tasks.
            success_message = "";
            backgroundTask = new BackgroundTask();
            if (PRItems.size() > 0) {

            try {
                // The group's SalType is read from its first line; the lines of a group all carry
                // the same tag, since grouping was done by it.
                plcaceOrder_identification = PRItems.get(0).get(0).getString("SalType");
            } catch (JSONException e) {
            }

            PRitem_position = 0;
            // Local failed-order records are keyed by customer or group id, SalType and request
            // date. With none, a reference is made from the NAME preference followed by day of
            // week, hour, minute and second, so day 3 at 14:05:09 gives NAME + "31459", and stored
            // with flag "Y"; with one, its flag is set to "Y" and its date and reference are
            // reused.
            SaleOrderFaild saleOrderFaild = SplashScreenActivity.dbHelper.selectSaleOrderFaild(customeridORgroupid,plcaceOrder_identification,date_created);
            if (saleOrderFaild == null) {

                String name = set.getString("NAME", "");

                SimpleDateFormat sdf_file_name = new SimpleDateFormat("yyyy-MM-dd");
                Date date_get = new Date();
                date_ = sdf_file_name.format(date_get);

                String time_get = "" + date_get.getDay() + date_get.getHours() + date_get.getMinutes() + date_get.getSeconds();
                reference_num = name + time_get;

                SaleOrderFaild saleOrderFaild_put = new SaleOrderFaild(customeridORgroupid, reference_num, plcaceOrder_identification, date_created, "Y");
                SplashScreenActivity.dbHelper.insertSaleorderFaild(saleOrderFaild_put);

            } else {

                SplashScreenActivity.dbHelper.UpdateSaleOrderFaildItemWithType(customeridORgroupid, "Y",plcaceOrder_identification,date_created);

                date_ = saleOrderFaild.getDate();
                reference_num = saleOrderFaild.getReference_num();
            }

                prlist_object = PRItems.get(0);
                // executeOnExecutor runs the task on the thread pool instead of the serial
                // executor, so it does not queue behind other AsyncTasks of the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    backgroundTask.execute();
                }


        }else{

            // PRItems is empty when no line has a non-zero approved status.
            Toast.makeText(PriceRequestViewActivity.this,"Item not found",Toast.LENGTH_LONG).show();

            return;
        }


        }else{


            // A status other than "0" skips the SOAP step and is posted straight to the approved
            // endpoint; "testing" is "1" only when MyApp's testing value is "yes".
            Map<String, String> map = new HashMap<String, String>();


            map.put("id",pr_id);
            map.put("approved",approved);
            map.put("resend","false");
            if(globalVariable.getTesting().equals("yes")){
                map.put("testing","1");
            }else{
                map.put("testing","0");
            }

            UpdatePriceRequestApprovedBackground(map);

        }
    }

    /**
     * Created on the main thread along with the activity, so runnables posted to it from the
     * progress thread run there.
     */
    Handler _handler = new Handler();

    /**
     * One group per run: builds a SOAP request from prlist_object, calls the service, and on
     * success either chains a new task for the next group in PRItems or offers to mark the request
     * approved. An AsyncTask runs only once, hence a new instance per group.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

            // The bar has 90 steps and the thread below adds one per second, so it fills and
            // closes itself after about 90 seconds even if the call has not returned.
            dialog = new ProgressDialog(PriceRequestViewActivity.this);
            dialog.setTitle("Please wait ...");
            dialog.setMessage("Price Request is processing within...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgress(0);
            dialog.setMax(90);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {


            // A separate thread drives the bar so doInBackground can block on the SOAP call;
            // progress changes are posted to _handler so they run on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        while (dialog.getProgress() < dialog.getMax()) {
                            Thread.sleep(1000);
                            _handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    dialog.incrementProgressBy(1);
                                }

                            });
                            if (dialog.getProgress() == dialog.getMax()) {
                                dialog.dismiss();

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();


                    }
                }
            }).start();


            // One T_ITEM table with one item per line of the group; the namespace and function
            // name are passed as written.
            SoapObject request = new SoapObject("urn:sap-com:document:sap:rfc:functions", "ZAPP_PRICE_WB");


            try {

                SoapObject T_ORDER = new SoapObject("", "T_ITEM");

                for (JSONObject item_pr : prlist_object) {
                    SoapObject T_ORDER_data = new SoapObject("", "item");
                    // VKORG is taken from PriceRequestTabsActivity.price_request_object, while the
                    // customer fields come from this activity's own fields.
                    T_ORDER_data.addProperty("VKORG",PriceRequestTabsActivity.price_request_object .getString("company_id")); //company_id
                    T_ORDER_data.addProperty("MATNR",item_pr.getString("article")); // article
                    // For a customer, KUNNR carries the id and KDGRP is empty; for a group it is
                    // the other way round.
                    if(custORgrp){
                        T_ORDER_data.addProperty("KDGRP","");
                    }else{
                        T_ORDER_data.addProperty("KDGRP",customeridORgroupid);
                    }

                    // AUART is "ZWLS" only for the "ZWL" group and empty for the normal one.
                    if(plcaceOrder_identification.equals("ZWL")){
                        T_ORDER_data.addProperty("AUART","ZWLS");
                    }else{
                        T_ORDER_data.addProperty("AUART","");
                    }

                    if(custORgrp){
                        T_ORDER_data.addProperty("KUNNR",customeridORgroupid);
                    }else{
                        T_ORDER_data.addProperty("KUNNR","");
                    }

                    T_ORDER_data.addProperty("VRKME",item_pr.getString("uom")); // uom

                    // When MyApp's three-digit flag is "YES", the approved price is multiplied by
                    // 10 and formatted to two decimals, so "12.345" becomes "123.45"; otherwise
                    // the stored string goes out unchanged.
                    if(globalVariable.getThree_digit().equals("YES")){
                        T_ORDER_data.addProperty("KBETR",String.format("%.2f",(Double.valueOf(item_pr.getString("approved_price"))*10)));
                    }else {
                        T_ORDER_data.addProperty("KBETR",item_pr.getString("approved_price") );
                    }

                    // Dates go out as stored on the line, which after the reload following each
                    // save is the server's yyyy-MM-dd form.
                    T_ORDER_data.addProperty("DATAB",item_pr.getString("validity_start") ); // fromdate
                    T_ORDER_data.addProperty("DATBI",item_pr.getString("validity_end")); // to_date
                    // TABLE depends on both switches: group requests use "A953", customer "ZWL"
                    // groups "A950" and customer normal groups "A952".
                    if(!custORgrp){
                        T_ORDER_data.addProperty("TABLE","A953");
                    }else if(plcaceOrder_identification.equals("ZWL")) {
                        T_ORDER_data.addProperty("TABLE","A950");
                    }else{
                        T_ORDER_data.addProperty("TABLE","A952");
                    }


                    T_ORDER_data.addProperty("INDICATOR","");
                    T_ORDER_data.addProperty("KNUMH","");
                    T_ORDER_data.addProperty("STATUS","");



                    T_ORDER.addSoapObject(T_ORDER_data);


                }
                // T_ITEM is attached only after every line is built; a JSONException in the loop
                // skips this line and the request goes without items.
                request.addProperty("T_ITEM", T_ORDER);
            } catch (JSONException e) {
            }

            error = "no";
            // The call may wait up to 900000 ms, i.e. 15 minutes. A null response sets error to
            // "error"; an EX_MSG of exactly "Success" sets "success"; any other message leaves
            // "no" with the text in EX_MSG.
            SoapObject response =   SAPServiceCaller.webServiceCall(request,URL,false,900000,globalVariable.getProdutionOrQuality());

            if(response != null ) {

                EX_MSG = response.getProperty("EX_MSG").toString();

                if(EX_MSG.equals("Success")) {
                    error = "success";
                }

            }else {

                error = "error";

            }



            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The progress thread may already have closed the bar on reaching 90, hence the
            // isShowing check.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


            // Any non-null response lands here: the group's label, "Liquidation" for "ZWL" and
            // "Normal" otherwise, is appended on its own line to success_message.
            if (!error.equals("error")) {

                if (plcaceOrder_identification.equals("ZWL")) {
                    if (success_message.equals(""))
                        success_message = "Liquidation ";
                    else
                        success_message = success_message + "\n Liquidation ";

                } else {
                    if (success_message.equals(""))
                        success_message = "Normal ";
                    else
                        success_message = success_message + "\n Normal ";
                }


                if (EX_MSG.equals("Success")) {

                    success_message = success_message + " price  created  : Price updated successfully for all line item";

                    // More groups left: move to the next one, set up its local record as
                    // Approvepricerequest does and start a fresh task. The extra "1" in the
                    // reference keeps it apart from the first group's reference when both are made
                    // in the same second.
                    if (PRItems.size() > PRitem_position + 1) {

                        PRitem_position = PRitem_position + 1;
                        try {
                            plcaceOrder_identification = PRItems.get(PRitem_position).get(0).getString("SalType");
                        } catch (JSONException e) {
                        }
                        SaleOrderFaild saleOrderFaild = SplashScreenActivity.dbHelper.selectSaleOrderFaild(customeridORgroupid,
                                plcaceOrder_identification, date_created);

                        if (saleOrderFaild == null) {

                            String name = set.getString("NAME", "");

                            SimpleDateFormat sdf_file_name = new SimpleDateFormat("yyyy-MM-dd");
                            Date date_get = new Date();
                            date_ = sdf_file_name.format(date_get);

                            String time_get = "" + date_get.getDay() + date_get.getHours() + date_get.getMinutes() + date_get.getSeconds() + "1";
                            reference_num = name + time_get;

                            SaleOrderFaild saleOrderFaild_put = new SaleOrderFaild(customeridORgroupid, reference_num, plcaceOrder_identification, date_created, "Y");
                            SplashScreenActivity.dbHelper.insertSaleorderFaild(saleOrderFaild_put);

                        } else {

                            SplashScreenActivity.dbHelper.UpdateSaleOrderFaildItemWithType(customeridORgroupid, "Y",plcaceOrder_identification,date_created);

                            date_ = saleOrderFaild.getDate();
                            reference_num = saleOrderFaild.getReference_num();
                        }

                        backgroundTask = new BackgroundTask();
                        prlist_object = PRItems.get(PRitem_position);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            backgroundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            backgroundTask.execute();
                        }

                    } else {


                        // Last group sent: the summary dialog cannot be cancelled, and its OK
                        // posts status "2" to the approved endpoint.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PriceRequestViewActivity.this, R.style.myDialog);
                        dialogBuilder.setMessage(success_message)
                                .setTitle("Price Request")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        //approved = 2
                                        Map<String, String> map = new HashMap<String, String>();


                                        map.put("id",pr_id);
                                        map.put("approved","2");
                                        map.put("resend","false");
                                        if(globalVariable.getTesting().equals("yes")){
                                            map.put("testing","1");
                                        }else{
                                            map.put("testing","0");
                                        }

                                        UpdatePriceRequestApprovedBackground(map);



                                    }
                                });

                        AlertDialog alert = dialogBuilder.create();
                        alert.show();
                    }


                } else {

                    // A reply other than "Success" stops the chain; groups already sent stay sent
                    // and the remaining ones are not sent.
                    success_message = success_message + " Price creation Failed (" + plcaceOrder_identification + ") : Some errors found, Please fix it and try again!  \n" + EX_MSG;

                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PriceRequestViewActivity.this, R.style.myDialog);
                    dialogBuilder.setMessage(success_message)
                            .setTitle("Price Request Failed")
                            .setCancelable(false)

                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {


                                }
                            });

                    AlertDialog alert = dialogBuilder.create();
                    alert.show();


                }

                // Emptied after any reply, so the next send is not held back by the one-minute
                // limit; this also runs after the next group's task has been started.
                pEditor = set.edit();
                pEditor.putString("LAST_PLACEORDER_DATE", "");
                pEditor.commit();

            } else {

                // No response at all. EX_MSG is only assigned when a response arrives, so here it
                // shows the message of an earlier call in this activity, or is empty. The
                // LAST_PLACEORDER_DATE stamp stays set, so another send must wait out the minute.
                if(PRitem_position == 0) {

                    success_message = EX_MSG + ".. please check the status later";
                }else{

                    success_message = success_message + "Price request processing failed temporarily.. please try after 5 min";

                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PriceRequestViewActivity.this,R.style.myDialog);
                dialogBuilder.setMessage(success_message)
                        .setTitle("Price Request Failed")
                        .setCancelable(false)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {



                            }
                        });


                AlertDialog alert = dialogBuilder.create();
                alert.show();

            }


        }
    }
    /**
     * Writes the loaded lines to pricerequest.xls, mails it with header details, then closes the
     * activity.
     */
    class MyTask extends AsyncTask<Integer, Integer, String> {
        @Override
        protected void onPreExecute() {
            // The fresh dialog is not showing yet, so the dismiss branch below does not run.
            dialog = new ProgressDialog(PriceRequestViewActivity.this);


            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            dialog.setTitle("Please wait ...");
            dialog.setMessage("price request processing...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setProgress(0);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();

        }

        /**
         * Runs on a worker thread and reads requested_details_list and the static header objects
         * as they are while it runs.
         */
        protected String doInBackground(Integer... args) {
            try {
                error = "no";
                //Blank Workbook
                HSSFWorkbook workbook = new HSSFWorkbook();

                //Create a blank sheet
                HSSFSheet sheet = workbook.createSheet("Price Request");
                // Row 9 of the sheet repeats at the top of each printed page.
                sheet.setRepeatingRows(CellRangeAddress.valueOf("9:9"));

                HSSFFont headfont = workbook.createFont();
                headfont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                HSSFCellStyle headstyle = workbook.createCellStyle();
                headstyle.setFont(headfont);
                headstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
                headstyle.setFillForegroundColor(IndexedColors.LIME.getIndex());
                headstyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);


                HSSFCellStyle style_head = workbook.createCellStyle();
                style_head.setAlignment(HSSFCellStyle.ALIGN_CENTER);
                style_head.setFillForegroundColor(IndexedColors.LIGHT_BLUE.getIndex());
                style_head.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                style_head.setFont(headfont);
                style_head.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                style_head.setBorderTop(HSSFCellStyle.BORDER_THIN);
                style_head.setBorderRight(HSSFCellStyle.BORDER_THIN);
                style_head.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                style_head.setVerticalAlignment((short) 4);


                HSSFCellStyle boder_style = workbook.createCellStyle();
                boder_style.setVerticalAlignment((short) 4);
                boder_style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                boder_style.setBorderTop(HSSFCellStyle.BORDER_THIN);
                boder_style.setBorderRight(HSSFCellStyle.BORDER_THIN);
                boder_style.setBorderLeft(HSSFCellStyle.BORDER_THIN);



                HSSFCellStyle grey_style = workbook.createCellStyle();

                grey_style.setVerticalAlignment((short) 4);
                grey_style.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                grey_style.setBorderTop(HSSFCellStyle.BORDER_THIN);
                grey_style.setBorderRight(HSSFCellStyle.BORDER_THIN);
                grey_style.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                grey_style.setFont(headfont);



                HSSFCellStyle total_grey_style = workbook.createCellStyle();
                total_grey_style.setFont(headfont);

                HSSFCellStyle total_boder_style = workbook.createCellStyle();
                total_boder_style.setVerticalAlignment((short) 4);


                HSSFCellStyle boder_alignright_style = workbook.createCellStyle();
                boder_alignright_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
                boder_alignright_style.setFont(headfont);


                // Row 0 is a spacer with one empty cell, row 1 the header, and the lines follow
                // from row 2, one row each in list order.
                int rownum = 0;
                int cellnum  = 0;
                HSSFRow row00 = sheet.createRow(rownum++);
                row00.createCell(cellnum);

                cellnum  = 0;
                // header row
                HSSFRow row000 = sheet.createRow(rownum++);
                // Nineteen header columns; the first reads "Customer" or "Group" to match
                // custORgrp, and each data row fills the same nineteen in the same order.
                HSSFCell r0000 = row000.createCell(cellnum++);
                row000.setHeight((short) 500);
                if(custORgrp){
                    r0000.setCellValue("Customer");
                }else{
                    r0000.setCellValue("Group");
                }
                r0000.setCellStyle(style_head);

                HSSFCell r0001 = row000.createCell(cellnum++);
                r0001.setCellValue("Item");
                r0001.setCellStyle(style_head);
                HSSFCell r0002 = row000.createCell(cellnum++);
                r0002.setCellValue("Description");
                r0002.setCellStyle(style_head);
                HSSFCell r0003 = row000.createCell(cellnum++);
                r0003.setCellValue("Current Price");
                r0003.setCellStyle(style_head);
                HSSFCell r0004 = row000.createCell(cellnum++);
                r0004.setCellValue("Offer");
                r0004.setCellStyle(style_head);
                HSSFCell r0005 = row000.createCell(cellnum++);
                r0005.setCellValue("Offer Price");
                r0005.setCellStyle(style_head);
                HSSFCell r0006 = row000.createCell(cellnum++);
                r0006.setCellValue("Proposed Price");
                r0006.setCellStyle(style_head);
                HSSFCell r0007 = row000.createCell(cellnum++);
                r0007.setCellValue("Offer Price Proposed");
                r0007.setCellStyle(style_head);
                HSSFCell r0008 = row000.createCell(cellnum++);
                r0008.setCellValue("WAC");
                r0008.setCellStyle(style_head);
                HSSFCell r0009 = row000.createCell(cellnum++);
                r0009.setCellValue("Current GP");
                r0009.setCellStyle(style_head);
                HSSFCell r00010 = row000.createCell(cellnum++);
                r00010.setCellValue("Proposed GP");
                r00010.setCellStyle(style_head);
                HSSFCell r00011 = row000.createCell(cellnum++);
                r00011.setCellValue("Approved Price");
                r00011.setCellStyle(style_head);
                HSSFCell r00012 = row000.createCell(cellnum++);
                r00012.setCellValue("Approved GP");
                r00012.setCellStyle(style_head);
                HSSFCell r00013 = row000.createCell(cellnum++);
                r00013.setCellValue("Qty");
                r00013.setCellStyle(style_head);
                HSSFCell r00014 = row000.createCell(cellnum++);
                r00014.setCellValue("RSP");
                r00014.setCellStyle(style_head);
                HSSFCell r00015 = row000.createCell(cellnum++);
                r00015.setCellValue("Remarks");
                r00015.setCellStyle(style_head);
                HSSFCell r00016 = row000.createCell(cellnum++);
                r00016.setCellValue("Validity Start");
                r00016.setCellStyle(style_head);
                HSSFCell r00017 = row000.createCell(cellnum++);
                r00017.setCellValue("Validity End");
                r00017.setCellStyle(style_head);
                HSSFCell r00018 = row000.createCell(cellnum++);
                r00018.setCellValue("Status");
                r00018.setCellStyle(style_head);

                for (int i = 0; i <requested_details_list.size(); i++) {

                    HSSFRow row = sheet.createRow(rownum++);
                    cellnum = 0;
                    row.setHeight((short) 500);

                    JSONObject pr_detail = requested_details_list.get(i);

                    // A missing key throws out of this try, leaving the row filled only up to that
                    // column; later rows are still written.
                    try {

                        // The first column repeats the header object's customer id or group id on
                        // each row and has no border style.
                        HSSFCell r14 = row.createCell(cellnum++);
                        if(custORgrp){
                            r14.setCellValue(PriceRequestCustomerActivity.price_request_object.getString("cust_id"));
                        }else{
                            r14.setCellValue(PriceRequestCustomerActivity.price_request_object.getString("cust_group"));
                        }

                        HSSFCell r13 = row.createCell(cellnum++);
                        r13.setCellValue(pr_detail.getString("article"));
                        r13.setCellStyle(boder_style);

                        HSSFCell r15 = row.createCell(cellnum++);
                        r15.setCellValue( pr_detail.getString("art_desc"));
                        r15.setCellStyle(boder_style);

                        HSSFCell r16 = row.createCell(cellnum++);
                        r16.setCellValue( pr_detail.getString("cur_price"));
                        r16.setCellStyle(boder_style);

                        HSSFCell r17 = row.createCell(cellnum++);
                        r17.setCellValue( pr_detail.getString("offer"));
                        r17.setCellStyle(boder_style);

                        HSSFCell r18 = row.createCell(cellnum++);
                        r18.setCellValue(pr_detail.getString("offer_price"));
                        r18.setCellStyle(boder_style);

                        HSSFCell r19 = row.createCell(cellnum++);
                        r19.setCellValue(pr_detail.getString("proposed_price"));
                        r19.setCellStyle(boder_style);


                        HSSFCell r20 = row.createCell(cellnum++);
                        r20.setCellValue(pr_detail.getString("prop_offer_price"));
                        r20.setCellStyle(boder_style);


                        HSSFCell r21 = row.createCell(cellnum++);
                        r21.setCellValue(pr_detail.getString("wac"));
                        r21.setCellStyle(boder_style);


                        HSSFCell r22 = row.createCell(cellnum++);
                        r22.setCellValue(pr_detail.getString("current_gp"));
                        r22.setCellStyle(boder_style);


                        HSSFCell r23 = row.createCell(cellnum++);
                        r23.setCellValue(pr_detail.getString("prop_gp"));
                        r23.setCellStyle(boder_style);


                        HSSFCell r24 = row.createCell(cellnum++);
                        r24.setCellValue(pr_detail.getString("approved_price"));
                        r24.setCellStyle(boder_style);


                        HSSFCell r25 = row.createCell(cellnum++);
                        r25.setCellValue(pr_detail.getString("aproved_gp"));
                        r25.setCellStyle(boder_style);

                        HSSFCell r26 = row.createCell(cellnum++);
                        r26.setCellValue(pr_detail.getString("qty"));
                        r26.setCellStyle(boder_style);


                        HSSFCell r27 = row.createCell(cellnum++);
                        r27.setCellValue(pr_detail.getString("rsp"));
                        r27.setCellStyle(boder_style);


                        HSSFCell r28 = row.createCell(cellnum++);
                        r28.setCellValue(pr_detail.getString("remarks"));
                        r28.setCellStyle(boder_style);


                        HSSFCell r29 = row.createCell(cellnum++);
                        r29.setCellValue(pr_detail.getString("validity_start"));
                        r29.setCellStyle(boder_style);


                        HSSFCell r30 = row.createCell(cellnum++);
                        r30.setCellValue(pr_detail.getString("validity_end"));
                        r30.setCellStyle(boder_style);

                        // Only approved 0 reads "Rejected"; statuses 1 and 2 both read "Approved".
                        HSSFCell r31 = row.createCell(cellnum++);
                        int status = pr_detail.getInt("approved");
                        if(status == 0){
                            r31.setCellValue("Rejected");
                        }else{
                            r31.setCellValue("Approved");
                        }

                    } catch (JSONException e) {
                    }

                }

                FileOutputStream out = null;

               // Written to the app's external files directory under a fixed name, so each run
               // replaces the previous file.
               File file = new File(getExternalFilesDir(null), "pricerequest.xls");

                try {
                    out = new FileOutputStream(file);
                    workbook.write(out);

                    globalVariable = (MyApp) getApplicationContext();

                    // The body comes from PriceRequestTabsActivity.price_request_object and
                    // customer_name; a missing key throws into the catch below, so no mail is
                    // sent.
                    String body = "Hi," + System.getProperty("line.separator") +
                            "\nPlease find the attached price request details," + System.getProperty("line.separator") +
                            "\nEmployee Name: " + PriceRequestTabsActivity.price_request_object.getString("emp_name") + System.getProperty("line.separator") +
                            "\nEmployee ID: " + PriceRequestTabsActivity.price_request_object.getString("emp_id") + System.getProperty("line.separator") +
                            "\nCustomer Name: " + customer_name + System.getProperty("line.separator") +
                            "\nCompany Code: " + PriceRequestTabsActivity.price_request_object.getString("company_id") + System.getProperty("line.separator") + "\n";



                    // Sends the workbook as an attachment to a fixed list of recipients, all
                    // within this worker thread.
                    sender = new GMailSender("price.mailer@mail.example", "YOUR_MAIL_PASSWORD");
                    sender.sendMail("PriceRequest", body, "price.mailer@mail.example", "reviewer.one@mail.example,reviewer.two@mail.example,reviewer.three@mail.example", file);

                } catch (IOException e) {
                    error = "yes";
                    error_msg = "Error writing postatus";
                } catch (Exception e) {
                    error = "yes";
                    error_msg = "Failed to save  postatus file";
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                        error = "yes";
                    }
                }
            } catch (Throwable th) {
                throw th;
            }
            return "Task Completed.";
        }

        /**
         * Dismisses and finishes whether or not the workbook or the mail failed.
         */
        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            finish();
        }

        @Override
        protected void onProgressUpdate(Integer... args) {
            dialog.incrementProgressBy(1);
        }
    }


    /**
     * The task for the group being sent; replaced by a new instance for each group.
     */
    BackgroundTask backgroundTask;


    /**
     * The background wrappers post MSG_DOWNLOADED here once their request is queued; handleMessage
     * takes no action, and results are handled in the Volley callbacks.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {

        }
    };

    public static final int MSG_DOWNLOADED = 0;
    /**
     * The thread only queues a Volley request, which returns quickly; the progress dialog stays up
     * until the Volley callback dismisses it.
     */
    private void getPriceRequestDetailsBackground(){

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Getting data from the server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run() {

                getPriceRequestDetails();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(MSG_DOWNLOADED);
                    }
                });

            }
        });
        thread.start();
    }

    /**
     * rejectMul picks both the progress message here and the endpoint inside
     * UpdatePriceRequestDetails.
     */
    private void UpdatePriceRequestDetailsBackground(final Map<String, String> map,boolean rejectMul){
        progressDialog = new ProgressDialog(this);
        if(rejectMul) {
            progressDialog.setMessage("Rejecting the selected requests...");
        }else{
            progressDialog.setMessage("Update data...");
        }
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run() {

                UpdatePriceRequestDetails( map,  rejectMul);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(MSG_DOWNLOADED);
                    }
                });

            }
        });
        thread.start();
    }

    /**
     * Posts the status map; on success the callback clears local records and starts MyTask.
     */
    private void UpdatePriceRequestApprovedBackground(final Map<String, String> params){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending to server...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();



        Thread thread = new Thread(new Runnable()
        {
            @Override
            public void run() {

                UpdatePriceRequestApproved( params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(MSG_DOWNLOADED);
                    }
                });

            }
        });
        thread.start();
    }

    public interface VolleyCallback{
        void onSuccess(String result);
    }

    /**
     * Posts pr_id and expects JSON with "count", "count_detail" and a "request_data" array of line
     * objects. Volley delivers its callbacks on the main thread, so the views are updated
     * directly.
     */
    public void getPriceRequestDetails(){
        String phpMethod = "get";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://pricing.example/sales/api-price-request-details/"+phpMethod,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {

                            // A new list is made before parsing, so a failed parse or a zero count
                            // leaves requested_details_list empty while the adapters keep showing
                            // the old rows.
                            requested_details_list = new ArrayList<JSONObject>();

                            JSONObject jsonObject = new JSONObject(response);
                            // When count is 0, the list is set to empty but the adapters are not
                            // replaced; the progress dialog is closed either way.
                            int count = jsonObject.getInt("count");

                            if(count > 0){
                                // Stored for Approvepricerequest only when count is positive;
                                // otherwise the previous value or "0,0,0" remains.
                                approved_count = jsonObject.getString("count_detail");
                                JSONArray jsonArray = jsonObject.getJSONArray("request_data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    requested_details_list.add(jo);

                                }
                                progressDialog.dismiss();
                                // New rows start unticked, so the ticks of earlier rows are dropped
                                // and the reject button hides with them.
                                pos.clear();
                                checked_invoice.clear();
                                rejectbutton.setVisibility(View.INVISIBLE);
                                // Fresh adapters over the same list; only the left one receives
                                // new_request.
                                price_request_view_adapter1 = new PriceRequestViewAdapter1(PriceRequestViewActivity.this,R.layout.price_request_view_row1, requested_details_list,new_request);
                                price_request_view_adapter2 = new PriceRequestViewAdapter2(PriceRequestViewActivity.this,R.layout.price_request_view_row2, requested_details_list);
                                listView1.setAdapter(price_request_view_adapter1);
                                listView2.setAdapter(price_request_view_adapter2);
                            }else{
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pr_id", pr_id);
                return params;
            }
        };
        // 30-second timeout with no retries, so a slow server produces one error toast instead of
        // a repeated post.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The suffix decides the action: "/update" for single-line saves, or "-multiple/reject"
     * appended straight to the base path, without a slash, for multi-reject. The map is sent as
     * the form fields.
     */
    public void UpdatePriceRequestDetails(final Map<String, String> map, final boolean rejectMul){
        String phpMethod = "/update";
        if(rejectMul)
            phpMethod = "-multiple/reject";

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://pricing.example/sales/api-price-request-details"+phpMethod,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean status = jsonObject.getBoolean("success");
                            // When success is false, the progress dialog closes with an error
                            // message and the edit/date dialog stays open.
                            if(status) {


                                // Success closes the progress and any open edit or date dialog,
                                // hides the reject button after a multi-reject and reloads the
                                // lines, which also clears pos and checked_invoice.
                                progressDialog.dismiss();
                                if(shows != null && shows.isShowing()){
                                    shows.dismiss();
                                }
                                if(rejectMul)
                                    rejectbutton.setVisibility(View.INVISIBLE);

                                Toast.makeText(PriceRequestViewActivity.this,"Successfully Saved",Toast.LENGTH_SHORT).show();
                                getPriceRequestDetailsBackground();
                            }else{
                                Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Posts the final status. Success deletes the local failed-order record of each sent group,
     * keyed by its first line's SalType, and sets PriceRequestCustomerActivity.data_changed before
     * MyTask mails the sheet and closes the screen.
     */
    public void UpdatePriceRequestApproved(final Map<String, String> params){

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://pricing.example/sales/api-price-request-approved/update",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Boolean status = jsonObject.getBoolean("success");
                            if(status) {




                                // PRItems is the grouping built by the last send, reached here
                                // both through the SOAP route and the direct status route.
                                for(int i =0;i<PRItems.size();i++){
                                    try {
                                        SplashScreenActivity.dbHelper.DeleteSaleOdrerFailditem(customeridORgroupid, PRItems.get(i).get(0).getString("SalType"),date_created);
                                    } catch (JSONException e) {
                                    }
                                }

                                PriceRequestCustomerActivity.data_changed = true;
                                progressDialog.dismiss();
                                // mails the lines as pricerequest.xls, then closes the screen
                                new MyTask().execute();
                            }else{
                                Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(PriceRequestViewActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }



    /**
     * True if Wi-Fi, mobile data or the active network reports a connection, checked in that
     * order; it reports a link only, not whether the server answers.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(PriceRequestViewActivity.CONNECTIVITY_SERVICE);
        // Checking Connection if Wifi is available or enabled
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null && wifi.isConnected()) {
            return true;
        }
        // Checking Connection if mobile data is available or enabled
        NetworkInfo net = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (net != null && net.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }
    /**
     * Function to display simple Alert Dialog
     *
     * @param context - application context
     * @param title   - alert dialog title
     * @param message - alert message
     * @param status  - success/failure (used to set icon)
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // OK dismisses the alert and calls onBackPressed, so acknowledging it closes this screen
        // by default; the offline alerts pass status false, which picks the fail icon.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        if (status != null) {
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        }

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                PriceRequestViewActivity.this.onBackPressed();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }



}
