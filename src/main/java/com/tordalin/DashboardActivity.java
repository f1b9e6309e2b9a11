/*
 * Acts as the manager's home screen: onCreate wires a floating action menu, header icons and a
 * company switcher to open the app's other screens, several of them behind a connectivity,
 * location-permission or preference-name check. Every onResume runs RetrieveFeedTask, which
 * compares the device clock with an NTP server and the stored LAST_OPENED_DATE. A skew over five
 * minutes blocks the app, and a new day makes the user re-authenticate through postLogin. A
 * successful re-login rewrites company data in the "com.westernsale" preferences, stamps the date
 * and starts the same HTTPConnection "dashboard" sync that the refresh icon starts. The location
 * finder lets the user pick a customer, then get fetches that customer's saved coordinates and
 * hands them to a map app.
 */
package com.tordalin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.google.gson.Gson;
import com.evvorix.GRVTabsActivity;
import com.syvoVia.PriceRequestTabsActivity;
import com.dallania.VisitPlanReportActivity;
import com.dallania.VisitPlanReportActivityManager;
import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.MarketVisit;
import com.rennolor.DataBase.WeeklyVisit;
import com.rennolor.adapter.HTTPConnection;
import com.rennolor.adapter.ListViewAdapter;
import com.rennolor.credinoteprocess.MyVolley;
import com.rennolor.credinoteprocess.SharedPrefManager;
import com.rennolor.updation.CircleProgressBar;
import com.westerngroupmanager.R;
import com.tordalin.activity.MarketStudyActivity;
import com.tordalin.activity.TransitDetailsActivity;
import com.tordalin.model.login.LoginRequest;
import com.tordalin.model.login.LoginResponse;
import com.tordalin.model.login.UserDatum;
import com.tordalin.retrofit.ApiClient;
import com.tordalin.retrofit.ApiInterface;

import java.io.IOException;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several instance fields carry state between listeners and callbacks. shows holds whichever
 * dialog was opened last, either the date range or the location finder. cust_drive and trys carry
 * the chosen customer and the retry state into get. today, dateFormat and diffDays carry the time
 * check from RetrieveFeedTask into its dialogs and into postLogin.
 */
public class DashboardActivity extends AppCompatActivity {

    public LinearLayout llupdate = null;

    public static List<JSONObject> requested_executive_count_list;
    public static List<JSONObject> approved_executive_countlist;

    public static String area, customer;

    public static CircleProgressBar circleProgressBar;
    public static JSONObject selected_object;
    public static RotateAnimation rotate;
    private static final float ROTATE_FROM = 0.0f;
    private static final float ROTATE_TO = -3600.0f;

    public static boolean data_changed_main;
    static List<MarketVisit> maList;
    public static ImageView btnlastupdated;
    String tempname;
    public static ImageView btnlogout;
    public static ImageView btnrefersh;
    Button btn_change;

    /**
     * prefsEditorprivate and prefs both point at the private "com.westernsale" file, which holds
     * COMPANY_ALL, COMPANY, COMPANY_DB, MANAGER, PASSWORD and UID. set is the default preferences,
     * which hold NAME, FILE_NAME, LOGOUT and LAST_OPENED_DATE.
     */
    SharedPreferences.Editor prefsEditorprivate;
    SharedPreferences set;

    private ProgressDialog progressDialog;
    ImageView btn_myprofile, btn_executives;
    TextView startdate, stopdate, ok;
    /**
     * trys is "0" on the first call of get for a pick, so a progress dialog is created, and "1" on
     * retries. company_all is the comma-separated company list, read once in onCreate.
     */
    String trys, company_all;
    public static String newFormat1, newFormat2;
    public static boolean s;
    static boolean startdates;
    private ProgressDialog dialog_server;
    SharedPreferences prefs;
    static List<WeeklyVisit> maWeeklyList;
    private static View views;
    MyApp globalVariable;
    ImageView btnsaleorder, alerts;
    private ImageView banner;

    /**
     * diffDays holds the result of the time check: 0 means the same calendar day as
     * LAST_OPENED_DATE, 1 a different day, and 2 a clock off by more than five minutes. It starts
     * at 1 and is not reset per run, so a run that throws before assigning it returns the earlier
     * value.
     */
    long diffDays = 1L;
    /**
     * doInBackground assigns these fields and postLogin later reads them to write
     * LAST_OPENED_DATE. postLogin is reached only from that task's dialog, so they are always set
     * by then.
     */
    Date today;
    DateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dashboard);
        set = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
        prefsEditorprivate = prefs.edit();
        globalVariable = ((MyApp) getApplicationContext());

        banner = (ImageView) findViewById(R.id.imageView3);
        btnlogout = (ImageView) findViewById(R.id.backbutton);
        btnrefersh = (ImageView) findViewById(R.id.imageView1);
        btnlastupdated = (ImageView) findViewById(R.id.imageView2);
        btn_myprofile = (ImageView) findViewById(R.id.account);
        btn_executives = (ImageView) findViewById(R.id.executives);
        FloatingActionButton fa_mails = (FloatingActionButton) findViewById(R.id.fa_mails);
        FloatingActionButton fa_weekly_mails = (FloatingActionButton) findViewById(R.id.fa_weeklymails);
        btnsaleorder = (ImageView) findViewById(R.id.saleorder);
        alerts = (ImageView) findViewById(R.id.alerts);
        llupdate = (LinearLayout) findViewById(R.id.layoyupdte);

        circleProgressBar = (CircleProgressBar) findViewById(R.id.progressWithArrow);
        circleProgressBar.setColorSchemeResources(android.R.color.holo_orange_light);

        // The rotation pivots on the view's centre and turns from 0 to -3600 degrees, which is ten
        // counter-clockwise turns, every 700 ms. It repeats indefinitely and is shared with
        // postLogin through DashboardActivity.rotate.
        rotate = new RotateAnimation(ROTATE_FROM, ROTATE_TO, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(700);
        // The banner comes from MyApp for the current company. The company switcher sets it again
        // after a new choice.
        banner.setBackgroundResource(globalVariable.getImage());

        rightLabels = (FloatingActionsMenu) findViewById(R.id.right_labels);

        FloatingActionButton fa_stock_check = (FloatingActionButton) findViewById(R.id.fa_stock_check);
        FloatingActionButton fa_market = (FloatingActionButton) findViewById(R.id.fa_market);
        FloatingActionButton creditnotes = (FloatingActionButton) findViewById(R.id.creditnotes);
        FloatingActionButton fa_visitplan = (FloatingActionButton) findViewById(R.id.fa_visitplan);
        FloatingActionButton fa_transit_details = (FloatingActionButton) findViewById(R.id.fa_transit_details);
        FloatingActionButton fa_visitplan_exe = (FloatingActionButton) findViewById(R.id.fa_visitplan_exe);
        FloatingActionButton fa_price_request = (FloatingActionButton) findViewById(R.id.fa_price_request);
        FloatingActionButton fa_grv = (FloatingActionButton) findViewById(R.id.fa_grv);
        FloatingActionButton fa_market_study = (FloatingActionButton) findViewById(R.id.fa_market_study);
        FloatingActionButton fa_location_finder = (FloatingActionButton) findViewById(R.id.locations);
        btn_change = (Button)findViewById(R.id.btn_change);

        shadowView = findViewById(R.id.shadowView);
        // The shadow overlay is visible only while the menu is expanded, because the menu listener
        // below toggles it. Returning true on every touch keeps touches from reaching the views
        // underneath, and a touch while expanded collapses the menu.
        shadowView.setOnTouchListener((v, event) -> {
            if (rightLabels.isExpanded()) {
                rightLabels.collapse();
                return true;
            }
            return true;
        });
        // COMPANY_ALL is a comma-separated list of company codes, and the switch button shows only
        // for two or more entries. For example, "1,3" splits into 2 parts, so the button is
        // visible. An empty string splits into one empty element, so the button stays hidden.
        company_all = prefs.getString("COMPANY_ALL", "");
        if (company_all.split(",").length > 1) {
            btn_change.setVisibility(View.VISIBLE);
        } else {
            btn_change.setVisibility(View.GONE);
        }

        btn_change.setOnClickListener(v -> {

            final String[] company_all_array = company_all.split(",");

            new MaterialDialog.Builder(DashboardActivity.this)
                    .title("Select Company Code")
                    .backgroundColor(Color.parseColor("#ffffff"))
                    .titleColor(Color.parseColor("#900C3F"))
                    .contentColor(Color.parseColor("#000000"))
                    .items(company_all_array)
                    .itemsCallback((dialog1, itemView, position, text) -> {

                        // The tapped position maps back to the code text, which must be an integer
                        // string or parseInt throws. For example, choosing "3" from "1,3" calls
                        // setCompanyDetails(3), stores COMPANY "3" and reloads the banner for that
                        // company.
                        int pos = Integer.parseInt(company_all_array[position]);

                        globalVariable.setCompanyDetails(pos);

                        prefsEditorprivate.putString("COMPANY", "" + pos);
                        prefsEditorprivate.apply();
                        banner.setBackgroundResource(globalVariable.getImage());
                    })
                    .show();
        });

        rightLabels.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                shadowView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onMenuCollapsed() {
                shadowView.setVisibility(View.GONE);
            }
        });

        // The weekly report path loads all visits into maList, then builds a date-range dialog.
        // All three listeners are attached before the dialog is shown and stored in shows, which
        // the OK listener dismisses.
        fa_weekly_mails.setOnClickListener(v -> {
            rightLabels.collapse();
            maList = SplashScreenActivity.dbHelper.selectAllVisits();

            AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

            LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
            views = inflater.inflate(R.layout.selectdate, null);
            startdate = (TextView) views.findViewById(R.id.startdate);
            stopdate = (TextView) views.findViewById(R.id.stopdate);
            ok = (TextView) views.findViewById(R.id.save);

            ok.setOnClickListener(v1 -> {
                // The dialog closes whatever the outcome. A date counts as chosen only when its
                // TextView no longer shows the placeholder "Start date" or "End date", so both
                // ends must be picked before the report opens.
                shows.dismiss();

                if (!(startdate.getText().toString().equals("Start date") || stopdate.getText().toString().equals("End date"))) {
                    // Picks arrive as dd/MM/yyyy and are re-emitted as yyyy-MM-dd, the form passed
                    // to the query and to the report extras. A parse failure is only printed and
                    // leaves that Date null.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    Date date1 = null;
                    Date date2 = null;
                    try {
                        date1 = sdf.parse(startdate.getText().toString());
                        date2 = sdf.parse(stopdate.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String pattern = "yyyy-MM-dd";

                    SimpleDateFormat format = new SimpleDateFormat(pattern);

                    newFormat1 = format.format(date1);
                    newFormat2 = format.format(date2);
                    tempname = "";

                    // The weekly visits for the range go into the static maWeeklyList before
                    // MarketVisitReportActivity starts with the same start and end and Daily set
                    // to "NO".
                    maWeeklyList = SplashScreenActivity.dbHelper.selectAllWeeklyVisits(newFormat1, newFormat2);

                    Intent in = new Intent(DashboardActivity.this, MarketVisitReportActivity.class);
                    in.putExtra("start", newFormat1);
                    in.putExtra("end", newFormat2);
                    in.putExtra("Daily", "NO");
                    startActivity(in);
                } else {
                    Toast.makeText(DashboardActivity.this, "No Data Available", Toast.LENGTH_LONG).show();
                }
            });
            // The start-date choices come from selectAllDates in the order it returns them.
            // Tapping one writes it into the TextView, which the OK check then treats as chosen.
            startdate.setOnClickListener(v13 -> {
                startdates = true;

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        this);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                        this, android.R.layout.select_dialog_singlechoice);

                List<WeeklyVisit> weeklyDateList = SplashScreenActivity.dbHelper.selectAllDates();
                for (int i = 0; i < weeklyDateList.size(); i++) {
                    arrayAdapter.add(weeklyDateList.get(i).getDate());
                }
                builder1.setNegativeButton("cancel",
                        (dialog, which) -> dialog.dismiss());

                builder1.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    startdate.setText(strName);
                });
                builder1.show();

            });
            stopdate.setOnClickListener(v12 -> {
                startdates = true;

                AlertDialog.Builder builder1 = new AlertDialog.Builder(
                        this);

                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                        this, android.R.layout.select_dialog_singlechoice);

                List<WeeklyVisit> weeklyDateList = SplashScreenActivity.dbHelper.selectAllDates();
                // The stop list is the same list reversed, so the opposite end of the stored dates
                // appears first.
                Collections.reverse(weeklyDateList);
                for (int i = 0; i < weeklyDateList.size(); i++) {
                    arrayAdapter.add(weeklyDateList.get(i).getDate());
                }
                builder1.setNegativeButton("cancel",
                        (dialog, which) -> dialog.dismiss());

                builder1.setAdapter(arrayAdapter, (dialog, which) -> {
                    String strName = arrayAdapter.getItem(which);
                    stopdate.setText(strName);
                });
                builder1.show();
            });

            builder.setView(views);
            // builder.show() already displays the dialog. It is kept in shows so the OK listener
            // can dismiss it.
            shows = builder.show();
            shows.show();
        });

        fa_mails.setOnClickListener(v -> {
            rightLabels.collapse();
            maList = SplashScreenActivity.dbHelper.selectAllVisits();

            // The daily report opens only when at least one visit is stored. It passes Daily "YES"
            // and no range extras.
            if (maList.size() > 0) {
                Intent myAct = new Intent(DashboardActivity.this, MarketVisitReportActivity.class);
                myAct.putExtra("Daily", "YES");
                startActivity(myAct);
            } else {
                Toast.makeText(DashboardActivity.this, "No data available to mail", Toast.LENGTH_LONG).show();
            }
        });

        fa_location_finder.setOnClickListener(v -> {
            rightLabels.collapse();
            openDialog();
        });

        fa_grv.setOnClickListener(view -> {

            // The GRV screen is allowed only when FILE_NAME equals NAME in the default
            // preferences. If both keys are missing, both read "" and the check passes. The
            // price-request and credit-note buttons use the same test.
            if (set.getString("FILE_NAME", "").equals(set.getString("NAME", ""))) {
                rightLabels.collapse();
                Intent in = new Intent(DashboardActivity.this, GRVTabsActivity.class);
                startActivity(in);
            } else {
                Toast.makeText(DashboardActivity.this, "You have no permisson to use this", Toast.LENGTH_LONG).show();
            }
        });

        fa_market_study.setOnClickListener(view -> {
            // isConnectingToInternet only reports whether a network link is up, not whether the
            // server can be reached.
            if (isConnectingToInternet()) {
                rightLabels.collapse();
                Intent in = new Intent(DashboardActivity.this, MarketStudyActivity.class);
                startActivity(in);
            } else {
                Toast.makeText(globalVariable, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        fa_price_request.setOnClickListener(view -> {

            if (set.getString("FILE_NAME", "").equals(set.getString("NAME", ""))) {
                rightLabels.collapse();
                Intent in = new Intent(DashboardActivity.this, PriceRequestTabsActivity.class);
                startActivity(in);
            } else {
                Toast.makeText(DashboardActivity.this, "You have no permisson to use this", Toast.LENGTH_LONG).show();
            }
        });

        creditnotes.setOnClickListener(view -> {
            if (set.getString("FILE_NAME", "").equals(set.getString("NAME", ""))) {
                rightLabels.collapse();
                Intent in = new Intent(DashboardActivity.this, CreditNoteTabsActivity.class);
                startActivity(in);
            } else {
                Toast.makeText(DashboardActivity.this, "You have no permisson to use this", Toast.LENGTH_LONG).show();
            }

        });
        fa_market.setOnClickListener(view -> {
            // On the first denial, checkLocationPermission asks for the permission and returns
            // false, so this tap opens nothing. A later tap, after the user grants it, opens
            // MapsActivity.
            if (checkLocationPermission()) {
                rightLabels.collapse();
                Intent in = new Intent(DashboardActivity.this, MapsActivity.class);
                startActivity(in);
            }
        });

        fa_stock_check.setOnClickListener(view -> {
            rightLabels.collapse();
            Intent in = new Intent(DashboardActivity.this, StockCheckActivity.class);
            in.putExtra("stock_identification", "commen_stock");
            startActivity(in);
        });

        fa_visitplan.setOnClickListener(view -> {
            rightLabels.collapse();
            Intent in = new Intent(DashboardActivity.this, VisitPlanReportActivityManager.class);
            startActivity(in);
        });

        fa_visitplan_exe.setOnClickListener(view -> {
            rightLabels.collapse();
            Intent in = new Intent(DashboardActivity.this, VisitPlanReportActivity.class);
            startActivity(in);
        });
        fa_transit_details.setOnClickListener(view -> {
            rightLabels.collapse();
            Intent in = new Intent(DashboardActivity.this, TransitDetailsActivity.class);
            startActivity(in);
        });
        btn_myprofile.setOnClickListener(view -> {
            rightLabels.collapse();
            startActivity(new Intent(DashboardActivity.this, ProfileActivity.class));
        });

        btn_executives.setOnClickListener(view -> {
            rightLabels.collapse();
            startActivity(new Intent(DashboardActivity.this, SalesExecutiveActivity.class));
        });
        btnsaleorder.setOnClickListener(view -> {
            rightLabels.collapse();
            Intent in = new Intent(DashboardActivity.this, SaleOrder_ReportActivity.class);
            startActivity(in);
        });

        alerts.setOnClickListener(view -> startActivity(new Intent(DashboardActivity.this, AlertsActivity.class)));

        // The LOGOUT flag is written before LoginActivity starts. finish then removes the
        // dashboard, so Back does not return to it.
        btnlogout.setOnClickListener(view -> {
            SharedPreferences.Editor editor = set.edit();
            editor.putString("LOGOUT", "yes");
            editor.apply();
            startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
            finish();
        });

        // With no network, showAlertDialog appears and its OK button ends the process. Otherwise
        // the screen is kept on and a partial wake lock is held for up to 10*60*1000 = 600000 ms.
        // The lock is stored in MyApp.wakelock so it stays reachable after this listener returns.
        // The icon then spins while HTTPConnection syncs with COMPANY_DB, which defaults to "0".
        btnrefersh.setOnClickListener(view -> {
            try {
                if (!isConnectingToInternet())
                    showAlertDialog(DashboardActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
                else {

                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "MyWakelockTag");
                    wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
                    MyApp.wakelock = wakeLock;

                    btnrefersh.startAnimation(rotate);
                    SharedPreferences prefs = DashboardActivity.this.getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
                    String companyDb = prefs.getString("COMPANY_DB", "0");

                    new HTTPConnection(DashboardActivity.this, "dashboard", companyDb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        btnlastupdated.setOnClickListener(view -> {
            rightLabels.collapse();
            startActivity(new Intent(DashboardActivity.this, SettingsActivity.class));
        });

    }


    /**
     * Every resume, including a return from any screen opened here, reruns the time check. Any
     * dialog it raises therefore appears over the dashboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new RetrieveFeedTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Returns true only if fine location is already granted. Otherwise it requests the permission
     * with code 123 and returns false at once, since the user's answer arrives later.
     */
    public boolean checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted, request the permission from the user
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);

            return false;
        } else {
            // Permission has already been granted, continue with your location-related tasks
            return true;
        }
    }

    //Floating
    FloatingActionsMenu rightLabels;
    View shadowView;

    @Override
    public void onBackPressed() {
        // After normal back handling, System.exit(0) ends the whole process rather than just this
        // activity.
        super.onBackPressed();
        System.exit(0);
    }

    ImageView close_direction;
    AlertDialog shows;
    EditText Customercode;
    TextView Customername;
    ListView list;
    ListViewAdapter adapter;
    TextView cancel_dir, save_dir;
    String Lat1, Lon1;
    Customer cust_drive;

    /**
     * The customer list is loaded from the local database before the connectivity check. The
     * dialog cannot be cancelled, so only the cancel button or a successful lookup closes it.
     */
    private void openDialog() {
        List<Customer> customers = SplashScreenActivity.dbHelper.selectAllCustomer(true);


        if (!isConnectingToInternet())
            showAlertDialog(DashboardActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        else {
            AlertDialog.Builder accountsDialogBuilder = new AlertDialog.Builder(DashboardActivity.this);
            accountsDialogBuilder.setCancelable(false);
            View view = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.directions, null);
            close_direction = (ImageView) view.findViewById(R.id.close);

            // Clearing the search text refilters the list back to all customers. Dropping
            // cust_drive makes save a no-op until a new pick.
            close_direction.setOnClickListener(view1 -> {
                Customercode.setText("");
                cust_drive = null;
            });
            Customername = (TextView) view.findViewById(R.id.Customername);
            Customercode = (EditText) view.findViewById(R.id.Customercode);
            cancel_dir = (TextView) view.findViewById(R.id.cancel);
            save_dir = (TextView) view.findViewById(R.id.save);

            list = (ListView) view.findViewById(R.id.listview);
            adapter = new ListViewAdapter(DashboardActivity.this, customers);
            list.setAdapter(adapter);

            Customercode.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    // The filter receives the typed text in lowercase under the default locale.
                    // Matching is done inside ListViewAdapter.
                    String text = Customercode.getText().toString().toLowerCase(Locale.getDefault());
                    adapter.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

                }
            });
            list.setOnItemClickListener((parent, view1, position, id) -> {

                // The row view is cast to TextView, so each ListViewAdapter row must be one.
                // Writing the uppercased label into the search field fires afterTextChanged, which
                // narrows the list to that entry.
                cust_drive = (Customer) parent.getAdapter().getItem(position);
                String customername = "" + ((TextView) view1).getText();
                Customercode.setText(customername.toUpperCase());
            });
            cancel_dir.setOnClickListener(view12 -> {
                shows.dismiss();
            });
            save_dir.setOnClickListener(view13 -> {
                // Save is ignored until a customer is picked. Resetting trys to "0" makes get show
                // a fresh progress dialog.
                if (cust_drive == null) {
                    return;
                }
                trys = "0";
                get(cust_drive.getId());
            });


            accountsDialogBuilder.setView(view);
            shows = accountsDialogBuilder.show();
            shows.setCancelable(false);
            shows.setCanceledOnTouchOutside(false);
            shows.show();

        }
    }

    /**
     * Builds a GET query from the customer id, NAME as employee name, the customer's exec id and
     * name, the company code and name, and today's date as dd-MM-yyyy. URLEncodedUtils encodes it
     * as UTF-8 key=value pairs joined by &. The request goes on the app's one Volley queue.
     */
    public void get(String customer) {

        // Only the first attempt creates the progress dialog. Retries from the error callback
        // reuse it, so one dialog stays up across all attempts.
        if (trys.equals("0")) {
            progressDialog = new ProgressDialog(DashboardActivity.this);
            progressDialog.setMessage("Checking for directions...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
        List<NameValuePair> nameValuePairs = new LinkedList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("CustomerID", customer));
        nameValuePairs.add(new BasicNameValuePair("EmpName", set.getString("NAME", "")));
        nameValuePairs.add(new BasicNameValuePair("EmpID", cust_drive.getExecid()));
        nameValuePairs.add(new BasicNameValuePair("Customer", cust_drive.getName()));
        nameValuePairs.add(new BasicNameValuePair("CompanyCode", "" + globalVariable.getCompany_code()));
        nameValuePairs.add(new BasicNameValuePair("CompanyName", globalVariable.getCompany_name()));

        String strDateFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
        String currentDate = sdf.format(new Date());
        nameValuePairs.add(new BasicNameValuePair("CurrentDate", currentDate));

        String paramString = URLEncodedUtils.format(nameValuePairs, "utf-8");
        String URL = "https://sales.example/api/get/location?" + paramString;
        StringRequest preq2 = new StringRequest(Request.Method.GET, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The server signals a missing location with a body containing "NOT EXIST".
                    // Any other body is parsed as JSON with string keys lattitude and longitude.
                    // In the missing case the finder dialog stays open for another pick.
                    if (response.contains("NOT EXIST")) {
                        progressDialog.dismiss();
                        Toast.makeText(DashboardActivity.this, "Sorry, Location is not saved yet", Toast.LENGTH_LONG).show();
                    } else {
                        JSONObject json = new JSONObject(response);
                        Lat1 = json.getString("lattitude");
                        Lon1 = json.getString("longitude");
                        progressDialog.dismiss();
                        shows.dismiss();
                        // For country code OM, a geo: URI centred at 0,0 with the query
                        // "lat,lon(name)" lets any map app show a labelled pin. Otherwise a maps
                        // URL with an empty saddr and the coordinates as daddr is sent to the
                        // Google Maps app class by setClassName. In that case startActivity needs
                        // that app installed, or Android throws ActivityNotFoundException.
                        if (SplashScreenActivity.dbHelper.getCustomerCountry().equalsIgnoreCase("OM")) {
                            String uri = "geo:0,0?q=" + Uri.encode(Lat1 + "," + Lon1 + "(" + cust_drive.getName() + ")");

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + Lat1 + "," + Lon1));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");

                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed JSON body closes the progress dialog and shows the exception
                    // text. The finder dialog stays open.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(DashboardActivity.this, "Error," + e, Toast.LENGTH_LONG).show();

                }
            }
        },
                error -> {
                    // A Volley error marks a retry and reissues the same request for the same
                    // customer once. A second error closes the progress dialog and shows it; the
                    // finder dialog stays open for another try.
                    if (trys.equals("0")) {
                        trys = "1";
                        get(cust_drive.getId());
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(DashboardActivity.this, "Error," + error, Toast.LENGTH_LONG).show();
                    }
                }) {
        };

        MyVolley.getInstance(DashboardActivity.this).addToRequestQueue(preq2);
    }

    public boolean isConnectingToInternet() {
        // Checks Wi-Fi, then mobile, then the active network, and returns true as soon as any
        // reports connected. If none does, it returns false.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Shows a modal alert whose icon is success for true, fail for false and absent for null. Its
     * OK button ends the process, so a connectivity error reported here closes the app.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(message);
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", (dialog, which) -> {
            alertDialog.dismiss();
            System.exit(0);

        });

        alertDialog.show();
    }

    /**
     * Behaves like showAlertDialog: a modal message whose OK ends the process. It is used when the
     * daily-authentication OK finds no network.
     */
    public void showAlertDialogToExit(Context context, String title, String message, Boolean status) {

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        if (status != null)
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);
        alertDialog.setButton("OK", (dialog, which) -> {
            alertDialog.dismiss();
            System.exit(0);

        });
        alertDialog.show();
    }

    /**
     * doInBackground runs on the thread pool and decides diffDays. onPostExecute, on the main
     * thread, shows the matching dialog.
     */
    class RetrieveFeedTask extends AsyncTask<String, Void, Long> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Long doInBackground(String... urls) {
            try {

                // The snapshot of now and its format are kept in fields so postLogin can stamp the
                // same moment as LAST_OPENED_DATE.
                dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                today = new Date();

                NTPUDPClient timeClient = new NTPUDPClient();
                // Servers are tried in order with a 2000 ms timeout each, and the first reply ends
                // the loop. An IOException is printed and the next server is tried. If none
                // answers, date and time stay null.
                String[] timeServerUrls = {"ntp02.oal.ul.pt", "ntp04.oal.ul.pt", "ntp.xs4all.nl", "time.foo.com", "time.nist.gov"};
                timeClient.setDefaultTimeout(2000);
                Date date = null;
                Date time = null;

                for (String s : timeServerUrls) {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(s);
                        TimeInfo timeInfo = timeClient.getTime(inetAddress);

                        // time is the local clock when the reply arrived and date is the server's
                        // transmit timestamp. Their difference approximates the device clock
                        // offset, ignoring network delay.
                        time = new Date(timeInfo.getReturnTime());   //local device time
                        date = new Date(timeInfo.getMessage().getTransmitTimeStamp().getTime());   //server time

                        break;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                timeClient.close();

                // today is formatted and parsed again so both compared values pass through the
                // same second-precision pattern. A missing or empty LAST_OPENED_DATE makes parse
                // throw, and the catch leaves diffDays unchanged: 1 on a first run, which brings
                // the authentication prompt.
                String d = dateFormat.format(today);
                String compare_dob = set.getString("LAST_OPENED_DATE", "");

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                try {

                    Date c1 = simpleDateFormat.parse(d);
                    Date e1 = simpleDateFormat.parse(compare_dob);
                    // The cast truncates toward zero. For example, a server at 10:07:30 and a
                    // device at 10:01:00 differ by 390000 ms, which gives 6 minutes and then 2. A
                    // gap of 5 min 59 s gives 5 and passes. If no server answered, the null date
                    // throws here and diffDays keeps its earlier value.
                    int minutes = (int) ((date.getTime() - time.getTime()) / (1000 * 60));
                    if (minutes > 5 || minutes < -5) {

                        diffDays = 2L;
                    } else {

                        // Both instants are cut to local midnight and compared. For example, a
                        // stored time of 23:50 and a current time of 00:10 the next day give
                        // different midnights, so the result is 1. Two times on the same day give
                        // 0.
                        Date d2 = CalculateDifference(e1);
                        Date e2 = CalculateDifference(c1);
                        if (d2.equals(e2)) {
                            diffDays = 0L;
                        } else {
                            diffDays = 1L;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
            }

            return diffDays;
        }

        @Override
        protected void onPostExecute(Long result) {
            super.onPostExecute(result);
            // For 2, a non-cancellable dialog appears whose button ends the process, so a wrong
            // clock keeps the app from running.
            if (result == 2L) {
                Dialog dialog = new Dialog(DashboardActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.update_app_dialog);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView txtheader = dialog.findViewById(R.id.txtheader);
                TextView txtupdate = (TextView) dialog.findViewById(R.id.txt);
                txtupdate.setText("Your device date is incorrect. Please fix it and try again!");
                txtheader.setText("Wrong system date found!");
                Button dialogButton = dialog.findViewById(R.id.dialogButton);
                dialogButton.setOnClickListener(view -> {
                    dialog.dismiss();
                    System.exit(0);
                });

                dialog.show();

            } else {
                // This reads the field, which equals result because doInBackground returned it.
                // For 1, the user must tap OK. With no network that ends the app; otherwise
                // postLogin re-authenticates. For 0, no dialog appears.
                if (diffDays == 1L) {
                    Dialog dialog = new Dialog(DashboardActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.update_app_dialog);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    TextView txtheader = dialog.findViewById(R.id.txtheader);
                    TextView txtupdate = (TextView) dialog.findViewById(R.id.txt);
                    txtupdate.setText("Please press OK to authenticate your transactions!");
                    txtheader.setText("Daily Authentication Required?");
                    Button dialogButton = dialog.findViewById(R.id.dialogButton);
                    dialogButton.setOnClickListener(view -> {

                        dialog.dismiss();
                        if (!isConnectingToInternet()) {
                            showAlertDialogToExit(DashboardActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
                        } else {

                            postLogin();

                        }
                    });

                    dialog.show();
                }

            }

        }

    }

    /**
     * Returns the same instant cut to local midnight in the default time zone. For example,
     * 18:30:15.250 becomes 00:00:00.000 of that day, so two results are equal only for the same
     * local date.
     */
    public Date CalculateDifference(Date e1) {
        Calendar c = Calendar.getInstance();
        c.setTime(e1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        Date dateWithoutTime = c.getTime();
        return dateWithoutTime;
    }

    private void postLogin() {

        // Any spinner still showing from an earlier attempt is cancelled, so only one is on
        // screen.
        if (dialog_server != null && dialog_server.isShowing()) {
            dialog_server.cancel();
        }
        dialog_server = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("loading...");
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();
        ApiInterface apiService = ApiClient.getClient2(DashboardActivity.this).create(ApiInterface.class);

        LoginRequest mRequest = new LoginRequest();

        // The user name comes from MANAGER, the password from PASSWORD and the system id from UID
        // in "com.westernsale". The FCM id is the device token held by SharedPrefManager.
        String UserName = prefs.getString("MANAGER", "");
        String Password = prefs.getString("PASSWORD", "");
        String fcmId = prefs.getString("UID", "");

        mRequest.setUserName(UserName);
        mRequest.setPassword(Password);
        mRequest.setDeviceType("1");
        mRequest.setFcmId(SharedPrefManager.getInstance(this).getDeviceToken());
        mRequest.setSystemId(fcmId);
        mRequest.setUpdateDate(LoginActivity.getDate());
        mRequest.setVersion("6.3");

        Call<LoginResponse> call = apiService.postLogin(mRequest);
        call.enqueue(new Callback<LoginResponse>() {


            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response.isSuccessful()) {
                    // Status 1 means success, and only the first UserDatum is used, so the list
                    // must be non-empty.
                    if (response.body().getStatus() == 1) {
                        UserDatum mReport = response.body().getUserData().get(0);
                        String Company_db =  mReport.getCompanyId();
                        // MANAGER is rewritten with the stored USERNAME value, so the next
                        // re-login sends that value as the user name.
                        String manager = prefs.getString("USERNAME", "");

                        SharedPreferences.Editor prefsEditor = DashboardActivity.this.getSharedPreferences("com.westernsale", Context.MODE_PRIVATE).edit();
                        prefsEditor.putString("COMPANY_DB", Company_db);
                        prefsEditor.putString("MANAGER", manager);
                        prefsEditor.putString("external_mc", mReport.getExternalMc());

                        JSONArray array_list_companies = null;
                        try {
                            // The company details are serialised by Gson, parsed into a JSONArray
                            // and stored as text under COMPANY_LIST_DETAILS.
                            array_list_companies = new JSONArray(new Gson().toJson(response.body().getCompanyDetails()));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        prefsEditor.putString("COMPANY_LIST_DETAILS",array_list_companies.toString());

                        prefsEditor.apply();

                        SharedPreferences.Editor editorr = set.edit();
                        // Stamping LAST_OPENED_DATE with the task's snapshot makes later time
                        // checks return 0 until the local date changes.
                        editorr.putString("LAST_OPENED_DATE", dateFormat.format(today));
                        editorr.apply();

                        btnrefersh.startAnimation(DashboardActivity.rotate);
                        SharedPreferences prefs = DashboardActivity.this.getSharedPreferences("com.westernsale", Context.MODE_PRIVATE);
                        // apply updates the in-memory preferences at once, so this read returns
                        // the COMPANY_DB just written and the sync starts for the new company.
                        String companyDb = prefs.getString("COMPANY_DB", "0");


                        new HTTPConnection(DashboardActivity.this, "dashboard", companyDb).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        Toast.makeText(DashboardActivity.this, "You are Authenticated", Toast.LENGTH_LONG).show();
                        dialog_server.cancel();

                    } else {

                        // A status other than 1, or an unsuccessful HTTP response, goes to
                        // AlertLogin, which forces a logout. The spinner is cancelled on every
                        // path.
                        AlertLogin(response.body().getMsg());
                    }

                } else {

                    AlertLogin(response.message());
                }
                dialog_server.cancel();

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                dialog_server.cancel();
                AlertLogin(t.getLocalizedMessage());
            }


        });

    }

    /**
     * The alert cannot be dismissed any other way. Its OK sets LOGOUT to "yes", opens
     * LoginActivity and finishes the dashboard, so the only way forward is a fresh login.
     */
    private void AlertLogin(String msg) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(DashboardActivity.this, R.style.myDialog);
        builder.setMessage(msg)
                .setTitle("Alert")
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, id) -> {
                    SharedPreferences.Editor prefsEditor = set.edit();
                    prefsEditor.putString("LOGOUT", "yes");
                    prefsEditor.apply();
                    startActivity(new Intent(DashboardActivity.this, LoginActivity.class));
                    finish();

                });
        builder.show();
    }


}
