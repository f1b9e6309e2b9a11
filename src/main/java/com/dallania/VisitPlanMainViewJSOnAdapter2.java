/*
 * Fills one row per JSON object with a visit summary: planned count, visits with and without plan,
 * a with-plan percentage to two decimals, expected collection and sale, total time, check-in,
 * check-out and the less_ten value. getView inflates a row only when none is recycled, keeps its
 * TextViews in a ListviewHolder set as the row's tag, and refills them from the object at that
 * position. Refresh and AddItem change the constructor's list in place and then call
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

public class VisitPlanMainViewJSOnAdapter2 extends ArrayAdapter<JSONObject> {
	Context context;
	int layoutResourceId;
	/**
	 * Same list object as given to super, so getCount counts the caller's list and Refresh and
	 * AddItem change it.
	 */
	List<JSONObject> Items = null;

	public VisitPlanMainViewJSOnAdapter2(Context context, int layoutResourceId,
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
			// Needs an Activity as context; another Context type makes this cast throw.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ListviewHolder();

			holder.txt_planned = (TextView) row
					.findViewById(R.id.txt_planned);

			holder.txt_visted_with_plan = (TextView) row
					.findViewById(R.id.txt_visted_with_plan);

			holder.txt_visted_without_plan = (TextView) row
					.findViewById(R.id.txt_visted_without_plan);

			holder.txt_total_visted_per = (TextView) row
					.findViewById(R.id.txt_total_visted_per);

			holder.txt_exp_collection = (TextView) row
					.findViewById(R.id.txt_exp_collection);

			holder.txt_exp_sale = (TextView) row.findViewById(R.id.txt_exp_sale);

			holder.txt_total_time_spend = (TextView) row
					.findViewById(R.id.txt_total_time_spend);

			holder.txt_firstcustcheckin = (TextView) row
					.findViewById(R.id.txt_firstcustcheckin);

			holder.txt_lastcustcheckout = (TextView) row
					.findViewById(R.id.txt_lastcustcheckout);

			holder.txt_num_of_visit_below_ten = (TextView) row
					.findViewById(R.id.txt_num_of_visit_below_ten);

			row.setTag(holder);
		} else {
			// A recycled row keeps the holder made when it was inflated, so no lookup by id
			// repeats.
			holder = (ListviewHolder) row.getTag();
		}
		JSONObject data = Items.get(position);
		// blanked first, so a row that stops short shows no other row's figures
		for (TextView view : new TextView[]{holder.txt_planned, holder.txt_visted_with_plan, holder.txt_visted_without_plan,
				holder.txt_total_visted_per, holder.txt_exp_collection, holder.txt_exp_sale, holder.txt_total_time_spend,
				holder.txt_firstcustcheckin, holder.txt_lastcustcheckout, holder.txt_num_of_visit_below_ten})
			view.setText("");
		
		try {
			
			// getString returns numeric JSON values as text too, so counts show without any
			// formatting.
			holder.txt_planned.setText(data.getString("planed"));
			holder.txt_visted_with_plan.setText(data.getString("with_plan"));
			holder.txt_visted_without_plan.setText(data.getString("without_plan"));
			// A planed of 0 shows "0" instead of dividing. Otherwise with_plan 7 over planed 9
			// gives 77.777..., printed as "77.78". String.format uses the default locale, so the
			// decimal separator can be a comma.
			if(data.getInt("planed")==0){
				holder.txt_total_visted_per.setText("0");
			}else{
				double per = (data.getDouble("with_plan")  / data.getDouble("planed")) * 100;
				holder.txt_total_visted_per.setText(String.format("%.2f",per));
				
			}			
			// These setters run only if the percentage step did not throw; a JSONException
			// anywhere stops the rest of the row, which stays blank.
			holder.txt_exp_collection.setText(data.getString("exp_collection"));
			holder.txt_exp_sale.setText(data.getString("exp_sale"));
			holder.txt_total_time_spend.setText(data.getString("total_time"));
			holder.txt_firstcustcheckin.setText(data.getString("check_in"));
			holder.txt_lastcustcheckout.setText(data.getString("check_out"));
			holder.txt_num_of_visit_below_ten.setText(data.getString("less_ten"));
			
		} catch (JSONException e) {

		}
		return row;
	}

	static class ListviewHolder {
		TextView txt_planned;
		TextView txt_visted_with_plan;
		TextView txt_visted_without_plan;
		TextView txt_total_visted_per;
		TextView txt_exp_collection;
		TextView txt_exp_sale;
		TextView txt_total_time_spend;
		TextView txt_firstcustcheckin;
		TextView txt_lastcustcheckout;
		TextView txt_num_of_visit_below_ten;
		TextView txt_avg_time_spend;
		
	}

	/**
	 * Replaces the contents of the shared list; passing that same list as newList leaves it empty,
	 * because clear runs first.
	 */
	public void Refresh(List<JSONObject> newList) {
		this.Items.clear();
		this.Items.addAll(newList);
		this.notifyDataSetChanged();
	}
	/**
	 * Appends to the shared list and redraws; an object already present is added again.
	 */
	public void AddItem(JSONObject item){
		Items.add(item);
		notifyDataSetChanged();

	}
}
