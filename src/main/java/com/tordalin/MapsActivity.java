/*
 * Records a field visit against a customer: the activity shows the user's position on a hybrid map
 * and asks the server whether the user already has a check-in open for today. The answer picks the
 * form that openDialog builds: either check in at a customer chosen from a searchable list, or
 * check out from the open visit. Each button sends a POST with the current fix and form values,
 * and on success stores a WeeklyVisit row through SplashScreenActivity.dbHelper. The static
 * Latitude and Longitude strings hold the fix that setLocation stores. They gate both buttons, and
 * progressDialog, customer_ and checkInID are shared between the dialog and the request callbacks.
 */
package com.tordalin;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.custType.LocationAccess;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.WeeklyVisit;
import com.rennolor.adapter.ListViewAdapter;
import com.rennolor.credinoteprocess.MyVolley;
import com.westerngroupmanager.R;

import java.io.IOException;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {
    /**
     * Current fix as decimal strings, shared statically. The empty string means no fix yet:
     * onResume resets both to it, setLocation fills them, and onMapReady and the check-in and
     * check-out buttons test for it before parsing.
     */
    public static String Latitude;
    public static String Longitude;
    /**
     * Message code sent to handler after the background thread in onCreate has queued the login
     * check.
     */
    public static final int MSG_DOWNLOADED = 0;
    ListViewAdapter adapter;
    ListView list;
    CardView card_view_mains;
    /**
     * Employee id read from the USERNAME preference in onCreate, defaulting to "0"; every request
     * sends it as empId except check-out.
     */
    String user;
    String manager_name;
    /**
     * Set from the login-check reply: both are empty when no check-in is open, otherwise they hold
     * the open visit's customer id and record id. checkInID is sent as id on check-out.
     */
    String custID;
    String checkInID;
    long systemtime = 0;
    /**
     * Difference holds the formatted kilometre distance or "Not Found". getAddress fills the
     * address fields, and Locality1 comes from the server's reply.
     */
    String Difference, CountryName, CountryCode, AdminArea, PostalCode, SubAdminArea, Locality, SubThoroughfare, Locality1;
    DateFormat dateFormat;
    DateFormat dateFormat_server;
    /**
     * Current_date is the device time captured when the form opens and is stored as the visit
     * time.
     */
    String Current_date, Date_today_string, customer;
    /**
     * Customer the visit is for. In check-out mode it is the open visit's customer; in check-in
     * mode it is the row picked from the list. It is null until a row is picked, and again after
     * the close icon is tapped.
     */
    Customer customer_ = null;
    /**
     * Backs the search adapter. It is only loaded in check-in mode, so the text watcher filters
     * only when it is non-null.
     */
    List<Customer> cus = null;
    /**
     * Host queried over NTP when the form opens.
     */
    public static final String TIME_SERVER = "time-a.nist.gov";
    Date today;
    Button checkIn, checkOut, cancel;
    /**
     * The visit form dialog, dismissed after a successful check-in or check-out.
     */
    AlertDialog shows;
    TextView date;
    EditText remarks, edit_action_taken, Customercode, ovalue, cvalue;
    TextView Area, Customername;
    SharedPreferences set;
    private GoogleMap mMap;
    /**
     * True when the server reports an open check-in for today; openDialog uses it to choose
     * between the check-out and check-in forms.
     */
    boolean checkIn_exist = false;
    private ProgressDialog progressDialog, locationDialog;
    Marker mCurrLocationMarker;
    /**
     * GPS warning dialog. It is kept so that buildAlertMessageNoGps does not stack copies and
     * setLocation can cancel it once a fix arrives.
     */
    AlertDialog alert_gps;
    ImageView close;
    private MyApp globalVariable;
    /**
     * Request code passed with the location permission request.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;


    /**
     * Sets up the map and reads the user. Only when a network is present does it show a
     * non-cancelable progress dialog and start a thread that queues the login check. That dialog
     * stays up until checkLoginExist's response or error listener dismisses it. Without a network,
     * the alert's OK button ends the activity instead.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        set = PreferenceManager.getDefaultSharedPreferences(this);
        globalVariable = (MyApp) getApplicationContext();

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Runtime permission requests exist only from API 23 (M) on; older versions grant location
        // at install.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
            checkLocationPermission();
        }

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady is called back once the map loads, which can be before or after a fix
        // arrives. Both onMapReady and setLocation can draw the marker, so either order works.
        mapFragment.getMapAsync(this);

        SharedPreferences prefs = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        user = prefs.getString("USERNAME", "0");
        // Looks up the manager's name for user; check-in sends it as empName.
        manager_name = SplashScreenActivity.dbHelper.selectSalesManName(user);
        // Server timestamp format with 24-hour time and seconds, used for dateIn and dateOut.
        dateFormat_server = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        if (!isConnectingToInternet()) {
            showAlertDialog(MapsActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Getting data from the server...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Only queues the request. openDialog runs later from the response listener,
                    // not from this thread.
                    checkLoginExist();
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
    }

    /**
     * Clears the fix every time the activity comes to the front and starts a LocationAccess for
     * this activity. Until setLocation stores new coordinates, the buttons treat the fix as
     * missing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Latitude = "";
                        Longitude = "";
                        new LocationAccess(MapsActivity.this, 1);
                    }
                });
            }
        });
    }

    /**
     * Dismisses any progress dialog before finishing so it is not left on a closing window. The OK
     * button of showAlertDialog also ends up here.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        finish();
    }

    /**
     * Draws the marker only when a fix already exists; otherwise setLocation draws it later,
     * because it checks mMap. Of the three camera calls, the final newLatLngZoom centres the view
     * on the fix at zoom 17.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hybrid shows satellite imagery with road and place labels.
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        if (mMap != null) {
            if (!Longitude.equals("")) {
                // Add a marker in current location and move the camera
                LatLng currentLatLng = new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(currentLatLng);
                markerOptions.title("Current Position");
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));

                mCurrLocationMarker = mMap.addMarker(markerOptions);
                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(11));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
            }
        }
    }

    /**
     * Takes a new fix as decimal strings. It closes the loading dialog opened by the check-in or
     * check-out button, stores the fix and reverse-geocodes it into the address fields. It then
     * closes any GPS warning and marks the map if the map is ready. Both strings must parse as
     * doubles, or parseDouble throws NumberFormatException.
     */
    public void setLocation(String myLatitude, String myLongitude) {
        if (locationDialog != null) {
            if (locationDialog.isShowing()) {
                locationDialog.dismiss();
            }
        }

        Latitude = myLatitude;
        Longitude = myLongitude;
        // Runs here so that Locality is already filled when a later check-in or check-out reply
        // saves the visit.
        getAddress(Double.parseDouble(Latitude), Double.parseDouble(Longitude));
        if (alert_gps != null) {
            if (alert_gps.isShowing()) {
                alert_gps.cancel();
            }
        }

        if (mMap != null) {
            // Add a marker in current location and move the camera
            LatLng currentLatLng = new LatLng(Double.parseDouble(myLatitude), Double.parseDouble(myLongitude));
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(currentLatLng);
            markerOptions.title("Current Position");

            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            mCurrLocationMarker = mMap.addMarker(markerOptions);
            mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(11));
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 17));
        }
        Toast.makeText(MapsActivity.this, myLatitude + " " + myLongitude, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the server whether user has a check-in open today. Either way, openDialog then builds
     * the form that matches the answer. A JSON or network error shows a toast and finishes the
     * activity, because the form cannot be chosen without this answer.
     */
    public void checkLoginExist() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/manager/managerCheckInOut.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getString turns a JSON null into the text "null", so that text marks "no
                    // open visit"; otherwise cust and id are read as integers and kept as strings.
                    if (json.getString("cust").equals("null")) {
                        checkIn_exist = false;
                        custID = "";
                        checkInID = "";
                    } else {
                        checkIn_exist = true;
                        custID = "" + json.getInt("cust");
                        checkInID = json.getInt("id") + "";
                    }
                    progressDialog.dismiss();
                    openDialog();
                } catch (JSONException e) {
                    Toast.makeText(MapsActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    finish();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MapsActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                finish();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                SharedPreferences set = PreferenceManager.getDefaultSharedPreferences(MapsActivity.this);
                Date today = new Date();
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
                Date_today_string = dateFormat.format(today);
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", user);
                params.put("logincheck", "true");
                params.put("date", Date_today_string);
                return params;
            }
        };

        // 30-second timeout with 0 retries: a failed POST is reported once instead of being sent
        // again.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(MapsActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Receives MSG_DOWNLOADED, and that case takes no action; all real work happens in the Volley
     * listeners.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOADED:
                    break;
            }
        }
    };

    /**
     * Sends the check-in for customer_ with the current fix, then saves a WeeklyVisit row locally
     * from the reply. It needs a non-empty fix and a non-null customer_, which the check-in button
     * checks before calling. On success the form and the activity close. On failure only the
     * progress dialog closes, so the user can press check in again.
     */
    public void checkInCustomer() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Customer Check In...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/manager/managerCheckInOut.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // The reply carries a reference position and locality. If either coordinate is
                    // the text "null", the distance is skipped.
                    String lattude = json.getString("Latitude");
                    String longtude = json.getString("Longitude");
                    Locality1 = json.getString("Locality");


                    if (!lattude.equals("null") && !longtude.equals("null")) {
                        // Distance in kilometres from the current fix to the reply's position. For
                        // example, a 1° longitude gap on the equator gives "111.189".
                        Difference = distance(Double.parseDouble(Latitude), Double.parseDouble(Longitude), Double.parseDouble(lattude), Double.parseDouble(longtude), "K") + "";
                    } else {
                        Difference = "Not Found";
                    }

                    Date dates = new Date();

                    SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = date_format.format(dates);


                    final WeeklyVisit weeklyVisit = new WeeklyVisit();
                    weeklyVisit.setLatitude(Latitude);
                    weeklyVisit.setLongitude(Longitude);
                    weeklyVisit.setAreaMarked(Locality);
                    // The unit suffix is appended even when Difference is "Not Found".
                    weeklyVisit.setDifference(Difference + " KM ");
                    // The visit time is the device time captured when the form opened, not when
                    // this reply arrived.
                    weeklyVisit.setTime(Current_date);
                    weeklyVisit.setArea(customer_.getArea());
                    weeklyVisit.setCustomerCode(customer_.getId());
                    weeklyVisit.setName(customer_.getName());
                    weeklyVisit.setOrderValue(ovalue.getText().toString());
                    weeklyVisit.setCollectionValue(cvalue.getText().toString());
                    weeklyVisit.setEmployeeName(customer_.getExecid());
                    weeklyVisit.setRemarks(remarks.getText().toString());
                    weeklyVisit.setOutstanding(customer_.getTotalOutstanding());
                    weeklyVisit.setDate(formattedDate);
                    // The row is saved only after the reply parsed; a JSONException skips the
                    // local row and leaves the form open.
                    SplashScreenActivity.dbHelper.insertMailTransactions(weeklyVisit);

                    shows.dismiss();
                    progressDialog.dismiss();
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(MapsActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MapsActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Date today = new Date();
                Date_today_string = dateFormat_server.format(today);
                String comapanyId = SplashScreenActivity.dbHelper.selectCompanyofCustomer(customer_.getId());
                Map<String, String> params = new HashMap<String, String>();
                params.put("checkin", "true");
                params.put("empId", user);
                params.put("empName", manager_name);
                params.put("custId", customer_.getId());
                params.put("custName", customer_.getName());
                params.put("custArea", customer_.getArea());
                params.put("comapanyId", comapanyId);
                params.put("companyName", globalVariable.getCompany_name().split("_")[0]);
                params.put("latIn", Latitude);
                params.put("longIn", Longitude);
                params.put("dateIn", Date_today_string);
                return params;
            }
        };
        // Same timeout and no-retry policy as the login check.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * Closes the open visit identified by checkInID. It sends the exit fix and the form's order,
     * collection, remarks and action-taken values, then saves a WeeklyVisit row the same way
     * check-in does. It depends on checkLoginExist having found an open check-in, because
     * checkInID and customer_ come from that answer.
     */
    public void checkOutCustomer() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Customer Check Out...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://service.example/manager/managerCheckInOut.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    String lattude = json.getString("Latitude");
                    String longtude = json.getString("Longitude");
                    Locality1 = json.getString("Locality");
                    if (!lattude.equals("null") && !longtude.equals("null")) {
                        Difference = distance(Double.parseDouble(Latitude), Double.parseDouble(Longitude), Double.parseDouble(lattude), Double.parseDouble(longtude), "K") + "";
                    } else {
                        Difference = "Not Found";
                    }

                    Date dates = new Date();

                    SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd");
                    String formattedDate = date_format.format(dates);
                    final WeeklyVisit weeklyVisit = new WeeklyVisit();
                    weeklyVisit.setLatitude(Latitude);
                    weeklyVisit.setLongitude(Longitude);
                    weeklyVisit.setAreaMarked(Locality);
                    weeklyVisit.setDifference(Difference + " KM ");
                    weeklyVisit.setTime(Current_date);
                    weeklyVisit.setArea(customer_.getArea());
                    weeklyVisit.setCustomerCode(customer_.getId());
                    weeklyVisit.setName(customer_.getName());
                    weeklyVisit.setOrderValue(ovalue.getText().toString());
                    weeklyVisit.setCollectionValue(cvalue.getText().toString());
                    weeklyVisit.setEmployeeName(customer_.getExecid());
                    weeklyVisit.setRemarks(remarks.getText().toString());
                    weeklyVisit.setOutstanding(customer_.getTotalOutstanding());
                    weeklyVisit.setDate(formattedDate);
                    SplashScreenActivity.dbHelper.insertMailTransactions(weeklyVisit);
                    shows.dismiss();
                    progressDialog.dismiss();
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(MapsActivity.this, "Error,Please try again: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MapsActivity.this, "Error,Please try again : " + error.getMessage(), Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Date today = new Date();
                Date_today_string = dateFormat_server.format(today);
                Map<String, String> params = new HashMap<String, String>();
                params.put("checkout", "true");
                params.put("latOut", Latitude);
                params.put("longOut", Longitude);
                params.put("order_value", ovalue.getText().toString());
                params.put("collection_value", cvalue.getText().toString());
                params.put("remarks", remarks.getText().toString());
                params.put("actiontaken", edit_action_taken.getText().toString());
                params.put("id", checkInID);
                params.put("dateOut", Date_today_string);
                params.put("custId", customer_.getId());
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyVolley.getInstance(MapsActivity.this).addToRequestQueue(stringRequest);
    }

    /**
     * Stamps the device time, then builds the visit form. With an open check-in it shows only
     * check-out, locks the customer field and fills it with the open visit's customer. Otherwise
     * it hides check-out and card_view_mains and shows a searchable list of customers for
     * check-in. Both buttons need a fix, a picked customer and GPS switched on. Without a network
     * only an alert is shown, and its OK ends the activity.
     */
    private void openDialog() {
        try {

            // Queries the NTP host for network time into systemtime; any failure is only logged.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(TIME_SERVER);

                        TimeInfo timeInfo = null;
                        NTPUDPClient timeClient = new NTPUDPClient();
                        timeInfo = timeClient.getTime(inetAddress);
                        systemtime = timeInfo.getReturnTime();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Current_date comes from the device clock, formatted dd/MM/yyyy with 24-hour time.
            dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

            today = new Date();
            Current_date = dateFormat.format(today);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!isConnectingToInternet()) {
            showAlertDialog(MapsActivity.this, "Internet Connection Error", "Please connect to working Internet connection", false);
        } else {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            final AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
            builder.setCancelable(false);
            LayoutInflater factory = LayoutInflater.from(MapsActivity.this);
            final View view = factory.inflate(R.layout.activity_marketvisit, null);
            // Calendar.MONTH counts from 0, so 1 is added before the date is shown.
            mMonth = mMonth + 1;

            Area = (TextView) view.findViewById(R.id.area);
            close = (ImageView) view.findViewById(R.id.close);
            card_view_mains = (CardView) view.findViewById(R.id.card_view_mains);
            Customername = (TextView) view.findViewById(R.id.Customername);
            Customercode = (EditText) view.findViewById(R.id.Customercode);
            list = (ListView) view.findViewById(R.id.listview);
            date = (TextView) view.findViewById(R.id.date);
            checkOut = (Button) view.findViewById(R.id.checkOut);
            cancel = (Button) view.findViewById(R.id.cancel);
            checkIn = (Button) view.findViewById(R.id.checkIn);
            remarks = (EditText) view.findViewById(R.id.remarks);
            edit_action_taken = (EditText) view.findViewById(R.id.edit_action_taken);
            ovalue = (EditText) view.findViewById(R.id.ordervalue);
            cvalue = (EditText) view.findViewById(R.id.collectionvalue);

            date.setText(mDay + "/" + mMonth + "/" + mYear);

            if (checkIn_exist) {
                checkIn.setVisibility(View.GONE);
                close.setVisibility(View.INVISIBLE);
                Customercode.setEnabled(false);

                // Looks up the open visit's customer. custID must be numeric, because parseInt
                // below throws otherwise.
                customer_ = SplashScreenActivity.dbHelper.selectCustomer(custID);
                // Ids below 2000 are the office or warehouse entries
                if (Integer.parseInt(custID) < 2000) {
                    boolean check = false;
                    // The office entry is tried first and accepted only when its id matches;
                    // otherwise the warehouse entry is used without checking its id.
                    customer_ = globalVariable.getCustomerOffice();
                    if (customer_ != null) {
                        if (customer_.getId().equals(custID)) {
                            check = true;
                            // The field shows name, area and id joined by " , ".
                            Customercode.setText(customer_.getName() + " , " + customer_.getArea() + " , " + customer_.getId());
                        }
                    }
                    if (!check) {
                        customer_ = globalVariable.getCustomerWarehouse();
                        Customercode.setText(customer_.getName() + " , " + customer_.getArea() + " , " + customer_.getId());
                    }
                } else {
                    Customercode.setText(customer_.getName() + " , " + customer_.getArea() + " , " + customer_.getId());
                }
            } else {
                checkOut.setVisibility(View.GONE);
                card_view_mains.setVisibility(View.GONE);
                // Loaded only in this branch, so cus stays null in check-out mode and the search
                // filter stays off there.
                cus = SplashScreenActivity.dbHelper.selectAllCustomer(true);
                adapter = new ListViewAdapter(this, cus);
                list.setAdapter(adapter);
            }
            // Clears both the field and the picked customer, so check-in asks for a customer
            // again.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Customercode.setText("");
                    customer_ = null;
                }
            });
            Customercode.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (cus == null) {
                    } else {
                        // The text is lowercased with the default locale before the adapter
                        // filters by it.
                        String text = Customercode.getText().toString().toLowerCase(Locale.getDefault());
                        adapter.filter(text);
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

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // The adapter item is the Customer itself. The tapped row must be a TextView,
                    // and its text is uppercased into the field.
                    customer_ = (Customer) parent.getAdapter().getItem(
                            position);
                    String companyName = ((TextView) view).getText() + "";
                    Customercode.setText(companyName.toUpperCase());
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ends the activity without contacting the server, even if a check-in is open.
                    finish();
                }
            });

            checkIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty Latitude means no fix. The button then shows a blocking loading
                    // dialog and starts a new LocationAccess; setLocation closes that dialog, and
                    // the user must press check in again.
                    if (Latitude.equals("")) {
                        locationDialog = new ProgressDialog(MapsActivity.this);
                        locationDialog.setMessage("Location loading...");
                        locationDialog.setCancelable(false);
                        locationDialog.setCanceledOnTouchOutside(false);
                        locationDialog.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new LocationAccess(MapsActivity.this, 1);
                            }
                        });
                    } else {
                        if (customer_ == null) {
                            Toast.makeText(MapsActivity.this, "Please select Customer", Toast.LENGTH_LONG).show();
                        } else {

                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            // If GPS_PROVIDER is off, the button shows the settings prompt instead
                            // of sending.
                            boolean GPS = locationManager.isProviderEnabled(locationManager.GPS_PROVIDER);
                            if (!GPS) {
                                buildAlertMessageNoGps();
                            } else {
                                checkInCustomer();
                            }

                        }
                    }
                }
            });

            checkOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same fix, customer and GPS gates as check in.
                    if (Latitude.equals("")) {
                        locationDialog = new ProgressDialog(MapsActivity.this);
                        locationDialog.setMessage("Location loading...");
                        locationDialog.setCancelable(false);
                        locationDialog.setCanceledOnTouchOutside(false);
                        locationDialog.show();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new LocationAccess(MapsActivity.this, 1);
                            }
                        });
                    } else {
                        if (customer_ == null) {
                            Toast.makeText(MapsActivity.this, "Please select Customer", Toast.LENGTH_LONG).show();
                        } else {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            boolean GPS = locationManager.isProviderEnabled(locationManager.GPS_PROVIDER);
                            if (!GPS) {
                                buildAlertMessageNoGps();
                            } else {

                                // Check-out also requires a non-empty action-taken field.
                                if (edit_action_taken.getText().toString().equals("")) {
                                    Toast.makeText(MapsActivity.this, "Actions Taken is required", Toast.LENGTH_LONG).show();
                                } else {
                                    checkOutCustomer();
                                }
                            }
                        }

                    }

                }
            });

            builder.setView(view);
            shows = builder.create();
            // Non-cancelable, so the form is left only through cancel, check in or check out.
            shows.setCancelable(false);
            shows.setCanceledOnTouchOutside(false);
            shows.show();
        }
    }

    /**
     * Requests fine location when it is not yet granted. Both branches make the same request, and
     * the result returns with MY_PERMISSIONS_REQUEST_LOCATION.
     */
    public void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(MapsActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(MapsActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(MapsActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);

            } else {
                ActivityCompat.requestPermissions(MapsActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Returns true if Wi-Fi, then mobile data, then the active network reports connected. It
     * returns false when none does or no network info exists. It checks connection state only, not
     * whether the server is reachable.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi != null && mWifi.isConnected()) {
            return true;
        }
        NetworkInfo mNetwork = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mNetwork != null && mNetwork.isConnected()) {
            return true;
        }
        NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
        return mNetworkInfo != null && mNetworkInfo.isConnected();
    }

    /**
     * Shows a one-button alert whose OK dismisses it and goes through onBackPressed, so the
     * activity finishes. status picks the success or fail icon; null shows no icon.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        if (status != null)
            // Setting alert dialog icon
            alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                onBackPressed();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Only the first geocoder result is used. With no result, or on an IOException, the address
     * fields keep their previous values.
     */
    public void getAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(MapsActivity.this, Locale.getDefault());
        try {
            // Asks for at most one result; this call can block while the platform geocoder looks
            // it up.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses == null || addresses.isEmpty())
                return;
            Address address = addresses.get(0);
            String add = address.getAddressLine(0);
            CountryName = address.getCountryName();
            CountryCode = address.getCountryCode();
            AdminArea = address.getAdminArea();
            PostalCode = address.getPostalCode();
            SubAdminArea = address.getSubAdminArea();
            // Locality is what check-in and check-out store as the marked area.
            Locality = address.getLocality();
            SubThoroughfare = address.getSubThoroughfare();

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the GPS prompt near the top left at offset (100, 100); Yes opens the location
     * settings. A new dialog is built only when none exists or the previous one is no longer
     * showing, so repeated taps do not stack warnings.
     */
    public void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, Click yes enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
        if (alert_gps == null) {
            alert_gps = builder.create();
            WindowManager.LayoutParams layoutParams = alert_gps.getWindow().getAttributes();
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 100;
            layoutParams.y = 100;
            alert_gps.show();
        } else if (!alert_gps.isShowing()) {
            alert_gps.cancel();
            alert_gps = builder.create();
            WindowManager.LayoutParams layoutParams = alert_gps.getWindow().getAttributes();
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 100;
            layoutParams.y = 100;
            alert_gps.show();
        }
    }

    private static double deg2rad(double deg) {
        // For example, 180 degrees becomes π.
        return (deg * Math.PI / 180.0);
    }

    private static double rad2deg(double rad) {
        return (rad * 180.0 / Math.PI);
    }

    // Great-circle distance in miles, converted to kilometres ("K") or nautical miles ("N")
    private static String distance(double lat1, double lon1, double lat2, double lon2, String unit) {
        double theta = lon1 - lon2;
        // Spherical law of cosines: the cosine of the central angle is sin φ1 sin φ2 + cos φ1 cos
        // φ2 cos Δλ.
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // Degrees of arc times 60 give nautical miles, and times 1.1515 give statute miles. For
        // example, (0,0) to (0,1) is 1°, which gives 69.09 miles.
        dist = dist * 60 * 1.1515;
        // "K" converts to kilometres, so 69.09 miles becomes 111.18857 km; "N" converts to
        // nautical miles, and any other unit leaves miles.
        if (unit == "K") {
            dist = dist * 1.609344;
        } else if (unit == "N") {
            dist = dist * 0.8684;
        }
        // At most three decimals, none if the fraction is zero, with the decimal separator of the
        // default locale; 111.18857 becomes "111.189".
        return new DecimalFormat("##.###").format(dist);
    }
}
