/*
 * Binds each MarketVisitSummary to a row of the scrolling half of the market-visit table, copying
 * its values into nineteen TextViews. A holder finds those views once per inflated row and is kept
 * in the row's tag, so a recycled row only needs refilling. Items is the list handed to
 * ArrayAdapter, so getCount and getView read the same data.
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
 * Scrolling columns of the market visit summary: visit and order counts, order, collection and
 * outstanding values, the thirteen monthly sales (Y1..Y13) and the total, in the order of the
 * header of activity_marketvisitreport.
 */
public class MarketVisitAdapter2 extends ArrayAdapter<MarketVisitSummary> {

	Context context;
	List<MarketVisitSummary> Items;
	int layoutResourceId;

	/**
	 * The layout must contain all nineteen ids; a missing one leaves a null holder field that
	 * throws on the first bind.
	 */
	public MarketVisitAdapter2(Context context, int layoutResourceId,
			List<MarketVisitSummary> Items) {
		super(context, layoutResourceId, Items);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.Items = Items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A non-null convertView is a row this adapter inflated earlier, so its tag is a
		// ListviewHolder.
		View row = convertView;
		ListviewHolder viewhold = null;
		LayoutInflater inflater;

		if (row == null) {
			// The context must be an Activity for this cast.
			inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewhold = new ListviewHolder();
			viewhold.noofvisit = (TextView) row.findViewById(R.id.noofvisit);
			viewhold.nooforder = (TextView) row.findViewById(R.id.nooforder);
			viewhold.orderval = (TextView) row.findViewById(R.id.orderval);
			viewhold.colctnval = (TextView) row.findViewById(R.id.colctnval);
			viewhold.outstdng = (TextView) row.findViewById(R.id.outstdng);
			viewhold.y1 = (TextView) row.findViewById(R.id.y1);
			viewhold.y2 = (TextView) row.findViewById(R.id.y2);
			viewhold.y3 = (TextView) row.findViewById(R.id.y3);
			viewhold.y4 = (TextView) row.findViewById(R.id.y4);
			viewhold.y5 = (TextView) row.findViewById(R.id.y5);
			viewhold.y6 = (TextView) row.findViewById(R.id.y6);
			viewhold.y7 = (TextView) row.findViewById(R.id.y7);
			viewhold.y8 = (TextView) row.findViewById(R.id.y8);
			viewhold.y9 = (TextView) row.findViewById(R.id.y9);
			viewhold.y10 = (TextView) row.findViewById(R.id.y10);
			viewhold.y11 = (TextView) row.findViewById(R.id.y11);
			viewhold.y12 = (TextView) row.findViewById(R.id.y12);
			viewhold.y13 = (TextView) row.findViewById(R.id.y13);
			viewhold.total = (TextView) row.findViewById(R.id.total);

			row.setTag(viewhold);

		} else {
			viewhold = (ListviewHolder) row.getTag();
		}

		// position runs from 0 to getCount() - 1 and indexes Items directly.
		MarketVisitSummary summary = Items.get(position);

		// Every field is set on each bind, so a recycled row keeps nothing from the summary it
		// showed before.
		viewhold.noofvisit.setText(summary.getNoofVisit());
		viewhold.nooforder.setText(summary.getNoofOrder());
		viewhold.orderval.setText(summary.getOrderValue());
		viewhold.colctnval.setText(summary.getCollectionValue());
		viewhold.outstdng.setText(summary.getOutstanding());
		viewhold.y1.setText(summary.getY1());
		viewhold.y2.setText(summary.getY2());
		viewhold.y3.setText(summary.getY3());
		viewhold.y4.setText(summary.getY4());
		viewhold.y5.setText(summary.getY5());
		viewhold.y6.setText(summary.getY6());
		viewhold.y7.setText(summary.getY7());
		viewhold.y8.setText(summary.getY8());
		viewhold.y9.setText(summary.getY9());
		viewhold.y10.setText(summary.getY10());
		viewhold.y11.setText(summary.getY11());
		viewhold.y12.setText(summary.getY12());
		viewhold.y13.setText(summary.getY13());
		viewhold.total.setText(summary.getTotal());

		return row;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ListviewHolder {

		TextView noofvisit, nooforder, orderval, colctnval, outstdng;
		TextView y1, y2, y3, y4, y5, y6, y7, y8, y9, y10, y11, y12, y13, total;

	}

}
