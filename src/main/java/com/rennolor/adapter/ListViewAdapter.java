package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.Customer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Customer picker list of the location finder and the market-visit screen. Each row is a single
 * TextView "name , area , id"; filter keeps the customers whose row text contains the typed
 * (lower-cased) text, so a picked row written back into the search field still matches itself.
 */
public class ListViewAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	private final List<Customer> customerlist;
	private final List<Customer> arraylist;

	public ListViewAdapter(Context context, List<Customer> customerlist) {
		mContext = context;
		inflater = ((Activity) context).getLayoutInflater();
		this.customerlist = new ArrayList<Customer>(customerlist);
		this.arraylist = new ArrayList<Customer>(customerlist);
	}

	@Override
	public int getCount() {
		return customerlist.size();
	}

	@Override
	public Customer getItem(int position) {
		return customerlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		if (row == null) {
			row = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		row.setText(label(customerlist.get(position)));
		return row;
	}

	private String label(Customer customer) {
		return customer.getName() + " , " + customer.getArea() + " , " + customer.getId();
	}

	public void filter(String charText) {
		customerlist.clear();
		if (charText.length() == 0) {
			customerlist.addAll(arraylist);
		} else {
			for (Customer customer : arraylist) {
				if (label(customer).toLowerCase(Locale.getDefault()).contains(charText)) {
					customerlist.add(customer);
				}
			}
		}
		notifyDataSetChanged();
	}

}
