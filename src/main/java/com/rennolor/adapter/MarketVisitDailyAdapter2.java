/*
 * Shows each MarketVisit as a row of order value, collection value, date and remarks, reusing rows
 * through a holder kept in the view's tag. Items is the same list given to ArrayAdapter, so
 * getCount and getView read the list the caller supplied. sort_adpater swaps in new contents for
 * that list and asks the list view to redraw.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.MarketVisit;
import com.westerngroupmanager.R;

import java.util.ArrayList;
import java.util.List;

public class MarketVisitDailyAdapter2 extends ArrayAdapter<MarketVisit> {

	Context context;
	List<MarketVisit> Items;

	int layoutResourceId;
	String tempname;
	MarketVisit MarketVisit;
	int previousposition = -1;
	private final List<MarketVisit> Items_filter;
	private MarketVisitDailyAdapter2.ListviewHolder viewhold;

	public MarketVisitDailyAdapter2(Context context, int layoutResourceId,
			List<MarketVisit> Items) {
		super(context, layoutResourceId, Items);

		this.layoutResourceId = layoutResourceId;
		this.context = context;

		this.Items = Items;

		this.Items_filter = new ArrayList<MarketVisit>();
		this.Items_filter.addAll(Items);
	}

	public MarketVisitDailyAdapter2.ListviewHolder getViewhold() {
		return viewhold;
	}

	public void setViewhold(MarketVisitDailyAdapter2.ListviewHolder viewhold) {
		this.viewhold = viewhold;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	/**
	 * A row is inflated, and its four TextViews are cached in a holder set as the view's tag, only
	 * when convertView is null. Recycled rows reuse that holder, so every field is set again for
	 * each position to replace the previous item's text. The inflater cast needs the context to be
	 * an Activity.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		ListviewHolder viewhold = null;
		LayoutInflater inflater;

		if (row == null) {
			inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewhold = new ListviewHolder();
			viewhold.orderval = (TextView) row.findViewById(R.id.orderval);
			viewhold.colctnval = (TextView) row.findViewById(R.id.colctnval);
			viewhold.date = (TextView) row.findViewById(R.id.date);
			viewhold.remarks = (TextView) row.findViewById(R.id.remarks);

			row.setTag(viewhold);

		} else {
			viewhold = (ListviewHolder) row.getTag();
		}

		MarketVisit country = Items.get(position);

		viewhold.orderval.setText(country.getOrderValue());
		viewhold.colctnval.setText(country.getCollectionValue());
		viewhold.date.setText(country.getDate());
		viewhold.remarks.setText(country.getRemarks());

		return row;
	}

	/**
	 * searchvalue must be a separate list from Items, because Items is emptied first and then
	 * filled from it; otherwise nothing would be left to copy.
	 */
	public void sort_adpater(List<MarketVisit> searchvalue) {

		Items.clear();
		Items.addAll(searchvalue);

		Items_filter.clear();
		Items_filter.addAll(searchvalue);
		notifyDataSetChanged();
	}

	static class ListviewHolder {

		TextView orderval, colctnval, date, remarks;

	}

}
