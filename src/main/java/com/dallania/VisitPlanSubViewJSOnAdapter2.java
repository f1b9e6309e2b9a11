/*
 * Shows one row per JSON visit record: area, overdue, expected collection and sale, order and
 * collection values, planned date, date in and out, distances in and out to two decimals, time
 * difference, remarks, and the planned and visited values. getView inflates a row only when none
 * is recycled and caches its fifteen TextViews in a ListviewHolder kept as the row's tag. It fills
 * them from the object at that position and attaches tap handlers that show a view's text in a
 * QuickAction popup. Refresh replaces the contents of the constructor's list and redraws.
 */
package com.dallania;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolor.android.ActionItem;
import com.rennolor.android.QuickAction;
import com.westerngroupmanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitPlanSubViewJSOnAdapter2 extends ArrayAdapter<JSONObject> {

	Context context;
	int layoutResourceId;
	/**
	 * Same list object as given to super; getCount and getView read it, and Refresh changes it in
	 * place.
	 */
	List<JSONObject> Items = null;

	public VisitPlanSubViewJSOnAdapter2(Context context, int layoutResourceId,
			List<JSONObject> Items) {
		super(context, layoutResourceId, Items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.Items = Items;
	}

	public int getCount() {
		return this.Items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ListviewHolder holder = null;
		if (row == null) {
			// Requires an Activity as context, or the cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ListviewHolder();
			holder.txt_area = (TextView) row.findViewById(R.id.txt_area);
			holder.txt_overdue = (TextView) row.findViewById(R.id.txt_overdue);
			holder.txt_exp_collection = (TextView) row
					.findViewById(R.id.txt_exp_collection);
			holder.txt_exp_sale = (TextView) row.findViewById(R.id.txt_exp_sale);
			holder.txt_order_value = (TextView) row
					.findViewById(R.id.txt_order_value);
			holder.txt_collection_value = (TextView) row
					.findViewById(R.id.txt_collection_value);
			holder.txt_palnned_date = (TextView) row
					.findViewById(R.id.txt_palnned_date);
			holder.txt_datein = (TextView) row.findViewById(R.id.txt_datein);
			holder.txt_dateout = (TextView) row.findViewById(R.id.txt_dateout);
			holder.txt_distancein = (TextView) row
					.findViewById(R.id.txt_distancein);
			holder.txt_distanceout = (TextView) row
					.findViewById(R.id.txt_distanceout);
			holder.txt_tim_diff = (TextView) row.findViewById(R.id.txt_tim_diff);
			holder.txt_remarks = (TextView) row.findViewById(R.id.txt_remarks);
			holder.visited = (TextView) row.findViewById(R.id.visited);
			holder.planned = (TextView) row.findViewById(R.id.planned);

			row.setTag(holder);
		} else {
			// A recycled row reuses the holder set at inflation, so its views are not looked up
			// again.
			holder = (ListviewHolder) row.getTag();
		}
		JSONObject data = Items.get(position);
		// blanked first, so a row that lacks a key shows no other row's values
		for (TextView view : new TextView[]{holder.txt_area, holder.txt_overdue, holder.txt_exp_collection, holder.txt_exp_sale,
				holder.txt_order_value, holder.txt_collection_value, holder.txt_palnned_date, holder.txt_datein, holder.txt_dateout,
				holder.txt_distancein, holder.txt_distanceout, holder.txt_tim_diff, holder.txt_remarks, holder.planned, holder.visited})
			view.setText("");

		try {

			// missing values arrive as the literal string "null" and are shown empty
			holder.txt_area.setText(data.getString("area_name"));
			// A key absent from the object, unlike one holding null, makes getString throw, which
			// leaves this field and every later one blank. area_name has no null check, so a null
			// area shows as the text "null".
			if (data.getString("overdue").equals("null"))
				holder.txt_overdue.setText("");
			else
				holder.txt_overdue.setText(data.getString("overdue"));

			if (data.getString("exp_collection").equals("null"))
				holder.txt_exp_collection.setText("");
			else
				holder.txt_exp_collection.setText(data.getString("exp_collection"));

			if (data.getString("exp_sale").equals("null"))
				holder.txt_exp_sale.setText("");
			else
				holder.txt_exp_sale.setText(data.getString("exp_sale"));

			if (data.getString("visitdate").equals("null"))
				holder.txt_palnned_date.setText("");
			else
				holder.txt_palnned_date.setText(data.getString("visitdate"));

			if (data.getString("order").equals("null"))
				holder.txt_order_value.setText("");
			else
				holder.txt_order_value.setText(data.getString("order"));

			if (data.getString("collection").equals("null"))
				holder.txt_collection_value.setText("");
			else
				holder.txt_collection_value.setText(data.getString("collection"));

			if (data.getString("date_in").equals("null"))
				holder.txt_datein.setText("");
			else
				holder.txt_datein.setText(data.getString("date_in"));

			if (data.getString("date_out").equals("null"))
				holder.txt_dateout.setText("");
			else
				holder.txt_dateout.setText(data.getString("date_out"));

			// Non-null distances are read again as numbers, so 3.5 shows as "3.50" in the default
			// locale's format, and a non-numeric string throws here.
			if (data.getString("distance_in").equals("null"))
				holder.txt_distancein.setText("");
			else
				holder.txt_distancein.setText(String.format("%.2f",data.getDouble("distance_in")));

			if (data.getString("distance_out").equals("null"))
				holder.txt_distanceout.setText("");
			else
				holder.txt_distanceout.setText(String.format("%.2f",data.getDouble("distance_out")));

			if (data.getString("timediff").equals("null"))
				holder.txt_tim_diff.setText("");
			else
				holder.txt_tim_diff.setText(data.getString("timediff"));

			if (data.getString("remarks").equals("null"))
				holder.txt_remarks.setText("");
			else
				holder.txt_remarks.setText(data.getString("remarks"));

			// planned and visited skip the null check and are shown exactly as getString returns
			// them.
			holder.planned.setText(data.getString("planned"));

			holder.visited.setText(data.getString("visited"));

			// The listeners are attached inside the try, so a row that throws earlier keeps
			// whatever listeners its recycled view already had. Each handler reads the view's text
			// at tap time, and the blanking loop has emptied any view not reached.
			holder.txt_remarks.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					TextView txt = (TextView) v;
					// An empty view, including one whose value was null, opens nothing.
					if (!txt.getText().toString().equals("")) {
						// The whole text becomes the single item of a vertical popup, shown for
						// the tapped view.
						final ActionItem actionItem = new ActionItem(1, txt.getText()
								.toString());
						actionItem.setSticky(true);
						QuickAction quickAction = new QuickAction(context,
								LinearLayout.VERTICAL);
						quickAction.addActionItem(actionItem);
						quickAction.show(v);
					}

				}

			});
			// Same tap behaviour as remarks, for the planned date.
			holder.txt_palnned_date.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					TextView txt = (TextView) v;
					if (!txt.getText().toString().equals("")) {
						final ActionItem actionItem = new ActionItem(1, txt.getText()
								.toString());
						actionItem.setSticky(true);
						QuickAction quickAction = new QuickAction(context,
								LinearLayout.VERTICAL);
						quickAction.addActionItem(actionItem);
						quickAction.show(v);
					}

				}

			});
			// Same tap behaviour, for date in.
			holder.txt_datein.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					TextView txt = (TextView) v;
					if (!txt.getText().toString().equals("")) {
						final ActionItem actionItem = new ActionItem(1, txt.getText()
								.toString());
						actionItem.setSticky(true);
						QuickAction quickAction = new QuickAction(context,
								LinearLayout.VERTICAL);
						quickAction.addActionItem(actionItem);
						quickAction.show(v);
					}

				}

			});
			// Same tap behaviour, for date out.
			holder.txt_dateout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					TextView txt = (TextView) v;
					if (!txt.getText().toString().equals("")) {
						final ActionItem actionItem = new ActionItem(1, txt.getText()
								.toString());
						actionItem.setSticky(true);
						QuickAction quickAction = new QuickAction(context,
								LinearLayout.VERTICAL);
						quickAction.addActionItem(actionItem);
						quickAction.show(v);
					}

				}

			});

		} catch (JSONException e) {
			// The stack trace is printed and the row is still returned, with only the fields set
			// before the failure.
			e.printStackTrace();

		}
		return row;
	}

	static class ListviewHolder {
		TextView txt_area;
		TextView txt_overdue;
		TextView txt_exp_collection;
		TextView txt_exp_sale;
		TextView txt_order_value;
		TextView txt_collection_value;
		TextView txt_palnned_date;
		TextView txt_datein;
		TextView txt_dateout;
		TextView txt_distancein;
		TextView txt_distanceout;
		TextView txt_tim_diff;
		TextView txt_remarks;
		TextView visited;
		TextView planned;

	}

	/**
	 * Empties and refills the shared list, then redraws; passing that same list as newList leaves
	 * it empty.
	 */
	public void Refresh(List<JSONObject> newList) {
		this.Items.clear();
		this.Items.addAll(newList);
		this.notifyDataSetChanged();
	}

}
