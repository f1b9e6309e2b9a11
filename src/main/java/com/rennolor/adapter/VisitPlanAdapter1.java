/*
 * Fills the fixed left columns of the visit plan table, writing each VisitPlan's area and name
 * into a row, with a holder kept in the row tag so recycled rows skip findViewById.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.VisitPlan;
import com.westerngroupmanager.R;

import java.util.List;

/**
 * Left columns of the visit plan table: area and customer name of each plan.
 */
public class VisitPlanAdapter1 extends ArrayAdapter<VisitPlan> {

	Context context;
	List<VisitPlan> Items;
	int layoutResourceId;

	public VisitPlanAdapter1(Context context, int layoutResourceId,
			List<VisitPlan> Items) {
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

		if (row == null) {
			// The context must be an Activity for this cast.
			inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewhold = new ListviewHolder();
			viewhold.area = (TextView) row.findViewById(R.id.area);
			viewhold.customer = (TextView) row.findViewById(R.id.customer);

			row.setTag(viewhold);

		} else {
			viewhold = (ListviewHolder) row.getTag();
		}

		VisitPlan plan = Items.get(position);

		// Both texts are set on every bind, replacing what a reused row showed for an earlier
		// plan.
		viewhold.area.setText(plan.getArea());
		viewhold.customer.setText(plan.getName());

		return row;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ListviewHolder {

		TextView area, customer;

	}

}
