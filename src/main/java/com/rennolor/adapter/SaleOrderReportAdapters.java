/*
 * Lists one sales summary row per employee and lets the user open a detail list for that employee.
 * A row whose employee name is "Total" is coloured differently and opens nothing when tapped; any
 * other row opens a dialog with four radio buttons. Each button queries
 * SplashScreenActivity.dbHelper with its own report code, the employee id and the company. When
 * the result is non-empty, the button switches views on SaleOrder_ReportActivity and sets a
 * SaleOrderReportDetailedAdapter on its Listview2. All of that screen state is reached through
 * static fields of SaleOrder_ReportActivity, so those fields must be set before a row is tapped.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolor.DataBase.SaleOrderReport;
import com.rennolor.DataBase.SaleOrderReportDetailed;
import com.rennolor.android.ActionItem;
import com.rennolor.android.QuickAction;
import com.westerngroupmanager.R;
import com.tordalin.SaleOrder_ReportActivity;
import com.tordalin.SplashScreenActivity;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderReportAdapters extends ArrayAdapter<SaleOrderReport> {
    Context context;
    List<SaleOrderReport> Items;
    SharedPreferences sharedPreferences;
    /**
     * Holds the result of the most recent detail query from whichever radio button was pressed,
     * and is the list handed to the detail adapter.
     */
    List<SaleOrderReportDetailed> saleOrderReportsdetails_csl;
    int layoutResourceId;
    TextView tx;

    /**
     * Replaced with a new adapter on each successful query rather than updated in place.
     */
    SaleOrderReportDetailedAdapter detailedAdapter;
    /**
     * Company value passed unchanged as the third argument of every detail query.
     */
    String company;

    private final List<SaleOrderReport> Items_filter;
    public SaleOrderReportAdapters(Context context, int layoutResourceId,
                                   List<SaleOrderReport> Items,String company) {
        super(context, layoutResourceId, Items);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Items = Items;


        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        this.Items_filter = new ArrayList<SaleOrderReport>();
        this.Items_filter.addAll(Items);
        this.company = company;
    }

    /**
     * getCount and getItem read Items, the same list handed to ArrayAdapter, so changes the caller
     * makes to that list show after notifyDataSetChanged.
     */
    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public SaleOrderReport getItem(int position) {
        return Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The context must be an Activity, because the inflater is taken from it; the inflater is
     * fetched on every call, even when a recycled row is reused.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ListviewHolder viewhold = null;
        LayoutInflater inflater;
        inflater = ((Activity) context).getLayoutInflater();

        // A new row caches its eight TextViews in a holder kept as the view's tag, and recycled
        // rows get that holder back from the tag.
        if (v == null) {
            v = inflater.inflate(layoutResourceId, parent, false);
            viewhold = new ListviewHolder();
            viewhold.Empid = (TextView) v.findViewById(R.id.empid);
            viewhold.Target = (TextView) v.findViewById(R.id.target);
            viewhold.confirmedsales = (TextView) v.findViewById(R.id.confirmedsales);
            viewhold.opendelivery = (TextView) v.findViewById(R.id.opendel);
            viewhold.totalsale = (TextView) v.findViewById(R.id.totals);
            viewhold.Acieved = (TextView) v.findViewById(R.id.achieved);
            viewhold.openorder = (TextView) v.findViewById(R.id.openorder);
            viewhold.TodayssaleOrder = (TextView) v.findViewById(R.id.todayssale);

            v.setTag(viewhold);

        } else {

            viewhold = (ListviewHolder) v.getTag();
        }

        // Any exception while binding, such as a null employee name reaching equals, is caught and
        // ignored. The row is then returned with whatever text and listeners it already had.
        try {


            final SaleOrderReport custOut = Items.get(position);

            // Both branches set the colour of every field because rows are recycled. Without that
            // reset, a row that once showed the "Total" line would keep its colour when reused for
            // an employee.
            if(!custOut.getSo_emp_name().equals("Total")){
                viewhold.Empid.setTextColor(Color.parseColor("#000000"));
                viewhold.Target.setTextColor(Color.parseColor("#000000"));
                viewhold.confirmedsales.setTextColor(Color.parseColor("#000000"));
                viewhold.opendelivery.setTextColor(Color.parseColor("#000000"));
                viewhold.totalsale.setTextColor(Color.parseColor("#000000"));
                viewhold.Acieved.setTextColor(Color.parseColor("#000000"));
                viewhold.openorder.setTextColor(Color.parseColor("#000000"));
                viewhold.TodayssaleOrder.setTextColor(Color.parseColor("#000000"));
            }else {
                viewhold.Empid.setTextColor(Color.parseColor("#004e9a"));
                viewhold.Target.setTextColor(Color.parseColor("#004e9a"));
                viewhold.confirmedsales.setTextColor(Color.parseColor("#004e9a"));
                viewhold.opendelivery.setTextColor(Color.parseColor("#004e9a"));
                viewhold.totalsale.setTextColor(Color.parseColor("#004e9a"));
                viewhold.Acieved.setTextColor(Color.parseColor("#004e9a"));
                viewhold.openorder.setTextColor(Color.parseColor("#004e9a"));
                viewhold.TodayssaleOrder.setTextColor(Color.parseColor("#004e9a"));
            }


            viewhold.Empid.setText(custOut.getSo_emp_name());
            viewhold.Target.setText(custOut.getSo_emp_target());
            viewhold.confirmedsales.setText(custOut.getSo_confirmed_sales());
            viewhold.opendelivery.setText(custOut.getSo_opendelivery());
            viewhold.totalsale.setText(custOut.getSo_totalsales());
            viewhold.Acieved.setText(custOut.getSo_achieved());
            viewhold.openorder.setText(custOut.getSo_openorder());
            viewhold.TodayssaleOrder.setText(custOut.getSo_todaysorder());


            // The employee cell has its own click listener, so a tap there handles the click in
            // the cell and shows a QuickAction popup, anchored to the cell, instead of the row's
            // dialog. The popup holds one sticky ActionItem with the cell's full text.
            viewhold.Empid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView) v;
                    ActionItem Images = new ActionItem(1, tv.getText().toString());
                    Images.setSticky(true);
                    QuickAction qa = new QuickAction(context, LinearLayout.VERTICAL);
                    qa.addActionItem(Images);
                    qa.show(v);

                }
            });

            // The row listener is set again on each bind and captures custOut for this position,
            // so a recycled row opens the dialog for the item it now shows.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(custOut.getSo_emp_name().equals("Total")){
                        // the totals row has no detail report
                    }else {


                        final Dialog dialog = new Dialog(context);

                        dialog.setContentView(R.layout.customdialogforsalerreport);

                        // The title puts the employee id in brackets before the name; for example,
                        // id 12 and name North give "(12)North'S Sales Detail Report On ?".
                        dialog.setTitle("(" + custOut.getSo_emp_id() + ")" + custOut.getSo_emp_name() + "'S Sales Detail Report On ?");
                        dialog.setCancelable(true);


                        // The buttons rd_1 to rd_4 map to the report codes "CSL", "OOD", "ODL" and
                        // "TSC", in that order. Their handlers differ only in that code and in the
                        // toast shown when nothing is found.
                        final RadioButton radio = (RadioButton) dialog.findViewById(R.id.rd_1);
                        final RadioButton radio1 = (RadioButton) dialog.findViewById(R.id.rd_2);
                        final RadioButton radio2 = (RadioButton) dialog.findViewById(R.id.rd_3);
                        final RadioButton radio3 = (RadioButton) dialog.findViewById(R.id.rd_4);


                        radio.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // name is set to the employee id before the query, so it changes
                                // even when the query returns nothing and the dialog stays open.
                                SaleOrder_ReportActivity.name = custOut.getSo_emp_id();
                                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper
                                        .selectSaleOrderReportDetail("CSL", custOut.getSo_emp_id(),company);


                                // The dialog is dismissed only when rows were found. On an empty
                                // result it stays open and shows a toast, so another report can be
                                // chosen.
                                if (saleOrderReportsdetails_csl.size() > 0) {
                                    dialog.dismiss();

                                    // Shows backbutton and img_drops and hides view1 in favour of
                                    // view2 on the report screen, then gives Listview2 a fresh
                                    // detail adapter over the rows just read.
                                    SaleOrder_ReportActivity.backbutton.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.img_drops.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.view1.setVisibility(View.GONE);
                                    SaleOrder_ReportActivity.view2.setVisibility(View.VISIBLE);
                                    detailedAdapter = new SaleOrderReportDetailedAdapter(
                                            context,
                                            R.layout.saelreportdetailitem,
                                            saleOrderReportsdetails_csl);

                                    SaleOrder_ReportActivity.Listview2.setAdapter(detailedAdapter);

                                } else {

                                    Toast.makeText(context, "Confirmed Sales Not Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        radio1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SaleOrder_ReportActivity.name = custOut.getSo_emp_id();
                                // Same flow as the first button, using the code "OOD".
                                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper
                                        .selectSaleOrderReportDetail("OOD", custOut.getSo_emp_id(), company);


                                if (saleOrderReportsdetails_csl.size() > 0) {
                                    dialog.dismiss();

                                    SaleOrder_ReportActivity.backbutton.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.img_drops.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.view1.setVisibility(View.GONE);
                                    SaleOrder_ReportActivity.view2.setVisibility(View.VISIBLE);
                                    detailedAdapter = new SaleOrderReportDetailedAdapter(
                                            context,
                                            R.layout.saelreportdetailitem,
                                            saleOrderReportsdetails_csl);

                                    SaleOrder_ReportActivity.Listview2.setAdapter(detailedAdapter);

                                } else {

                                    Toast.makeText(context, "Open Delivery Not Available", Toast.LENGTH_SHORT).show();
                                }

                            }
                        });

                        radio2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SaleOrder_ReportActivity.name = custOut.getSo_emp_id();
                                // Same flow as the first button, using the code "ODL".
                                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper
                                        .selectSaleOrderReportDetail("ODL", custOut.getSo_emp_id(),company);


                                if (saleOrderReportsdetails_csl.size() > 0) {
                                    dialog.dismiss();

                                    SaleOrder_ReportActivity.backbutton.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.img_drops.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.view1.setVisibility(View.GONE);
                                    SaleOrder_ReportActivity.view2.setVisibility(View.VISIBLE);
                                    detailedAdapter = new SaleOrderReportDetailedAdapter(
                                            context,
                                            R.layout.saelreportdetailitem,
                                            saleOrderReportsdetails_csl);

                                    SaleOrder_ReportActivity.Listview2.setAdapter(detailedAdapter);

                                } else {

                                    Toast.makeText(context, "Open Order Not Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        radio3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                SaleOrder_ReportActivity.name = custOut.getSo_emp_id();
                                // Same flow as the first button, using the code "TSC".
                                saleOrderReportsdetails_csl = SplashScreenActivity.dbHelper.
                                        selectSaleOrderReportDetail("TSC", custOut.getSo_emp_id(),company);


                                if (saleOrderReportsdetails_csl.size() > 0) {
                                    dialog.dismiss();

                                    SaleOrder_ReportActivity.backbutton.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.img_drops.setVisibility(View.VISIBLE);
                                    SaleOrder_ReportActivity.view1.setVisibility(View.GONE);
                                    SaleOrder_ReportActivity.view2.setVisibility(View.VISIBLE);
                                    detailedAdapter = new SaleOrderReportDetailedAdapter(
                                            context,
                                            R.layout.saelreportdetailitem,
                                            saleOrderReportsdetails_csl);

                                    SaleOrder_ReportActivity.Listview2.setAdapter(detailedAdapter);

                                } else {

                                    Toast.makeText(context, "Today's Order Not Available", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });


                        // The dialog is shown only after all four listeners are attached.
                        // setCancelable(true) lets the back key close it without a choice, which
                        // leaves the report screen unchanged.
                        dialog.show();

                    }

                }

            });


        } catch (Exception e) {
        }

        // v is returned even when binding threw, so the list still gets a view for this position.
        return v;
    }


    /**
     * Caches the eight TextViews of one summary row so findViewById runs only once per inflated
     * row.
     */
    static class ListviewHolder {
        TextView Empid;
        TextView Target;
        TextView confirmedsales;
        TextView opendelivery;
        TextView totalsale;
        TextView Acieved;
        TextView openorder;
        TextView TodayssaleOrder;

    }

}
