/*
 * Lists an id and a name for each JSON object, reading employee keys or customer keys depending on
 * the iden flag fixed at construction. Rows are inflated only when none is recycled, and their two
 * TextViews are cached in a ListviewHolder tag. Each row is then refilled from the object at its
 * position. Refresh and AddItem change the constructor's list in place and call
 * notifyDataSetChanged.
 */
package com.dallania;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.westerngroupmanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitPlanSubViewJSOnAdapter1 extends ArrayAdapter<JSONObject> {
	Context context;
	int layoutResourceId;
	List<JSONObject> Items = null;
	// true: rows show employees instead of customers
	boolean iden = false;

	public VisitPlanSubViewJSOnAdapter1(Context context, int layoutResourceId,
			List<JSONObject> Items, boolean iden) {
		super(context, layoutResourceId, Items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.Items = Items;
		this.iden = iden;
	}

	public int getCount() {
		return this.Items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ListviewHolder holder = null;
		if (row == null) {
			// Requires an Activity as context, or this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ListviewHolder();
			holder.cust_id = (TextView) row
					.findViewById(R.id.cust_id);
			holder.cust_name = (TextView) row
					.findViewById(R.id.cust_name);

			row.setTag(holder);
		} else {
			holder = (ListviewHolder) row.getTag();
		}
		JSONObject data = Items.get(position);
		// blanked first, so a row that lacks a key shows no other row's id or name
		holder.cust_id.setText("");
		holder.cust_name.setText("");
		
		try {
			// Both key pairs fill the same two views, so one layout serves both modes; the id is
			// set before the name, so a missing name key still leaves the id shown.
			if (iden) {
				holder.cust_id.setText(data.getString("emp_id"));
				holder.cust_name.setText(data.getString("emp_name"));
			} else {
				holder.cust_id.setText(data.getString("cust_id"));
				holder.cust_name.setText(data.getString("customer_name"));				
			}
		} catch (JSONException e) {

		}
		return row;
	}

	static class ListviewHolder {
		TextView cust_id;
		TextView cust_name;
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
	/**
	 * Appends and redraws; duplicates are kept.
	 */
	public void AddItem(JSONObject item){
		Items.add(item);
		notifyDataSetChanged();

	}
}
