/*
 * Shows a market-visit report in one of two modes, chosen by the "Daily" extra, and mails it as an
 * .xls attachment. In summary mode ("NO"), WeeklyTransaction turns the visited customers of a date
 * range into MarketVisitSummary rows. It places each area's unvisited customers after that area's
 * visited ones and adds the remaining unvisited customers at the end. It then replaces the stored
 * summary table with these rows and shows them in two side-by-side lists. In daily mode,
 * DailyTransaction wraps the visits from selectAllVisits in two adapters. The mail icon starts
 * WeeklyMailTransaction or DailyMailTransaction, which read the stored rows again, write a sheet
 * through exportToExcel into a cache directory and open a send intent; when bothfilesrequired is
 * true, the tasks chain through the static file fields and the shared results flag so one message
 * carries both files.
 */
package com.tordalin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.MarketVisit;
import com.rennolor.DataBase.MarketVisitSummary;
import com.rennolor.DataBase.SalesMan;
import com.rennolor.DataBase.Sales_Monthly;
import com.rennolor.DataBase.WeeklyVisit;
import com.rennolor.adapter.MarketVisitAdapter1;
import com.rennolor.adapter.MarketVisitAdapter2;
import com.rennolor.adapter.MarketVisitDailyAdapter1;
import com.rennolor.adapter.MarketVisitDailyAdapter2;
import com.westerngroupmanager.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hpsf.HPSFException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

public class MarketVisitReportActivity extends AppCompatActivity {

    /**
     * Remaining unvisited customers for the range. WeeklyTransaction fills this list, sorts it by
     * area and appends its rows after all the area groups.
     */
    List<MarketVisit> TEMP;
    /**
     * Daily is the mode flag from the extras: "NO" selects the summary table and any other value
     * selects the daily list. start and end bound the summary queries when bothfilesrequired is
     * false.
     */
    String manager, company, Daily, start, end;
    SharedPreferences set;
    /**
     * One dialog field is shared by every task. Each onPreExecute replaces it, and each
     * onPostExecute dismisses whichever dialog is current at that moment.
     */
    ProgressDialog pd;
    /**
     * When true, the tasks chain DailyMailTransaction, WeeklyTransaction and WeeklyMailTransaction
     * so one message carries both files. onCreate sets it false in daily mode, and the two-file
     * branch of WeeklyMailTransaction resets it after building its intent.
     */
    boolean bothfilesrequired = false;
    private ListView listView1, listView2, listView3;
    ImageView mail, img_back, clear1;
    /**
     * Y1 to Y13 and Total are the summary header cells. WeeklyTransaction fills them with month
     * labels from the first Sales_Monthly row.
     */
    TextView title, noofvisit, nooforder, orderval, colctnval, outstand, area, Y1, Y2, Y3, Y4, Y5, Y6, Y7, Y8, Y9, Y10, Y11, Y12, Y13, Total;
    String tit, display, article, subCategory, category_name = null, subCategory_name = null, Category, article_search, art;
    /**
     * Static, so it outlives any single instance of this screen. onCreate clears it, and path_func
     * joins it into the title text.
     */
    public static List<String> path = new ArrayList<>();
    //Market Visit
    static List<MarketVisit> maList1;
    LinearLayout daily;
    HorizontalScrollView weekly;
    MarketVisitDailyAdapter1 dailyAdapter1;
    MarketVisitDailyAdapter2 dailyAdapter2;
    /**
     * Visited rows of the summary range, in the order the query returns them. WeeklyTransaction
     * fills it, and WeeklyMailTransaction reads it later through its static lifetime.
     */
    static List<WeeklyVisit> maWeeklyList;

    /**
     * Not-visited customers of the range. WeeklyTransaction queries it again at every area
     * boundary and filters it by area in memory.
     */
    static List<MarketVisit> WeeklyListNonVisited;
    /**
     * file is the daily workbook and weeklyfile the summary workbook. They are static so the
     * chained WeeklyMailTransaction can attach the file written earlier by DailyMailTransaction.
     * myDir and myDirs only receive mkdirs calls on the external storage root.
     */
    static File file, myDir, weeklyfile, myDirs;
    /**
     * Workbook of the most recent exportToExcel call; each call replaces it with a new one.
     */
    static HSSFWorkbook wb;
    /**
     * tempname is the area cursor of the grouping loop in WeeklyTransaction. newFormat1 and
     * newFormat2 are the yyyy-MM-dd first-of-month and today bounds used in the chained export.
     */
    String tempname, newFormat1, newFormat2;
    /**
     * Rows built by WeeklyTransaction and written to the summary table. onCreate and the spinner
     * listener declare local lists with the same name, which hide this field.
     */
    List<MarketVisitSummary> list;
    Spinner cust_orderdby;
    MarketVisitAdapter1 marketVisitAdapter1;
    MarketVisitAdapter2 marketVisitAdapter2;
    /**
     * Directory of the latest export. Each mail task sets it before creating its file.
     */
    public static String cachePath;
    /**
     * Shared result flag, held as a string, for every task and for exportToExcel. Each writer
     * overwrites it.
     */
    static String results = "false";
    /**
     * Manager record loaded in onCreate. Its name ends every mail body as the user ID.
     */
    SalesMan salesDeatails;

    /**
     * Reads the mode and filters from the intent and preferences, binds the views, fills the area
     * spinner and then starts the loading task for the chosen mode. The extras bundle must exist
     * and carry a "Daily" string, because Daily.equals is called on it here and again inside the
     * mail and touch listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketvisitreport);

        weekly = (HorizontalScrollView) findViewById(R.id.my_scrollview);
        daily = (LinearLayout) findViewById(R.id.tabledaily);

        Bundle bd = getIntent().getExtras();
        //Market Visit
        Daily = bd.getString("Daily");

        set = PreferenceManager.getDefaultSharedPreferences(this);
        // Company and manager codes come from the private "com.westernsale" preferences and
        // default to "0". Together they select the manager record whose name is later written into
        // each mail body.
        SharedPreferences pre = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        company = pre.getString("COMPANY", "0");
        manager = pre.getString("MANAGER", "0");
        // SplashScreenActivity.dbHelper is a static helper used for every query on this screen, so
        // it must already be set when this activity starts.
        salesDeatails = SplashScreenActivity.dbHelper.selectManager(manager, company);

        // path is static, so without this clear it would still hold segments added by an earlier
        // instance of this screen.
        path.clear();
        display = getIntent().getStringExtra("tag");
        article = getIntent().getStringExtra("article");
        article_search = getIntent().getStringExtra("article_search");

        // art takes the article extra when one is present and falls back to article_search
        // otherwise; both extras may be null.
        if (article != null)
            art = article;
        else
            art = article_search;

        subCategory = getIntent().getStringExtra("subCategory");
        Category = getIntent().getStringExtra("Category");

        category_name = Category;
        subCategory_name = subCategory;

        clear1 = (ImageView) findViewById(R.id.clear1);
        title = (TextView) findViewById(R.id.title);
        noofvisit = (TextView) findViewById(R.id.noofvisit);
        nooforder = (TextView) findViewById(R.id.nooforder);
        orderval = (TextView) findViewById(R.id.orderval);
        colctnval = (TextView) findViewById(R.id.colctnval);
        outstand = (TextView) findViewById(R.id.outstdng);
        area = (TextView) findViewById(R.id.area);
        mail = (ImageView) findViewById(R.id.mail);
        listView1 = (ListView) findViewById(R.id.my_list1);
        listView2 = (ListView) findViewById(R.id.my_list2);
        listView3 = (ListView) findViewById(R.id.my_list3);

        img_back = (ImageView) findViewById(R.id.backbutton);

        Y1 = (TextView) findViewById(R.id.y1);
        Y2 = (TextView) findViewById(R.id.y2);
        Y3 = (TextView) findViewById(R.id.y3);
        Y4 = (TextView) findViewById(R.id.y4);
        Y5 = (TextView) findViewById(R.id.y5);
        Y6 = (TextView) findViewById(R.id.y6);
        Y7 = (TextView) findViewById(R.id.y7);
        Y8 = (TextView) findViewById(R.id.y8);
        Y10 = (TextView) findViewById(R.id.y10);
        Y11 = (TextView) findViewById(R.id.y11);
        Y12 = (TextView) findViewById(R.id.y12);
        Y13 = (TextView) findViewById(R.id.y13);
        Total = (TextView) findViewById(R.id.total);
        Y9 = (TextView) findViewById(R.id.y9);

        // The spinner entries are "All Area" followed by the area of each stored summary row, one
        // entry per row, so an area with three rows appears three times. The table read here is
        // the one left by an earlier WeeklyTransaction, because this screen's task only starts
        // further down.
        List<MarketVisitSummary> list = SplashScreenActivity.dbHelper.selectAllMarketSummary();

        String[] areadetails = new String[list.size() + 1];

        areadetails[0] = "All Area";
        for (int i = 0; i < list.size(); i++) {
            areadetails[i + 1] = list.get(i).getArea();
        }

        cust_orderdby = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, areadetails);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cust_orderdby.setAdapter(arrayAdapter);
        // The spinner's own first pick is made here, before the listener is set, so only the
        // user's picks reload the lists (not the daily ones, nor while the summary is rebuilt).
        cust_orderdby.setSelection(0, false);
        // Tapping the area label opens the spinner's dropdown, so the label works as the visible
        // filter control.
        area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cust_orderdby.performClick();
            }
        });

        cust_orderdby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any specific area calls selectAllMarketSummarys with that area. "All Area" calls
                // selectAllMarketSummary with no filter. Both paths rebuild and reattach the two
                // adapters.
                if (!cust_orderdby.getSelectedItem().toString().equals("All Area")) {
                    // Filtered rows come from selectAllMarketSummarys. Neither branch of this
                    // listener appends the sumAllMarketReport totals row that WeeklyTransaction
                    // adds after a rebuild.
                    List<MarketVisitSummary> list = SplashScreenActivity.dbHelper.selectAllMarketSummarys(cust_orderdby.getSelectedItem().toString());
                    marketVisitAdapter1 = new MarketVisitAdapter1(MarketVisitReportActivity.this, R.layout.marketlistitem1, list);
                    marketVisitAdapter2 = new MarketVisitAdapter2(MarketVisitReportActivity.this, R.layout.marketlistitem2, list);
                    listView1.setAdapter(marketVisitAdapter1);
                    listView2.setAdapter(marketVisitAdapter2);
                    marketVisitAdapter1.notifyDataSetChanged();
                    marketVisitAdapter2.notifyDataSetChanged();
                } else {
                    List<MarketVisitSummary> list = SplashScreenActivity.dbHelper.selectAllMarketSummary();
                    marketVisitAdapter1 = new MarketVisitAdapter1(MarketVisitReportActivity.this, R.layout.marketlistitem1, list);
                    marketVisitAdapter2 = new MarketVisitAdapter2(MarketVisitReportActivity.this, R.layout.marketlistitem2, list);
                    listView1.setAdapter(marketVisitAdapter1);
                    listView2.setAdapter(marketVisitAdapter2);
                    marketVisitAdapter1.notifyDataSetChanged();
                    marketVisitAdapter2.notifyDataSetChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Summary mode shows only the horizontal table. WeeklyTransaction then rebuilds the stored
        // summary from the start and end extras, which go to the database unchanged.
        if (Daily.equals("NO")) {
            title.setText("Market Visit Summary");
            start = bd.getString("start");
            end = bd.getString("end");
            weekly.setVisibility(View.VISIBLE);
            daily.setVisibility(View.GONE);
            WeeklyTransaction tran = new WeeklyTransaction();
            // From API 11 on, the task runs on the shared thread pool instead of the default
            // serial executor, so it does not wait behind other AsyncTasks; older versions only
            // offer execute(). Every task launch below makes the same choice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tran.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                tran.execute();
            }
        } else {
            bothfilesrequired = false;
            title.setText("Daily Visit Summary");
            weekly.setVisibility(View.GONE);
            daily.setVisibility(View.VISIBLE);

            // Daily mode reads all visits on the UI thread. With none, a toast shows and no task
            // starts, so both daily lists are left without adapters.
            maList1 = SplashScreenActivity.dbHelper.selectAllVisits();
            if (maList1.size() > 0) {
                DailyTransaction tran = new DailyTransaction();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tran.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    tran.execute();
                }
            } else {
                Toast.makeText(MarketVisitReportActivity.this, "No data available to mail", Toast.LENGTH_LONG).show();
            }
        }

        // The mail icon picks the export for the current mode. Each press starts a new task with
        // its own progress dialog.
        mail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Daily.equals("NO")) {
                    WeeklyMailTransaction Mtran = new WeeklyMailTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Mtran.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Mtran.execute();
                    }
                } else {
                    DailyMailTransaction Dtran = new DailyMailTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Dtran.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Dtran.execute();
                    }
                }
            }
        });

        // listView1 forwards every touch to the mode's right-hand list (listView2 in the summary,
        // listView3 in the daily list) and still returns false, so both lists receive the gesture.
        // That list's scroll listener then pins listView1 to the same first row and pixel offset,
        // keeping the fixed left columns aligned with the scrolling columns.
        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                (Daily.equals("NO") ? listView2 : listView3).dispatchTouchEvent(event);
                return false;
            }
        });

        (Daily.equals("NO") ? listView2 : listView3).setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getChildAt(0) is null while the list has no rows laid out, and syncing is then
                // skipped. Otherwise its top is zero, or negative for a row partly scrolled off
                // the top.
                View v = view.getChildAt(0);
                if (v != null) {
                    listView1.setSelectionFromTop(firstVisibleItem, v.getTop());
                }

            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the summary rows off the UI thread, stores them in the database and then either shows
     * them or, in the chained export, hands over to WeeklyMailTransaction. Unvisited customers are
     * grouped by comparing each visited row with the row after it, so an area's unvisited
     * customers land next to it only when maWeeklyList arrives with its rows grouped by area.
     */
    private class WeeklyTransaction extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The dialog ignores back presses and outside taps, so it stays on screen until
            // onPostExecute dismisses it.
            pd = new ProgressDialog(MarketVisitReportActivity.this);
            pd.setMessage("loading, it may take some minutes");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        protected String doInBackground(String... urls) {
            //Background Code
            list = new ArrayList<>();
            SimpleDateFormat dateFormat;
            Date date1 = null, date2 = null;

            // In the chained export the range is fixed to the current month so far: calendar is
            // moved to day 1 of this month and cal stays at now. Both are printed as dd/MM/yyyy
            // and parsed back, which drops the time of day. They are then reprinted as yyyy-MM-dd
            // into newFormat1 and newFormat2, and the later not-visited queries reuse these two
            // strings.
            if (bothfilesrequired) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.DATE, 1);
                Calendar cal = Calendar.getInstance();

                dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                String output1 = dateFormat.format(calendar.getTime());
                String output2 = dateFormat.format(cal.getTime());

                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    date1 = sdf1.parse(output1);
                    date2 = sdf1.parse(output2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                newFormat1 = sdf2.format(date1);
                newFormat2 = sdf2.format(date2);

                maWeeklyList = SplashScreenActivity.dbHelper.selectAllWeeklyVisits(newFormat1, newFormat2);
            } else {
                // Otherwise the start and end extras are passed through as received; their format
                // is whatever the launching screen put in the intent.
                maWeeklyList = SplashScreenActivity.dbHelper.selectAllWeeklyVisits(start, end);
            }

            // Only the first Sales_Monthly row is read here; it supplies the month labels for the
            // fixed header cells.
            final List<Sales_Monthly> salesList = SplashScreenActivity.dbHelper.selectAllMonthlySales();

            // tempname tracks the area whose unvisited customers have not yet been appended. With
            // no visited row in the range there is none, and every customer comes from the
            // remaining non-visited list below.
            tempname = maWeeklyList.isEmpty() ? "" : maWeeklyList.get(0).getArea();
            // Header views may only be changed on the UI thread, so the labels are posted there
            // while the loop below keeps running in the background.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    noofvisit.setText("No.Visit");
                    nooforder.setText("No.Order");
                    orderval.setText("Order Val");
                    colctnval.setText("Colln.Val");
                    outstand.setText("OutStading");

                    // The labels run against the getter names: Y1 shows the thirteenth month and
                    // Y13 the first, and Total shows the overall label. The per-customer Y1 to Y13
                    // columns below follow the same positions.
                    Y1.setText(salesList.get(0).getThirteenth_month());

                    Y2.setText(salesList.get(0).getTwelth_month());
                    Y3.setText(salesList.get(0).getEleventh_month());
                    Y4.setText(salesList.get(0).getTenth_month());
                    Y5.setText(salesList.get(0).getNineth_month());
                    Y6.setText(salesList.get(0).getEighth_month());

                    Y7.setText(salesList.get(0).getSeventh_month());
                    Y8.setText(salesList.get(0).getSixth_month());

                    Y9.setText(salesList.get(0).getFifth_month());

                    Y10.setText(salesList.get(0).getFourth_month());
                    Y11.setText(salesList.get(0).getThird_month());
                    Y12.setText(salesList.get(0).getSecond_month());
                    Y13.setText(salesList.get(0).getFirst_month());

                    Total.setText(salesList.get(0).getOverall());

                }
            });

            // Each visited row produces one summary row. When the next row starts a new area, or
            // this is the last row, the unvisited customers of the area just finished are appended
            // right after it. Example: areas A, A, B produce A1, A2, A's unvisited, B1, B's
            // unvisited.
            for (int i = 0; i <= maWeeklyList.size() - 1; i++) {

                List<String> weeklytemp = new ArrayList<String>();
                // The customer's monthly figures and customer record drive the Y columns; only the
                // first Sales_Monthly row is used.
                List<Sales_Monthly> salesList22 = SplashScreenActivity.dbHelper.selectAllMonthlySales(maWeeklyList.get(i).getCustomerCode());

                Customer customerDetails = SplashScreenActivity.dbHelper.selectCustomer(maWeeklyList.get(i).getCustomerCode());
                MarketVisitSummary marketvisstSumm = new MarketVisitSummary();
                marketvisstSumm.setArea(maWeeklyList.get(i).getArea());
                marketvisstSumm.setCustomerCode(maWeeklyList.get(i).getCustomerCode());
                marketvisstSumm.setCustomerName(maWeeklyList.get(i).getName());
                marketvisstSumm.setNoofVisit(maWeeklyList.get(i).getNoofVisit());
                marketvisstSumm.setNoofOrder(maWeeklyList.get(i).getNoofOrder());
                marketvisstSumm.setOrderValue(maWeeklyList.get(i).getOrderValue());
                marketvisstSumm.setCollectionValue(maWeeklyList.get(i).getCollectionValue());
                marketvisstSumm.setOutstanding(maWeeklyList.get(i).getOutstanding());
                marketvisstSumm.setEmployeeName(maWeeklyList.get(i).getEmployeeName());
                // With sales data, Y1 is the customer's own customer_sale, and Y2 to Y13 hold the
                // twelfth down to the first month. Total strips commas from customer_sale and
                // overall and adds them as ints: "1,200" and "3,450" give 4650, stored as "4650"
                // without separators. A value that does not parse as an int throws
                // NumberFormatException out of doInBackground.
                if (salesList22.size() > 0) {
                    marketvisstSumm.setY1(customerDetails.getCustomer_sale());
                    marketvisstSumm.setY2(salesList22.get(0).getTwelth_month());
                    marketvisstSumm.setY3(salesList22.get(0).getEleventh_month());
                    marketvisstSumm.setY4(salesList22.get(0).getTenth_month());
                    marketvisstSumm.setY5(salesList22.get(0).getNineth_month());
                    marketvisstSumm.setY6(salesList22.get(0).getEighth_month());
                    marketvisstSumm.setY7(salesList22.get(0).getSeventh_month());
                    marketvisstSumm.setY8(salesList22.get(0).getSixth_month());
                    marketvisstSumm.setY9(salesList22.get(0).getFifth_month());
                    marketvisstSumm.setY10(salesList22.get(0).getFourth_month());
                    marketvisstSumm.setY11(salesList22.get(0).getThird_month());
                    marketvisstSumm.setY12(salesList22.get(0).getSecond_month());
                    marketvisstSumm.setY13(salesList22.get(0).getFirst_month());

                    int summing = (Integer.parseInt(customerDetails.getCustomer_sale().replaceAll("[,]", ""))) + (Integer.parseInt(salesList22.get(0).getOverall().replaceAll("[,]", "")));

                    marketvisstSumm.setTotal("" + summing);
                } else {
                    marketvisstSumm.setY1("0");
                    marketvisstSumm.setY2("0");
                    marketvisstSumm.setY3("0");
                    marketvisstSumm.setY4("0");
                    marketvisstSumm.setY5("0");
                    marketvisstSumm.setY6("0");
                    marketvisstSumm.setY7("0");
                    marketvisstSumm.setY8("0");
                    marketvisstSumm.setY9("0");
                    marketvisstSumm.setY10("0");
                    marketvisstSumm.setY11("0");
                    marketvisstSumm.setY12("0");
                    marketvisstSumm.setY13("0");
                    marketvisstSumm.setTotal("0");
                }

                list.add(marketvisstSumm);
                salesList22.clear();

                // A boundary is reached when a next row exists and its area differs from tempname.
                // Example: at i = 1 in A, A, B the next area B differs from A, so tempname becomes
                // B and A's unvisited customers follow. The last row instead falls to the else-if
                // branch.
                if (i < maWeeklyList.size() - 1 && !tempname.equals(maWeeklyList.get(i + 1).getArea())) {

                    tempname = maWeeklyList.get(i + 1).getArea();
                    if (bothfilesrequired) {
                        // The not-visited list is queried again at each boundary over the same
                        // range as the visited query.
                        WeeklyListNonVisited = SplashScreenActivity.dbHelper.selectNotVisited(newFormat1, newFormat2);
                    } else {
                        WeeklyListNonVisited = SplashScreenActivity.dbHelper.selectNotVisited(start, end);
                    }
                    for (int j = 0; j <= WeeklyListNonVisited.size() - 1; j++) {

                        // Matching uses the area of row i, which is the area being closed.
                        if (maWeeklyList.get(i).getArea().equals(WeeklyListNonVisited.get(j).getArea())) {
                            // tempname already names the next area, whether or not the finished
                            // area has unvisited customers.
                            tempname = maWeeklyList.get(i + 1).getArea();
                            salesList22 = SplashScreenActivity.dbHelper.selectAllMonthlySales(WeeklyListNonVisited.get(j).getCustomerCode());
                            List<String> weeklytemp2 = new ArrayList<String>();
                            Customer customerDetails1 = SplashScreenActivity.dbHelper.selectCustomer(WeeklyListNonVisited.get(j).getCustomerCode());
                            marketvisstSumm = new MarketVisitSummary();
                            marketvisstSumm.setArea(WeeklyListNonVisited.get(j).getArea());
                            marketvisstSumm.setCustomerCode(WeeklyListNonVisited.get(j).getCustomerCode());
                            marketvisstSumm.setCustomerName(WeeklyListNonVisited.get(j).getName());
                            // Unvisited customers show zero visits, orders, order value and
                            // collection, while outstanding comes from the not-visited record. The
                            // Y and Total columns follow the same rules as for visited rows.
                            marketvisstSumm.setNoofVisit("0");
                            marketvisstSumm.setNoofOrder("0");
                            marketvisstSumm.setOrderValue("0");
                            marketvisstSumm.setCollectionValue("0");
                            marketvisstSumm.setOutstanding(WeeklyListNonVisited.get(j).getOutstanding());
                            marketvisstSumm.setEmployeeName(WeeklyListNonVisited.get(j).getEmployeeName());
                            if (salesList22.size() > 0) {
                                marketvisstSumm.setY1(customerDetails1.getCustomer_sale());
                                marketvisstSumm.setY2(salesList22.get(0).getTwelth_month());
                                marketvisstSumm.setY3(salesList22.get(0).getEleventh_month());
                                marketvisstSumm.setY4(salesList22.get(0).getTenth_month());
                                marketvisstSumm.setY5(salesList22.get(0).getNineth_month());
                                marketvisstSumm.setY6(salesList22.get(0).getEighth_month());
                                marketvisstSumm.setY7(salesList22.get(0).getSeventh_month());
                                marketvisstSumm.setY8(salesList22.get(0).getSixth_month());
                                marketvisstSumm.setY9(salesList22.get(0).getFifth_month());
                                marketvisstSumm.setY10(salesList22.get(0).getFourth_month());
                                marketvisstSumm.setY11(salesList22.get(0).getThird_month());
                                marketvisstSumm.setY12(salesList22.get(0).getSecond_month());
                                marketvisstSumm.setY13(salesList22.get(0).getFirst_month());

                                int summing1 = (Integer.parseInt(customerDetails1.getCustomer_sale().replaceAll("[,]", ""))) + (Integer.parseInt(salesList22.get(0).getOverall().replaceAll("[,]", "")));

                                marketvisstSumm.setTotal("" + summing1);
                            } else {
                                marketvisstSumm.setY1("0");
                                marketvisstSumm.setY2("0");
                                marketvisstSumm.setY3("0");
                                marketvisstSumm.setY4("0");
                                marketvisstSumm.setY5("0");
                                marketvisstSumm.setY6("0");
                                marketvisstSumm.setY7("0");
                                marketvisstSumm.setY8("0");
                                marketvisstSumm.setY9("0");
                                marketvisstSumm.setY10("0");
                                marketvisstSumm.setY11("0");
                                marketvisstSumm.setY12("0");
                                marketvisstSumm.setY13("0");
                                marketvisstSumm.setTotal("0");
                            }

                            salesList22.clear();
                            list.add(marketvisstSumm);

                        }
                    }
                } else if (i == maWeeklyList.size() - 1) {

                    if (bothfilesrequired) {
                        WeeklyListNonVisited = SplashScreenActivity.dbHelper.selectNotVisited(newFormat1, newFormat2);
                    } else {
                        WeeklyListNonVisited = SplashScreenActivity.dbHelper.selectNotVisited(start, end);
                    }

                    for (int k = 0; k <= WeeklyListNonVisited.size() - 1; k++) {
                        if (maWeeklyList.get(i).getArea().equals(WeeklyListNonVisited.get(k).getArea())) {
                            tempname = maWeeklyList.get(i).getArea();

                            salesList22 = SplashScreenActivity.dbHelper.selectAllMonthlySales(WeeklyListNonVisited.get(k).getCustomerCode());

                            weeklytemp = new ArrayList<String>();
                            Customer customerDetails2 = SplashScreenActivity.dbHelper.selectCustomer(WeeklyListNonVisited.get(k).getCustomerCode());
                            marketvisstSumm = new MarketVisitSummary();

                            marketvisstSumm.setArea(WeeklyListNonVisited.get(k).getArea());
                            marketvisstSumm.setCustomerCode(WeeklyListNonVisited.get(k).getCustomerCode());
                            marketvisstSumm.setCustomerName(WeeklyListNonVisited.get(k).getName());
                            marketvisstSumm.setNoofVisit("0");
                            marketvisstSumm.setNoofOrder("0");
                            marketvisstSumm.setOrderValue("0");
                            marketvisstSumm.setCollectionValue("0");
                            marketvisstSumm.setOutstanding(WeeklyListNonVisited.get(k).getOutstanding());
                            marketvisstSumm.setEmployeeName(WeeklyListNonVisited.get(k).getEmployeeName());
                            if (salesList22.size() > 0) {
                                marketvisstSumm.setY1(customerDetails2.getCustomer_sale());
                                marketvisstSumm.setY2(salesList22.get(0).getTwelth_month());
                                marketvisstSumm.setY3(salesList22.get(0).getEleventh_month());
                                marketvisstSumm.setY4(salesList22.get(0).getTenth_month());
                                marketvisstSumm.setY5(salesList22.get(0).getNineth_month());
                                marketvisstSumm.setY6(salesList22.get(0).getEighth_month());
                                marketvisstSumm.setY7(salesList22.get(0).getSeventh_month());
                                marketvisstSumm.setY8(salesList22.get(0).getSixth_month());
                                marketvisstSumm.setY9(salesList22.get(0).getFifth_month());
                                marketvisstSumm.setY10(salesList22.get(0).getFourth_month());
                                marketvisstSumm.setY11(salesList22.get(0).getThird_month());
                                marketvisstSumm.setY12(salesList22.get(0).getSecond_month());
                                marketvisstSumm.setY13(salesList22.get(0).getFirst_month());
                                marketvisstSumm.setTotal(salesList22.get(0).getOverall());
                                // Prints the index of each appended not-visited row to standard
                                // output, which Android sends to the log.
                                System.out.println("#################" + k + "##############################");

                                int summing2 = (Integer.parseInt(customerDetails2.getCustomer_sale().replaceAll("[,]", ""))) + (Integer.parseInt(salesList22.get(0).getOverall().replaceAll("[,]", "")));

                                marketvisstSumm.setTotal("" + summing2);
                            } else {
                                marketvisstSumm.setY1("0");
                                marketvisstSumm.setY2("0");
                                marketvisstSumm.setY3("0");
                                marketvisstSumm.setY4("0");
                                marketvisstSumm.setY5("0");
                                marketvisstSumm.setY6("0");
                                marketvisstSumm.setY7("0");
                                marketvisstSumm.setY8("0");
                                marketvisstSumm.setY9("0");
                                marketvisstSumm.setY10("0");
                                marketvisstSumm.setY11("0");
                                marketvisstSumm.setY12("0");
                                marketvisstSumm.setY13("0");
                                marketvisstSumm.setTotal("0");
                            }

                            salesList22.clear();
                            list.add(marketvisstSumm);

                        }
                    }
                }
            }
            //ARRAYLIST NON VISITED CHECK!!
            SplashScreenActivity.dbHelper.selectAllArea();
            // Customers returned by selectAllRemainingNonVisited for the same range are appended
            // after all the area groups rather than merged into them.
            if (bothfilesrequired) {
                TEMP = SplashScreenActivity.dbHelper.selectAllRemainingNonVisited(newFormat1, newFormat2);
            } else {
                TEMP = SplashScreenActivity.dbHelper.selectAllRemainingNonVisited(start, end);
            }
            // Sorts by area with String.compareTo, which is case-sensitive, so uppercase letters
            // sort before lowercase. Collections.sort is stable, so rows of one area keep the
            // order the query returned.
            Collections.sort(TEMP, new Comparator<MarketVisit>() {
                public int compare(MarketVisit s1, MarketVisit s2) {
                    //sorting in ascending order
                    return s1.getArea().compareTo(s2.getArea());
                }
            });
            // Each remaining customer becomes a zero-activity row, built the same way as the
            // in-area unvisited rows above.
            for (int m = 0; m <= TEMP.size() - 1; m++) {
                List<Sales_Monthly> salesList22 = SplashScreenActivity.dbHelper.selectAllMonthlySales(TEMP.get(m).getCustomerCode());

                List<String> weeklytemp3 = new ArrayList<String>();
                Customer customerDetails3 = SplashScreenActivity.dbHelper.selectCustomer(TEMP.get(m).getCustomerCode());
                MarketVisitSummary marketvisstSumm = new MarketVisitSummary();

                marketvisstSumm.setArea(TEMP.get(m).getArea());
                marketvisstSumm.setCustomerCode(TEMP.get(m).getCustomerCode());
                marketvisstSumm.setCustomerName(TEMP.get(m).getName());
                marketvisstSumm.setNoofVisit("0");
                marketvisstSumm.setNoofOrder("0");
                marketvisstSumm.setOrderValue("0");
                marketvisstSumm.setCollectionValue("0");
                marketvisstSumm.setOutstanding(TEMP.get(m).getOutstanding());
                marketvisstSumm.setEmployeeName(TEMP.get(m).getEmployeeName());

                if (salesList22.size() > 0) {
                    marketvisstSumm.setY1(customerDetails3.getCustomer_sale());
                    marketvisstSumm.setY2(salesList22.get(0).getTwelth_month());
                    marketvisstSumm.setY3(salesList22.get(0).getEleventh_month());
                    marketvisstSumm.setY4(salesList22.get(0).getTenth_month());
                    marketvisstSumm.setY5(salesList22.get(0).getNineth_month());
                    marketvisstSumm.setY6(salesList22.get(0).getEighth_month());
                    marketvisstSumm.setY7(salesList22.get(0).getSeventh_month());
                    marketvisstSumm.setY8(salesList22.get(0).getSixth_month());
                    marketvisstSumm.setY9(salesList22.get(0).getFifth_month());
                    marketvisstSumm.setY10(salesList22.get(0).getFourth_month());
                    marketvisstSumm.setY11(salesList22.get(0).getThird_month());
                    marketvisstSumm.setY12(salesList22.get(0).getSecond_month());
                    marketvisstSumm.setY13(salesList22.get(0).getFirst_month());

                    int summing3 = (Integer.parseInt(customerDetails3.getCustomer_sale().replaceAll("[,]", ""))) + (Integer.parseInt(salesList22.get(0).getOverall().replaceAll("[,]", "")));

                    marketvisstSumm.setTotal("" + summing3);
                } else {
                    marketvisstSumm.setY1("0");
                    marketvisstSumm.setY2("0");
                    marketvisstSumm.setY3("0");
                    marketvisstSumm.setY4("0");
                    marketvisstSumm.setY5("0");
                    marketvisstSumm.setY6("0");
                    marketvisstSumm.setY7("0");
                    marketvisstSumm.setY8("0");
                    marketvisstSumm.setY9("0");
                    marketvisstSumm.setY10("0");
                    marketvisstSumm.setY11("0");
                    marketvisstSumm.setY12("0");
                    marketvisstSumm.setY13("0");
                    marketvisstSumm.setTotal("0");
                }

                salesList22.clear();
                list.add(marketvisstSumm);
            }
            results = "true";

            // The stored summary table is emptied and refilled with list, so it holds only this
            // run's rows. The spinner filter, onPostExecute and WeeklyMailTransaction all read
            // from this table, not from list.
            SplashScreenActivity.dbHelper.removeAllVisitSummary();
            SplashScreenActivity.dbHelper.inserMarketSummary(list);
            return results;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            if (result.equals("true")) {
                // In the chained export the rebuilt table goes straight to WeeklyMailTransaction
                // and the lists are left untouched. Otherwise the stored rows are shown with the
                // sumAllMarketReport totals row appended last. Both adapters share one list, so
                // their rows stay paired line by line.
                if (bothfilesrequired) {
                    WeeklyMailTransaction Mtran = new WeeklyMailTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        Mtran.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Mtran.execute();
                    }
                } else {
                    MarketVisitSummary summaryCal = SplashScreenActivity.dbHelper.sumAllMarketReport();
                    List<MarketVisitSummary> outerSummaryList = SplashScreenActivity.dbHelper.selectAllMarketSummary();
                    outerSummaryList.add(summaryCal);
                    marketVisitAdapter1 = new MarketVisitAdapter1(MarketVisitReportActivity.this, R.layout.marketlistitem1, outerSummaryList);
                    marketVisitAdapter2 = new MarketVisitAdapter2(MarketVisitReportActivity.this, R.layout.marketlistitem2, outerSummaryList);
                    listView1.setAdapter(marketVisitAdapter1);
                    listView2.setAdapter(marketVisitAdapter2);
                }
            } else {
                Toast.makeText(MarketVisitReportActivity.this, "Failed,please try again...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only constructs the two daily adapters over maList1, which onCreate loaded, and attaches
     * them in onPostExecute. doInBackground sets the shared flag to "true" and returns it.
     */
    private class DailyTransaction extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MarketVisitReportActivity.this);
            pd.setMessage("loading, it may take some minutes");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        protected String doInBackground(String... urls) {
            //Background Code
            dailyAdapter1 = new MarketVisitDailyAdapter1(MarketVisitReportActivity.this, R.layout.marketlistitem1, maList1);
            dailyAdapter2 = new MarketVisitDailyAdapter2(MarketVisitReportActivity.this, R.layout.marketvisitdailyitem, maList1);
            results = "true";
            return results;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            if (result.equals("true")) {
                // In daily mode the right-hand list is listView3, which is the list the scroll
                // listener set in onCreate follows.
                listView1.setAdapter(dailyAdapter1);
                listView3.setAdapter(dailyAdapter2);
            } else {
                Toast.makeText(MarketVisitReportActivity.this, "Failed,please try again...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Writes the visits from selectAllVisits into "<name>DailyVisit.xls" in a cache directory and
     * then mails that file alone. When bothfilesrequired is true, it instead leaves the file in
     * the static file field and starts WeeklyTransaction, so the later WeeklyMailTransaction can
     * attach both files.
     */
    private class DailyMailTransaction extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MarketVisitReportActivity.this);
            pd.setMessage("loading, it may take some minutes");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        protected String doInBackground(String... urls) {
            //Background Code
            ArrayList datalist = new ArrayList();
            ArrayList headerList = new ArrayList();
            // root is the public external storage directory. mkdirs runs on it below, but the
            // workbook itself is written under the cache directory chosen next.
            String root = Environment.getExternalStorageDirectory().toString();
            String state = Environment.getExternalStorageState();

            File cache;

            // SD Card Mounted
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // With external storage mounted, the app's external cache directory is used;
                // otherwise the internal cache is used. The chosen path is kept in the static
                // cachePath.
                cache = getExternalCacheDir();
            }
            else {
                cache = getCacheDir();
            }

            cachePath = cache.getPath();

            myDir = new File(root);
            myDir.mkdirs();

            Calendar c = Calendar.getInstance();
            // The file name begins with the NAME_ preference after every run of non-letters is
            // removed. A stored "ab-c 12" becomes "abc", giving "abcDailyVisit.xls"; with no
            // preference set, the name is just "DailyVisit.xls".
            String userName = set.getString("NAME_", "").replaceAll("[^a-zA-Z]+", "");
            String fname = "" + userName + "DailyVisit.xls";
            file = new File(cachePath, fname);
            // Any copy from an earlier run is deleted, so the export starts from a fresh file.
            if (file.exists()) file.delete();

            // There are twelve header titles, and their order must match the twelve values added
            // per visit below, because exportToExcel writes both lists by position.
            headerList.add("Area");
            headerList.add("Customer Code");
            headerList.add("Name");
            headerList.add("Order Value");
            headerList.add("Collection Value");
            headerList.add("Employee Name");
            headerList.add("Remarks");
            headerList.add("Entry Time");
            headerList.add("Latitude");
            headerList.add("Longitude");
            headerList.add("Marked Locality");
            headerList.add("Difference with Server Location");

            // Visits are read again, so the file reflects the database at send time rather than
            // the list shown when the screen opened.
            maList1 = SplashScreenActivity.dbHelper.selectAllVisits();

            for (int v = 0; v <= maList1.size() - 1; v++) {

                ArrayList tempdata = new ArrayList();

                tempdata.add(maList1.get(v).getArea());
                tempdata.add(maList1.get(v).getCustomerCode());
                tempdata.add(maList1.get(v).getName());
                tempdata.add(maList1.get(v).getOrderValue());
                tempdata.add(maList1.get(v).getCollectionValue());
                tempdata.add(maList1.get(v).getEmployeeName());
                tempdata.add(maList1.get(v).getRemarks());
                tempdata.add(maList1.get(v).getTime());
                tempdata.add(maList1.get(v).getLatitude());
                tempdata.add(maList1.get(v).getLongitude());
                tempdata.add(maList1.get(v).getAreaMarked());
                tempdata.add(maList1.get(v).getDifference());

                datalist.add(tempdata);
            }

            // exportToExcel sets results to "true" after writing. On an IOException it sets
            // results to "false" and rethrows it as HPSFException, and this catch sets "false"
            // again before the flag is returned.
            try {
                exportToExcel("Tests", headerList, datalist, file);
            } catch (HPSFException e) {
                results = "false";
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            // On "false", nothing follows the dismiss. On "true" with bothfilesrequired, the daily
            // file stays in file and WeeklyTransaction runs next. Otherwise the file goes out
            // through a single-attachment send intent, removeAllMails runs as soon as
            // startActivity returns, and the screen closes.
            if (result.equals("true")) {
                if (bothfilesrequired) {
                    WeeklyTransaction tran = new WeeklyTransaction();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        tran.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        tran.execute();
                    }
                } else {
                    String name = salesDeatails.getName();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("vnd.android.cursor.dir/email");
                    String emailContent = "Please find below the attached." + System.getProperty("line.separator") + " User ID : " + name;
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Market Visit Daily Report");
                    intent.putExtra(Intent.EXTRA_TEXT, emailContent);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(intent);
                    SplashScreenActivity.dbHelper.removeAllMails();
                    System.out.print("CLEAN MAIL");
                    finish();
                }
            }
        }
    }

    /**
     * Exports the stored summary table, followed by one totals row from sumAllMarketReport, into
     * "<name>total.xls". It then opens a send intent with that file, or with both files in the
     * chained export.
     */
    private class WeeklyMailTransaction extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(MarketVisitReportActivity.this);
            pd.setMessage("loading, it may take some minutes");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        protected String doInBackground(String... urls) {

            String root = Environment.getExternalStorageDirectory().toString();
            ArrayList datalist = new ArrayList();
            ArrayList headerList = new ArrayList();

            String state = Environment.getExternalStorageState();

            File cache;

            // SD Card Mounted
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                cache = getExternalCacheDir();
            }
            else {
                cache = getCacheDir();
            }

            cachePath = cache.getPath();
            myDirs = new File(root);

            myDirs.mkdirs();

            // The file name follows the same rule as the daily one: only the letters from NAME_,
            // followed by "total.xls".
            String userName = set.getString("NAME_", "").replaceAll("[^a-zA-Z]+", "");

            String fname1 = "" + userName + "total.xls";

            weeklyfile = new File(cachePath, fname1);
            if (weeklyfile.exists()) weeklyfile.delete();

            // The header has 23 columns: nine fixed titles, then the month labels from the first
            // Sales_Monthly row in the same order as the on-screen Y1 to Y13 headers, then the
            // overall label. Each data row below adds 23 values in the same order.
            List<Sales_Monthly> salesDate = SplashScreenActivity.dbHelper.selectAllMonthlySales();
            headerList.add("Area");
            headerList.add("Customer Code");
            headerList.add("Name");
            headerList.add("No of Visits");
            headerList.add("No of Order");
            headerList.add("Order Value");
            headerList.add("Collection Value");
            headerList.add("Outstanding");
            headerList.add("Employee Name");
            headerList.add(salesDate.get(0).getThirteenth_month());
            headerList.add(salesDate.get(0).getTwelth_month());
            headerList.add(salesDate.get(0).getEleventh_month());
            headerList.add(salesDate.get(0).getTenth_month());
            headerList.add(salesDate.get(0).getNineth_month());
            headerList.add(salesDate.get(0).getEighth_month());
            headerList.add(salesDate.get(0).getSeventh_month());
            headerList.add(salesDate.get(0).getSixth_month());
            headerList.add(salesDate.get(0).getFifth_month());
            headerList.add(salesDate.get(0).getFourth_month());
            headerList.add(salesDate.get(0).getThird_month());
            headerList.add(salesDate.get(0).getSecond_month());
            headerList.add(salesDate.get(0).getFirst_month());
            headerList.add(salesDate.get(0).getOverall());

            // maWeeklyList is static and must already hold at least one row from a
            // WeeklyTransaction run in this process, because its first element is read here.
            tempname = maWeeklyList.get(0).getArea();
            List<MarketVisitSummary> summaryList = SplashScreenActivity.dbHelper.selectAllMarketSummary();
            MarketVisitSummary summarySum = SplashScreenActivity.dbHelper.sumAllMarketReport();

            for (int v = 0; v <= summaryList.size() - 1; v++) {

                ArrayList tempdata = new ArrayList();
                tempdata.add(summaryList.get(v).getArea());
                // A stored row whose customer name is "Total" gets a blank customer code.
                // exportToExcel also chooses its black style from that name in the third column.
                if (summaryList.get(v).getCustomerName().equals("Total")) {
                    tempdata.add("");
                } else {
                    tempdata.add(summaryList.get(v).getCustomerCode());
                }
                tempdata.add(summaryList.get(v).getCustomerName());
                tempdata.add(summaryList.get(v).getNoofVisit());
                tempdata.add(summaryList.get(v).getNoofOrder());
                tempdata.add(summaryList.get(v).getOrderValue());
                tempdata.add(summaryList.get(v).getCollectionValue());
                tempdata.add(summaryList.get(v).getOutstanding());
                tempdata.add(summaryList.get(v).getEmployeeName());
                tempdata.add(summaryList.get(v).getY1());
                tempdata.add(summaryList.get(v).getY2());
                tempdata.add(summaryList.get(v).getY3());
                tempdata.add(summaryList.get(v).getY4());
                tempdata.add(summaryList.get(v).getY5());
                tempdata.add(summaryList.get(v).getY6());
                tempdata.add(summaryList.get(v).getY7());
                tempdata.add(summaryList.get(v).getY8());
                tempdata.add(summaryList.get(v).getY9());
                tempdata.add(summaryList.get(v).getY10());
                tempdata.add(summaryList.get(v).getY11());
                tempdata.add(summaryList.get(v).getY12());
                tempdata.add(summaryList.get(v).getY13());
                tempdata.add(summaryList.get(v).getTotal());

                datalist.add(tempdata);
            }

            // The totals row is copied from sumAllMarketReport field by field and always goes
            // last. Its third value decides its style in exportToExcel, as for any other row.
            ArrayList totalsRow = new ArrayList();
            totalsRow.add(summarySum.getArea());
            totalsRow.add(summarySum.getCustomerCode());
            totalsRow.add(summarySum.getCustomerName());
            totalsRow.add(summarySum.getNoofVisit());
            totalsRow.add(summarySum.getNoofOrder());
            totalsRow.add(summarySum.getOrderValue());
            totalsRow.add(summarySum.getCollectionValue());
            totalsRow.add(summarySum.getOutstanding());
            totalsRow.add(summarySum.getEmployeeName());
            totalsRow.add(summarySum.getY1());
            totalsRow.add(summarySum.getY2());
            totalsRow.add(summarySum.getY3());
            totalsRow.add(summarySum.getY4());
            totalsRow.add(summarySum.getY5());
            totalsRow.add(summarySum.getY6());
            totalsRow.add(summarySum.getY7());
            totalsRow.add(summarySum.getY8());
            totalsRow.add(summarySum.getY9());
            totalsRow.add(summarySum.getY10());
            totalsRow.add(summarySum.getY11());
            totalsRow.add(summarySum.getY12());
            totalsRow.add(summarySum.getY13());
            totalsRow.add(summarySum.getTotal());

            datalist.add(totalsRow);

            // Any exception from exportToExcel is caught here, not only the wrapped IOException,
            // and it turns into a "false" result and the failure toast.
            try {
                exportToExcel("weekly", headerList, datalist, weeklyfile);
            } catch (Exception e) {
                results = "false";
                e.printStackTrace();
            }

            return results;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            if (result.equals("true")) {

                String name = salesDeatails.getName();
                // The chained export sends two attachments in one ACTION_SEND_MULTIPLE intent: the
                // summary first, then the daily file left in file by DailyMailTransaction.
                // bothfilesrequired is reset and removeAllMails runs before the intent starts.
                if (bothfilesrequired) {
                    Intent email = new Intent(
                            android.content.Intent.ACTION_SEND_MULTIPLE);
                    /* Fill it with Data */
                    email.setType("vnd.android.cursor.dir/email");
                    String emailContent = "Please find below the attached." + System.getProperty("line.separator") + " User ID : " + name;

                    email.putExtra(Intent.EXTRA_SUBJECT, "Market Visit Summary");
                    email.putExtra(Intent.EXTRA_TEXT, emailContent);

                    Uri uri = Uri.fromFile(weeklyfile);
                    Uri uri1 = Uri.fromFile(file);
                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    uris.add(uri);
                    uris.add(uri1);
                    bothfilesrequired = false;
                    SplashScreenActivity.dbHelper.removeAllMails();
                    System.out.print("CLEAN MAIL");
                    email.putExtra(Intent.EXTRA_STREAM, uris);
                    startActivity(email);
                    finish();
                } else {

                    // The summary-only path attaches just weeklyfile and does not call
                    // removeAllMails.
                    Intent intent1 = new Intent(Intent.ACTION_SEND);
                    intent1.setType("vnd.android.cursor.dir/email");
                    String emailContent = "Please find below the attached." + System.getProperty("line.separator") + " User ID : " + name;
                    intent1.putExtra(Intent.EXTRA_SUBJECT, "Market Visit Summary");
                    intent1.putExtra(Intent.EXTRA_TEXT, emailContent);
                    intent1.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(weeklyfile));
                    startActivity(intent1);
                    finish();

                }
            } else {
                Toast.makeText(MarketVisitReportActivity.this, "Failed,please try again...", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a one-sheet .xls workbook in the static wb: row 0 comes from listRow, then one row
     * per inner list of datalist1, with fixed column widths and a bold header, and the workbook is
     * written to exportFileName. Every element must be a String because of the casts, and every
     * data row needs at least four values, since values 2 and 3 choose the style. On success it
     * sets the shared results flag to "true" and returns it; an IOException sets it to "false" and
     * is rethrown as HPSFException.
     */
    public static String exportToExcel(String sheetName, ArrayList listRow, ArrayList datalist1, File exportFileName) throws HPSFException {
        wb = new HSSFWorkbook();

        HSSFSheet sheet = wb.createSheet(sheetName);

        HSSFRow row1; //Row
        HSSFCell cell; //Column
        HSSFCell cell1; //Column

        // There are three colour styles: dark blue for rows whose fourth value is not "0", red for
        // the header and for rows whose fourth value is "0", and black for rows whose third value
        // is "Total".
        CellStyle cellStyle = wb.createCellStyle();
        Font font1 = wb.createFont();
        font1.setColor(IndexedColors.DARK_BLUE.getIndex());
        cellStyle.setFont(font1);

        CellStyle cellStyle1 = wb.createCellStyle();
        Font font = wb.createFont();
        font.setColor(IndexedColors.RED.getIndex());
        cellStyle1.setFont(font);

        CellStyle cellStyle2 = wb.createCellStyle();
        Font font2 = wb.createFont();
        font2.setColor(IndexedColors.BLACK.getIndex());
        cellStyle2.setFont(font2);

        row1 = sheet.createRow(0);

        CellStyle cellStyle3 = wb.createCellStyle();
        cellStyle3.setAlignment(CellStyle.ALIGN_CENTER);

        // datax is the column index passed to createCell; it is reset to 0 for each data row.
        short datax = 0;
        Iterator iterator = listRow.iterator();
        while (iterator.hasNext()) {
            cell = row1.createCell(datax);
            cell.setCellValue((String) iterator.next());
            cell.setCellStyle(cellStyle1);
            datax++;
        }

        // Data rows start at index 1, directly under the header.
        int sheetRow = 1;
        Iterator iter = datalist1.iterator();
        while (iter.hasNext()) {
            ArrayList value = (ArrayList) iter.next();
            row1 = sheet.createRow(sheetRow++);
            datax = 0;
            Iterator valueIter = value.iterator();
            while (valueIter.hasNext()) {
                cell1 = row1.createCell(datax++);
                cell1.setCellValue((String) valueIter.next());
                // The test reads values from the whole row, so every cell in a row gets the same
                // style. The fourth value is Order Value in the daily sheet and No of Visits in
                // the summary sheet: a summary row with "0" visits is red and one with "2" is dark
                // blue.
                if (value.get(2).equals("Total")) {
                    cell1.setCellStyle(cellStyle2);
                } else if (!value.get(3).equals("0")) {
                    cell1.setCellStyle(cellStyle);
                } else {
                    cell1.setCellStyle(cellStyle1);
                }
            }
        }
        // Widths are in units of 1/256 of a character: 3600 is about 14 characters for columns 0
        // and 1, 9000 about 35 for the name column 2, and 3000 about 11.7 for columns 3 through
        // 27. Each of the first three loops runs exactly once.
        short width = 3600, width2 = 9000, width3 = 3000;
        for (int j = 0; j < 1; j++) {
            sheet.setColumnWidth((short) j, width);
        }
        for (int j = 1; j < 2; j++) {
            sheet.setColumnWidth((short) j, width);
        }
        for (int j = 2; j == 2; j++) {
            sheet.setColumnWidth((short) j, width2);
        }
        for (int j = 3; j < 28; j++) {
            sheet.setColumnWidth((short) j, width3);
        }
        // makeRowBold gives the header cells a new style whose font is bold with no colour set, so
        // it replaces the red header style applied above.
        Row row = sheet.getRow(0);
        makeRowBold(wb, row);

        wb.setSheetName(0, sheetName);

        // try-with-resources closes the stream on both success and failure, and results becomes
        // "true" only after write returns.
        try (FileOutputStream fileOut = new FileOutputStream(exportFileName)) {
            wb.write(fileOut);
            results = "true";
        } catch (IOException e) {
            results = "false";
            throw new HPSFException(e.getMessage());
        }
        return results;
    }

    /**
     * Applies one new bold style to each cell of row from index 0 up to getLastCellNum, which is
     * one past the last cell index. The row must have a cell at every index in that range, as the
     * header row built by createCell from 0 upward does. Each call adds a new style and a new font
     * to wb.
     */
    public static void makeRowBold(Workbook wb, Row row) {
        CellStyle style = wb.createCellStyle();
        Font font = wb.createFont();
        font.setBoldweight(Font.BOLDWEIGHT_BOLD);
        style.setFont(font);
        for (int i = 0; i < row.getLastCellNum(); i++) {
            row.getCell(i).setCellStyle(style);
        }
    }

    /**
     * Sets the title to tit followed by each path segment, with ">>" before each segment. For
     * example, tit "Sales" with path ["A", "B"] gives "Sales>>A>>B", and an empty path leaves tit
     * alone.
     */
    private void path_func() {
        String temp = tit;

        for (String s : path) {
            temp += ">>" + s;
        }
        title.setText(temp);

    }

    /**
     * Returns true as soon as the Wi-Fi network, the mobile network or the active network reports
     * connected, checked in that order. It returns false when none of them is connected or none
     * exists.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (net != null && net.isConnected()) {
            return true;
        }
        net = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (net != null && net.isConnected()) {
            return true;
        }
        NetworkInfo active = connectivity.getActiveNetworkInfo();

        if (active != null && active.isConnected()) {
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
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        // Setting Dialog Title
        alertDialog.setTitle(title);
        // Outside taps and the back key are both disabled, so the OK button is the only way to
        // close this dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting alert dialog icon
        if (status != null) alertDialog.setIcon((status) ? R.drawable.success : R.drawable.fail);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            // OK dismisses the dialog and then ends the whole process with System.exit(0), not
            // just this activity.
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                System.exit(0);
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }


}
