/*
 * Shows a manager's sale order summary list and lets a detail list be loaded by report type. On
 * create, the company and manager ids are read from a private preferences file and passed to the
 * shared database helper on SplashScreenActivity, whose summary rows feed the first list. A
 * drop-down icon opens a dialog of four radio buttons. Each button queries the detail rows for its
 * own report code together with the static name and the company, and on a non-empty result closes
 * the dialog and binds a new detail adapter to the second list. The back icon restores the summary
 * panel and hides both icons.
 */
package com.tordalin;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolor.DataBase.SaleOrderReport;
import com.rennolor.DataBase.SaleOrderReportDetailed;
import com.rennolor.adapter.SaleOrderReportAdapters;
import com.rennolor.adapter.SaleOrderReportDetailedAdapter;
import com.westerngroupmanager.R;

import java.util.List;

public class SaleOrder_ReportActivity extends Activity {
    /**
     * Summary rows for the manager and company, read once in onCreate and handed to the first
     * list's adapter.
     */
    List<SaleOrderReport> saleOrderReports;
    /**
     * Static, so it keeps the last detail rows across instances of this activity. Every radio
     * button click replaces it, whether or not the result is empty.
     */
    public static List<SaleOrderReportDetailed> saleOrderReportsdetails_csl;
    String company;
    TextView conf_sales;
    TextView open_order;
    TextView open_delivery;
    TextView total_sale;
    /**
     * These static view references point at the views of the most recently created instance, since
     * onCreate reassigns them each time.
     */
    public static ListView ListView1;
    public static ListView Listview2;
    public static ImageView backbutton;
    public static ImageView img_drops;
    public static LinearLayout view1;
    public static LinearLayout view2;
    /**
     * This activity reads it but does not write it; every detail query uses its current value as
     * the second argument.
     */
    public static String name;
    public static SaleOrderReportDetailedAdapter detailedAdapter;


    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saloreport);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        view1 = (LinearLayout) findViewById(R.id.lView1);
        view2 = (LinearLayout) findViewById(R.id.lView2);
        ListView1 = (ListView) findViewById(R.id.listView1);
        Listview2 = (ListView) findViewById(R.id.listView2);
        conf_sales = (TextView) findViewById(R.id.confsale);
        open_order = (TextView) findViewById(R.id.openorder);
        open_delivery = (TextView) findViewById(R.id.opendeliv);
        total_sale = (TextView) findViewById(R.id.totalsaleorder);
        img_drops = (ImageView) findViewById(R.id.imglistbyy);
        // Both icons start hidden and are shown only after a detail query returns rows.
        backbutton.setVisibility(View.GONE);
        img_drops.setVisibility(View.GONE);

        // The company and manager ids come from this private preferences file, not the default
        // one; "0" is the fallback when a key is absent.
        SharedPreferences sp = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        company = sp.getString("COMPANY", "0");
        String regid = sp.getString("MANAGER", "0");
        // The query runs synchronously on the UI thread inside onCreate.
        saleOrderReports = SplashScreenActivity.dbHelper.selectSaleOrderReport(regid, company);

        // The company id is handed to the adapter alongside the rows.
        SaleOrderReportAdapters adde1 = new SaleOrderReportAdapters(this, R.layout.activity_saleorderreportlist, saleOrderReports, company);
        ListView1.setAdapter(adde1);

        // Returns to the summary by showing the first panel and hiding the second panel and both
        // icons.
        backbutton.setOnClickListener(view -> {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.GONE);
            backbutton.setVisibility(View.GONE);
            img_drops.setVisibility(View.GONE);
        });

        img_drops.setOnClickListener(view -> {
            // A new dialog is built on every click, so the radio buttons start unselected each
            // time.
            final Dialog dialog = new Dialog(SaleOrder_ReportActivity.this);

            dialog.setContentView(R.layout.customdialogforsalerreport);
            dialog.setTitle("Sales Detail Report On ?");
            dialog.setCancelable(true);

            final RadioButton rdConfirmed = (RadioButton) dialog.findViewById(R.id.rd_1);
            final RadioButton rdOpenDelivery = (RadioButton) dialog.findViewById(R.id.rd_2);
            final RadioButton rdOpenOrder = (RadioButton) dialog.findViewById(R.id.rd_3);
            final RadioButton rdTodaySales = (RadioButton) dialog.findViewById(R.id.rd_4);

            // The four handlers follow the same steps and differ only in the report code and the
            // toast text. On an empty result the dialog stays open, so another type can be tried.
            rdConfirmed.setOnClickListener(view1 -> {
                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper.selectSaleOrderReportDetail("CSL", name, company);
                // Only a non-empty result replaces the adapter. An empty result leaves the second
                // list showing its previous rows, even though the static field now holds the empty
                // list.
                if (saleOrderReportsdetails_csl.size() > 0) {
                    dialog.dismiss();
                    backbutton.setVisibility(View.VISIBLE);
                    img_drops.setVisibility(View.VISIBLE);
                    // A fresh adapter wraps the new rows rather than updating the existing one.
                    detailedAdapter = new SaleOrderReportDetailedAdapter(SaleOrder_ReportActivity.this, R.layout.saelreportdetailitem, saleOrderReportsdetails_csl);
                    Listview2.setAdapter(detailedAdapter);
                } else {
                    Toast.makeText(SaleOrder_ReportActivity.this, "Confirmed Sales Not Available", Toast.LENGTH_SHORT).show();
                }
            });

            rdOpenDelivery.setOnClickListener(view12 -> {
                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper.selectSaleOrderReportDetail("OOD", name, company);
                if (saleOrderReportsdetails_csl.size() > 0) {
                    dialog.dismiss();
                    backbutton.setVisibility(View.VISIBLE);
                    img_drops.setVisibility(View.VISIBLE);
                    detailedAdapter = new SaleOrderReportDetailedAdapter(SaleOrder_ReportActivity.this, R.layout.saelreportdetailitem, saleOrderReportsdetails_csl);
                    Listview2.setAdapter(detailedAdapter);
                } else {
                    Toast.makeText(SaleOrder_ReportActivity.this, "Open Delivery Not Available", Toast.LENGTH_SHORT).show();
                }
            });

            rdOpenOrder.setOnClickListener(view13 -> {
                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper.selectSaleOrderReportDetail("ODL", name, company);
                if (saleOrderReportsdetails_csl.size() > 0) {
                    dialog.dismiss();
                    backbutton.setVisibility(View.VISIBLE);
                    img_drops.setVisibility(View.VISIBLE);
                    detailedAdapter = new SaleOrderReportDetailedAdapter(SaleOrder_ReportActivity.this, R.layout.saelreportdetailitem, saleOrderReportsdetails_csl);
                    Listview2.setAdapter(detailedAdapter);
                } else {
                    Toast.makeText(SaleOrder_ReportActivity.this, "Open Order Not Available", Toast.LENGTH_SHORT).show();
                }
            });

            rdTodaySales.setOnClickListener(view14 -> {
                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper.selectSaleOrderReportDetail("TSC", name, company);
                if (saleOrderReportsdetails_csl.size() > 0) {
                    dialog.dismiss();
                    backbutton.setVisibility(View.VISIBLE);
                    img_drops.setVisibility(View.VISIBLE);
                    detailedAdapter = new SaleOrderReportDetailedAdapter(SaleOrder_ReportActivity.this, R.layout.saelreportdetailitem, saleOrderReportsdetails_csl);
                    Listview2.setAdapter(detailedAdapter);
                } else {
                    Toast.makeText(SaleOrder_ReportActivity.this, "Today's Order Not Available", Toast.LENGTH_SHORT).show();
                }
            });
            // The dialog is shown only after all four listeners are attached.
            dialog.show();
        });
    }
}
