/*
 * Fills each row of the given layout with the area and customer name of the MarketVisitSummary at
 * that position, reusing recycled rows through a holder kept in the row's tag.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.MarketVisitSummary;
import com.westerngroupmanager.R;

import java.util.List;

/**
 * Fixed left columns of the market visit summary: area and customer name of each summary row,
 * including the per-area and grand total rows.
 */
public class MarketVisitAdapter1 extends ArrayAdapter<MarketVisitSummary> {

	Context context;
	List<MarketVisitSummary> Items;
	int layoutResourceId;

	public MarketVisitAdapter1(Context context, int layoutResourceId,
			List<MarketVisitSummary> Items) {
		super(context, layoutResourceId, Items);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.Items = Items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ListviewHolder viewhold = null;
		LayoutInflater inflater;

		// Only a newly inflated row looks up its two TextViews; a recycled row gets them back from
		// the tag set below, so both are set on every bind.
		if (row == null) {
			// The context must be an Activity, or this cast fails.
			inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewhold = new ListviewHolder();
			viewhold.area = (TextView) row.findViewById(R.id.area);
			viewhold.customer = (TextView) row.findViewById(R.id.customer);

			row.setTag(viewhold);

		} else {
			viewhold = (ListviewHolder) row.getTag();
		}

		// The row reads from the list handed to the constructor, by the same position the list
		// view asks for.
		MarketVisitSummary summary = Items.get(position);

		viewhold.area.setText(summary.getArea());
		viewhold.customer.setText(summary.getCustomerName());

		return row;
	}

	static class ListviewHolder {

		TextView area, customer;

	}

}
