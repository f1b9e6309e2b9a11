/*
 * Shows the amounts of a customer's outstanding invoices, one row per record, with three VAT
 * columns that appear only when the adapter is built with vat equal to 1. The caller's list backs
 * ArrayAdapter directly, and a snapshot of it is taken at construction. filter rebuilds the shared
 * list from that snapshot by invoice number. Tapping a row's LPO number opens a small popup
 * holding that number as its single action item.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolor.DataBase.CustomerOutstanding;
import com.rennolor.android.ActionItem;
import com.rennolor.android.QuickAction;
import com.westerngroupmanager.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerInvoiceAdapter2 extends ArrayAdapter<CustomerOutstanding>
{
    Context context;
    /**
     * vat is fixed for the adapter's lifetime. A value of 1 shows the trade discount, the amount
     * before VAT and the VAT amount on every row, and any other value hides them.
     */
    int layoutResourceId,vat;
    List<CustomerOutstanding> Items;
    private final List<CustomerOutstanding> Items_filter;

    public CustomerInvoiceAdapter2(Context context, int resource, List<CustomerOutstanding> objects,int vat)
    {
        super(context, resource, objects);
        this.layoutResourceId = resource;
        this.context = context;
        this.Items = objects;
        this.vat=vat;
        Items_filter = new ArrayList<CustomerOutstanding>();
        Items_filter.addAll(Items);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListviewHolder holder = null;
        if (convertView == null)
        {
            // This needs an Activity context, because the inflater comes from a cast.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();
            holder.LpoNo = (TextView)convertView.findViewById(R.id.invoice_lpo);
            holder.trade_discount= (TextView)convertView.findViewById(R.id.trade_discount);
            holder.amount_before_vat= (TextView)convertView.findViewById(R.id.amount_before_vat);
            holder.vat_amount= (TextView)convertView.findViewById(R.id.vat_amount);
            holder.Amount = (TextView)convertView.findViewById(R.id.invoice_amount);
            holder.Adjust = (TextView)convertView.findViewById(R.id.invoice_adjusted);
            holder.Balance = (TextView)convertView.findViewById(R.id.invoice_balance);
            holder.CumBalancea = (TextView)convertView.findViewById(R.id.invoice_cumbal);
            holder.agedDays = (TextView)convertView.findViewById(R.id.invoice_aged);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ListviewHolder)convertView.getTag();
        }
        CustomerOutstanding customerItem = Items.get(position);

        // Visibility is set on every bind, so a recycled row never keeps the other state. GONE
        // also removes the space those columns would take.
        if(vat==1){
            holder.trade_discount.setVisibility(View.VISIBLE);
            holder.amount_before_vat.setVisibility(View.VISIBLE);
            holder.vat_amount.setVisibility(View.VISIBLE);
        }else {
            holder.trade_discount.setVisibility(View.GONE);
            holder.amount_before_vat.setVisibility(View.GONE);
            holder.vat_amount.setVisibility(View.GONE);
        }

        // Leading zeros are dropped but a lone zero stays, so "00045" shows as "45" and "0" stays
        // "0".
        holder.LpoNo.setText(customerItem.getLpoNo().replaceFirst("^0+(?!$)", ""));
        holder.trade_discount.setText(customerItem.getTrade_disc());
        holder.amount_before_vat.setText(customerItem.getAmount_before_vat());
        holder.vat_amount.setText(customerItem.getVat_amount());
        holder.Amount.setText(customerItem.getAmount());
        holder.Adjust.setText(customerItem.getAdjust());
        holder.Balance.setText(customerItem.getBalance());
        holder.CumBalancea.setText(customerItem.getCumBalance());
        holder.agedDays.setText(customerItem.getAgedDays());
        // The listener reads the text from the tapped view at click time, so the popup shows the
        // zero-stripped number now in that row.
        holder.LpoNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView)v;
                ActionItem PDFLink = new ActionItem(1, tv.getText().toString());
                PDFLink.setSticky(true);
                // The popup is built with a vertical orientation and shown against the tapped
                // view.
                QuickAction qa = new QuickAction(context, LinearLayout.VERTICAL);
                qa.addActionItem(PDFLink);
                qa.show(v);
            }
        });
        return convertView;
    }
    /**
     * Matching is on the invoice number, not on the LPO number the row shows. The query is
     * upper-cased, stored numbers are compared as they are, and an empty query restores the full
     * snapshot.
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
        TextView LpoNo,trade_discount,amount_before_vat,vat_amount,Amount,Adjust,Balance,CumBalancea,agedDays;
    }
}
