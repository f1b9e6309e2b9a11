/*
 * Shows detail rows for one employee's report (document date, customer name, document number and
 * total amount) and can narrow them by a code search. The constructor copies the incoming list
 * into Items_filter. filter rebuilds Items, the list ArrayAdapter displays and the caller's own
 * list, from that copy on every call, so successive searches do not build on each other.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.SaleOrderReportDetailed;
import com.westerngroupmanager.R;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderReportDetailedAdapter extends ArrayAdapter<SaleOrderReportDetailed> {
    Context context;
    List<SaleOrderReportDetailed> Items;
    int layoutResourceId;
    int layoutResourceIdChild;
    private final List<SaleOrderReportDetailed> Items_filter;
    public SaleOrderReportDetailedAdapter(Context context, int layoutResourceId,
                                          List<SaleOrderReportDetailed> Items) {
        super(context, layoutResourceId, Items);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Items = Items;
        this.Items_filter = new ArrayList<SaleOrderReportDetailed>();
        this.Items_filter.addAll(Items);
    }


    /**
     * Needs an Activity context for the inflater. Rows are inflated once and their four TextViews
     * are cached in the tag holder, then refilled for each position.
     */
    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ListviewHolder viewhold = null;
        LayoutInflater inflater;
        inflater = ((Activity) context).getLayoutInflater();


        if (v == null) {
            v = inflater.inflate(layoutResourceId, parent, false);
            viewhold = new ListviewHolder();
            viewhold.date = (TextView) v.findViewById(R.id.txtdate);
            viewhold.cusname = (TextView) v.findViewById(R.id.txtcustname);
            viewhold.cusno = (TextView) v.findViewById(R.id.txtdocno);
            viewhold.saleAmount = (TextView) v.findViewById(R.id.txttotamt);

            v.setTag(viewhold);

        } else {

            viewhold = (ListviewHolder) v.getTag();
        }

        final SaleOrderReportDetailed custOut = Items.get(position);
        viewhold.date.setText(custOut.getSod_documentdate());
        viewhold.cusname.setText(custOut.getSod_cusname());
        viewhold.cusno.setText(custOut.getSod_docno());
        viewhold.saleAmount.setText(custOut.getsod_toatalamount());

        return v;
    }


    /**
     * Items is cleared first, then refilled with the whole copy when charText is empty, or
     * otherwise with the entries whose code contains the upper-cased text. For example, "ab1"
     * becomes "AB1", which matches code "XAB12" but not "xab12", because only the query is
     * upper-cased. A null charText throws after Items has already been emptied.
     */
    public void filter(String charText) {
        Items.clear();
        if (charText.length() == 0) {
            Items.addAll(Items_filter);

        } else {
            for (SaleOrderReportDetailed detail : Items_filter) {
                if (detail.getSod_code().contains(charText.toUpperCase())) {
                    Items.add(detail);
                }
            }
        }
        notifyDataSetChanged();
    }


    static class ListviewHolder {
        TextView date;
        TextView cusname;
        TextView cusno;
        TextView saleAmount;
    }

}
