/*
 * Binds a list of sale orders to list rows, showing each order's customer name, order number and
 * amount. Each newly inflated row has its three text views looked up once and kept in a holder
 * stored as the row's tag, so a recycled row reuses them without searching again.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.SaleOrder;
import com.westerngroupmanager.R;

import java.util.List;

public class SaleOrderWithdDateAdapter extends ArrayAdapter<SaleOrder> {

	Context context;
	List<SaleOrder> Items;

	float total_ = 0;

	public SaleOrderWithdDateAdapter(Context context, List<SaleOrder> items) {

		super(context, R.layout.saleorder_with_date_list, items);
		this.context = context;
		this.Items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ListviewHolder viewHolder;
		if (rowView == null) {
			// The cast requires the context given to the constructor to be an Activity; any other
			// Context throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.saleorder_with_date_list,
					parent, false);
			viewHolder = new ListviewHolder();

			viewHolder.cust_name = (TextView) rowView
					.findViewById(R.id.so_cust_name);
			viewHolder.so_number = (TextView) rowView
					.findViewById(R.id.so_so_number);
			viewHolder.so_amount = (TextView) rowView
					.findViewById(R.id.so_amount);
			

			rowView.setTag(viewHolder);
		}

		else
			viewHolder = (ListviewHolder) rowView.getTag();

		// Indexes the constructor's list directly instead of calling getItem; this is the same
		// list the ArrayAdapter base was given, so a position valid for getCount is valid here.
		SaleOrder item = Items.get(position);
		viewHolder.cust_name.setText(item.getCustomer_name());
		viewHolder.so_number.setText(item.getSaleorder_num());
		// The amount is shown with two decimals, so 12.5 shows as "12.50".
		viewHolder.so_amount.setText(String.format("%.2f", item.getAmount()));
	

		return rowView;
	}

	static class ListviewHolder {

		TextView cust_name;
		TextView so_number;
		TextView so_amount;

	}

}
