/*
 * Lists a customer's outstanding invoices as rows of date, type and number, with a filter by
 * invoice number. The caller's list is handed to ArrayAdapter as its backing list and is also
 * copied once into a snapshot. filter clears that shared list and refills it from the snapshot, so
 * the rows and the caller's list change together. Dates arrive as year-month-day text and are
 * shown as day-month-year.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.CustomerOutstanding;
import com.westerngroupmanager.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerInvoiceAdapter1 extends ArrayAdapter<CustomerOutstanding>
{
    Context context;
    int layoutResourceId;
    List<CustomerOutstanding> Items;
    private final List<CustomerOutstanding> Items_filter;
    private DateFormat outputFormat;
    private Date date;

    public CustomerInvoiceAdapter1(Context context, int resource, List<CustomerOutstanding> objects)
    {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.Items = objects;
        Items_filter = new ArrayList<CustomerOutstanding>();
        Items_filter.addAll(Items);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ListviewHolder holder = null;
        if (convertView == null)
        {
            // The context must be an Activity, because its inflater is taken through a cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
           holder = new ListviewHolder();
           holder.invdate = (TextView)convertView.findViewById(R.id.invoice_date);
           holder.invoicetype = (TextView)convertView.findViewById(R.id.invoice_type);
            holder.invoiceNo = (TextView)convertView.findViewById(R.id.invoice_no);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ListviewHolder)convertView.getTag();
        }
        CustomerOutstanding customerItem = Items.get(position);
        // Clear the previous row's date so an unparsable date shows empty
        date = null;
        try{
            // The formats are built on each bind. A value whose leading part fits yyyy-MM-dd
            // parses even with trailing text, and one that does not fit leaves date null.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            date = inputFormat.parse(customerItem.getInvoiceDate());
        }catch (ParseException e) {
            e.printStackTrace();
        }
        // outputFormat is used only when parsing succeeded, which is also the only case in which
        // date is non-null.
        if(date!=null) {
            holder.invdate.setText(outputFormat.format(date));
        }
        else
        {
            holder.invdate.setText("");
        }
        holder.invoicetype.setText(customerItem.getInvoicetype());
        holder.invoiceNo.setText(customerItem.getInvoiceNo());
        return convertView;
    }
    /**
     * Upper-cases the query and looks for it anywhere in the stored invoice number. An empty query
     * brings back every row from the snapshot.
     */
    public void filter(String charText) {
        Items.clear();
        if (charText.length() == 0) {
            Items.addAll(Items_filter);
        }
        else
        {
            for (CustomerOutstanding wp : Items_filter) {
                if (wp.getInvoiceNo().contains(charText.toUpperCase()))
                {
                    Items.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
    static class ListviewHolder
    {
        TextView invdate,invoicetype,invoiceNo;
    }
}
