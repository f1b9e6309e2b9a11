/*
 * Binds each MarketVisit in a list to a row that shows its area and customer name, and reuses
 * inflated rows through a holder kept in the view's tag. The list given to the constructor is kept
 * as Items and is also handed to ArrayAdapter, so getCount, getView and sort_adpater all work on
 * that one list. sort_adpater replaces the list's contents and triggers a redraw.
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

public class MarketVisitDailyAdapter1 extends ArrayAdapter<MarketVisit> {

	Context context;
	List<MarketVisit> Items;

	int layoutResourceId;
	String tempname;
	MarketVisit MarketVisit;
	int previousposition = -1;
	private final List<MarketVisit> Items_filter;
	private MarketVisitDailyAdapter1.ListviewHolder viewhold;

	public MarketVisitDailyAdapter1(Context context, int layoutResourceId,
			List<MarketVisit> Items) {
		super(context, layoutResourceId, Items);

		this.layoutResourceId = layoutResourceId;
		this.context = context;

		this.Items = Items;

		this.Items_filter = new ArrayList<MarketVisit>();
		this.Items_filter.addAll(Items);
	}

	public MarketVisitDailyAdapter1.ListviewHolder getViewhold() {
		return viewhold;
	}

	public void setViewhold(MarketVisitDailyAdapter1.ListviewHolder viewhold) {
		this.viewhold = viewhold;
	}

	@Override
	public int getCount() {
		return Items.size();
	}

	/**
	 * The context must be an Activity, because the layout inflater is taken from it. A new row is
	 * inflated, and its two TextViews are cached in a holder, only when no recycled row is
	 * offered; a recycled row gets its holder back from the tag and has both fields overwritten
	 * for the new position.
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
			viewhold.area = (TextView) row.findViewById(R.id.area);
			viewhold.customer = (TextView) row.findViewById(R.id.customer);

			row.setTag(viewhold);

		} else {
			viewhold = (ListviewHolder) row.getTag();
		}

		MarketVisit country = Items.get(position);

		viewhold.area.setText(country.getArea());
		viewhold.customer.setText(country.getName());

		return row;
	}

	/**
	 * Items is cleared before searchvalue is copied in, so passing the adapter's own list would
	 * leave it empty. notifyDataSetChanged then makes the list view show the full replacement.
	 */
	public void sort_adpater(List<MarketVisit> searchvalue) {

		Items.clear();
		Items.addAll(searchvalue);

		Items_filter.clear();
		Items_filter.addAll(searchvalue);
		notifyDataSetChanged();
	}

	static class ListviewHolder {

		TextView area, customer;

	}

}
