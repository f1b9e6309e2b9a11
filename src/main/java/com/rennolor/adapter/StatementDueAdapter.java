/*
 * Lists customer outstanding entries with invoice date, customer, invoice number, a reference,
 * amount, adjusted, balance and aged days, all shown as their stored strings. A row whose customer
 * name is "Total" leaves its date blank. filter narrows the list by customer name, rebuilding from
 * a copy taken at construction. Tapping the name or reference cell shows that value in a toast.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolor.DataBase.CustomerOutstanding;
import com.westerngroupmanager.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StatementDueAdapter extends ArrayAdapter<CustomerOutstanding> {

	Context context;
	List<CustomerOutstanding> Items;
	int layoutResourceId;

	private final List<CustomerOutstanding> Items_filter;

	Date date;
	DateFormat outputFormat;

	public StatementDueAdapter(Context context, int layoutResourceId,
			List<CustomerOutstanding> items) {
		// The base adapter and Items share the caller's list, so filter's clear and add change
		// what getCount and getItem return, and change the caller's list too.
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.Items = items;
		Items_filter = new ArrayList<CustomerOutstanding>();
		Items_filter.addAll(Items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// custOut comes from getItem and item from Items. Both index the same list, so they are
		// the same entry; the listeners capture custOut.
		final CustomerOutstanding custOut = getItem(position);
		View rowView = convertView;
		ListviewHolder viewHolder;
		if (rowView == null) {
			// Requires the context to be an Activity; any other Context makes this cast throw
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater
					.inflate(layoutResourceId, parent, false);
			viewHolder = new ListviewHolder();

			viewHolder.invdate = (TextView) rowView
					.findViewById(R.id.invoice_date);
			viewHolder.name = (TextView) rowView.findViewById(R.id.name);

			viewHolder.invoiceNo = (TextView) rowView
					.findViewById(R.id.invoice_no);
			
			viewHolder.creditdays = (TextView) rowView
					.findViewById(R.id.creditdays);
			
			viewHolder.Amount = (TextView) rowView
					.findViewById(R.id.invoice_amount);
			
			viewHolder.Adjust = (TextView) rowView
					.findViewById(R.id.invoice_adjusted);
			viewHolder.Balance = (TextView) rowView
					.findViewById(R.id.invoice_balance);
			viewHolder.agedDays = (TextView) rowView
					.findViewById(R.id.invoice_aged);

			
			rowView.setTag(viewHolder);
		}

		else
			viewHolder = (ListviewHolder) rowView.getTag();

		CustomerOutstanding item = Items.get(position);

		if (custOut.getCusname().equals("Total")) {

			viewHolder.invdate.setText("");

		} else {

			viewHolder.invdate.setText(item.getInvoiceDate());
		}

		viewHolder.name.setText(item.getCusname());

		viewHolder.invoiceNo.setText(item.getInvoiceNo());
		
		// The creditdays cell is filled from getLpoNo, and tapping it toasts the same value.
		viewHolder.creditdays.setText(item.getLpoNo());

		viewHolder.Amount.setText(item.getAmount());
		
		viewHolder.Adjust.setText(item.getAdjust());

		viewHolder.Balance.setText(item.getBalance());

		viewHolder.agedDays.setText(item.getAgedDays());
	

		viewHolder.name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Toast.makeText(context, custOut.getCusname(), Toast.LENGTH_LONG).show();
				
			}
		});
		viewHolder.creditdays.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			Toast.makeText(context, custOut.getLpoNo(), Toast.LENGTH_LONG).show();
				
			}
		});
		return rowView;

	
		
		
	}

	/**
	 * Empty text restores every snapshot entry. Otherwise the test is a case-sensitive substring
	 * check of the name against the upper-cased text, so typing "ab" matches "XABY" but not
	 * "Xaby".
	 */
	public void filter(String charText) {
		Items.clear();
		if (charText.length() == 0) {
			Items.addAll(Items_filter);
		} else {
			for (CustomerOutstanding cust_data : Items_filter) {
				if (cust_data.getCusname().contains(
						charText.toUpperCase())) {
					Items.add(cust_data);
				}
			}
		}
		notifyDataSetChanged();
	}

	static class ListviewHolder {

		TextView invdate;
		TextView name;
		TextView invoicetype;
		TextView invoiceNo;
		TextView creditdays,Amount,Adjust,Balance,CumBalancea,agedDays;
		

	}

}
