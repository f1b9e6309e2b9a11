/*
 * Shows PDC records as rows of document number, receipt date, cheque date, bank, cheque number and
 * amount, each text exactly as stored. The caller's list backs ArrayAdapter and is copied once
 * into a snapshot at construction. filter clears the shared list and refills it from that
 * snapshot, keeping records whose document number contains the upper-cased query. Rows are
 * recycled through a holder kept in each view's tag.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.PDC;
import com.westerngroupmanager.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerPDCAdapter extends ArrayAdapter<PDC>
{
    Context context;
    int layoutResourceId, vat;
    List<PDC> Items;
    private final List<PDC> Items_filter;
    private DateFormat outputFormat;
    private Date date_recp;
    private Date date_cheque;

    public CustomerPDCAdapter(Context context, int resource, List<PDC> objects)
    {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.Items = objects;
        this.vat=vat;
        Items_filter = new ArrayList<PDC>();
        Items_filter.addAll(Items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListviewHolder holder = null;
        if (convertView == null)
        {
            // An Activity context is needed, because its inflater is taken through a cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();
            holder.doc_num = (TextView)convertView.findViewById(R.id.doc_num);
            holder.recp_date= (TextView)convertView.findViewById(R.id.recp_date);
            holder.cheque_date= (TextView)convertView.findViewById(R.id.cheque_date);
            holder.bank_name = (TextView)convertView.findViewById(R.id.bank_name);
            holder.cheque_num = (TextView)convertView.findViewById(R.id.cheque_num);
            holder.cheque_amount = (TextView)convertView.findViewById(R.id.cheque_amount);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ListviewHolder)convertView.getTag();
        }
        // This reads from the shared list, which after a filter holds only the matching records,
        // so positions follow the filtered order.
        PDC customerItem = this.Items.get(position);

        holder.doc_num.setText(customerItem.getDoc_num());
        // Both dates are shown as the raw strings from the record, with no parsing or
        // reformatting.
        holder.recp_date.setText(customerItem.getReceipt_date());
        holder.cheque_date.setText(customerItem.getCheque_date());
        holder.bank_name.setText(customerItem.getBank_name());
        holder.cheque_num.setText(customerItem.getCheque_number());
        holder.cheque_amount.setText(customerItem.getCheque_amount());
        return convertView;
    }

    /**
     * An empty query restores every record from the snapshot. Otherwise "ab" is searched as "AB"
     * inside each document number as stored, and notifyDataSetChanged redraws the rows from the
     * updated list.
     */
    public void filter(String charText) {
        Items.clear();
        if (charText.length() == 0) {
            Items.addAll(Items_filter);
        }
        else
        {
            for (PDC wp : Items_filter) {
                if (wp.getDoc_num().contains(charText.toUpperCase()))
                {
                    Items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    static class ListviewHolder
    {
        TextView doc_num,recp_date,cheque_date,bank_name,cheque_num,cheque_amount;
    }
}
