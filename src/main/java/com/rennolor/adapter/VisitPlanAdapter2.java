/*
 * Shows one VisitPlan per row of the visit plan table as customer code, date and time. getView
 * inflates the given layout only when the ListView has no recycled row to hand back. A new row's
 * three TextViews are looked up once and kept in a ListviewHolder stored as the row's tag, and
 * later calls reuse that holder.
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
 * Right columns of the visit plan table: customer code, planned date and time of each plan, the
 * same columns the mailed sheet has.
 */
public class VisitPlanAdapter2 extends ArrayAdapter<VisitPlan> {

	Context context;
	List<VisitPlan> Items;
	int layoutResourceId;

	public VisitPlanAdapter2(Context context, int layoutResourceId,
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

		// convertView is null only for a fresh row; a recycled row already carries its holder in
		// the tag, so findViewById runs once per row view rather than on every scroll.
		if (row == null) {
			// The context must be an Activity for this cast.
			inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			viewhold = new ListviewHolder();
			viewhold.code = (TextView) row.findViewById(R.id.code);
			viewhold.date = (TextView) row.findViewById(R.id.date);
			viewhold.time = (TextView) row.findViewById(R.id.time);

			row.setTag(viewhold);

		} else {
			viewhold = (ListviewHolder) row.getTag();
		}

		// position is always below getCount(), which ArrayAdapter takes from this same list.
		VisitPlan plan = Items.get(position);

		viewhold.code.setText(plan.getCustomerCode());
		viewhold.date.setText(plan.getDate());
		viewhold.time.setText(plan.getTime());

		return row;
	}

	static class ListviewHolder {

		TextView code, date, time;

	}

}
