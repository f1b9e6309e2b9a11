/*
 * Shows one list row per JSON object: employee id, name, planned and covered counts, and a
 * whole-number coverage percentage. getView inflates a row only when no recycled view is offered
 * and keeps its five TextViews in a ListviewHolder set as the row's tag. It then fills those views
 * from the object at that position. Refresh and AddItem change the constructor's list in place and
 * call notifyDataSetChanged so the list redraws.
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

public class VisitPlanMainViewJSOnAdapter extends ArrayAdapter<JSONObject> {
	Context context;
	int layoutResourceId;
	/**
	 * The same list object is handed to super, so getCount and getView read the caller's list and
	 * Refresh and AddItem change it.
	 */
	List<JSONObject> Items = null;

	public VisitPlanMainViewJSOnAdapter(Context context, int layoutResourceId,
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
			// The context must be an Activity; any other Context makes this cast throw.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ListviewHolder();
			holder.emp_id = (TextView) row
					.findViewById(R.id.emp_id);
			holder.emp_name = (TextView) row
					.findViewById(R.id.emp_name);
			holder.planed_cust = (TextView) row
					.findViewById(R.id.planed_cust);
			holder.coverd_cust = (TextView) row
					.findViewById(R.id.coverd_cust);
			holder.percentage = (TextView) row
					.findViewById(R.id.percentage);

			row.setTag(holder);
		} else {
			holder = (ListviewHolder) row.getTag();
		}
		JSONObject data = Items.get(position);
		// blanked first, so a row that stops short shows no other row's figures
		for (TextView view : new TextView[]{holder.emp_id, holder.emp_name, holder.planed_cust, holder.coverd_cust, holder.percentage})
			view.setText("");
		
		try {
			holder.emp_id.setText(data.getString("emp_id"));
			holder.emp_name.setText(data.getString("emp_name"));
			holder.planed_cust.setText(data.getString("plan"));
			holder.coverd_cust.setText(data.getString("cov"));			
			// A zero plan shows "0" to avoid dividing by zero; a missing or non-numeric "plan"
			// throws and leaves the remaining fields blank for this row.
			if(data.getInt("plan")!=0){
				// The float cast keeps the division from truncating: cov 2 over plan 3 gives
				// 66.67, shown as "67" by %.0f, where integer division would give 0.
				float per=(((float)data.getInt("cov"))/data.getInt("plan"))*100;
				holder.percentage.setText(String.format("%.0f",per));
			}else{
				holder.percentage.setText("0");
			}

		} catch (JSONException e) {

		}
		return row;
	}

	static class ListviewHolder {
		TextView emp_id;
		TextView emp_name;
		TextView planed_cust;
		TextView coverd_cust;
		TextView percentage;
		
	}

	/**
	 * Empties and refills the list the constructor received; passing that same list as newList
	 * leaves it empty, because clear runs before addAll.
	 */
	public void Refresh(List<JSONObject> newList) {
		this.Items.clear();
		this.Items.addAll(newList);
		this.notifyDataSetChanged();
	}
	public void AddItem(JSONObject item){
		Items.add(item);
		notifyDataSetChanged();

	}
}
