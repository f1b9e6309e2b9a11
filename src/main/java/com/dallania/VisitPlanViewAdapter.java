/*
 * Shows a list of VisitPlan objects, one row each, copying area, name, date and time from the
 * object's getters into four text views. New rows are inflated and their views cached in a
 * ListviewHolder tag, and recycled rows reuse that holder. Refresh replaces the list's contents
 * and redraws.
 */
package com.dallania;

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

public class VisitPlanViewAdapter extends ArrayAdapter<VisitPlan> {

	
	int layoutResourceId;
	Context context;
	/**
	 * The caller's list itself; Refresh empties and refills it, so the list passed to Refresh must
	 * be a different object.
	 */
	List<VisitPlan> Items;
	
	public VisitPlanViewAdapter(Context context, int layoutResourceId, List<VisitPlan> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        Items =data;
    }
	@Override
	public int getCount() {
		return Items.size();
	}
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			ListviewHolder holder = null;
			if(row == null)
			{
				// context must be an Activity, or this cast throws.
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new ListviewHolder();
				holder.area = (TextView)row.findViewById(R.id.area);
				holder.customer= (TextView)row.findViewById(R.id.customer);
				holder.date= (TextView)row.findViewById(R.id.date);
				holder.time= (TextView)row.findViewById(R.id.time);
				row.setTag(holder);
			}
			else
			{
				holder = (ListviewHolder)row.getTag();
			}
		
			// Every view is set directly from a getter, with no blanking or error handling, so
			// each bind overwrites all four views of a recycled row.
			VisitPlan customer = Items.get(position);
			
			holder.area.setText(customer.getArea());
			holder.customer.setText(customer.getName());
			holder.date.setText(customer.getDate());
			holder.time.setText(customer.getTime());
			
			
			
			
			return row;
			
			
		}
		public void Refresh(List<VisitPlan> ls)
		{
			Items.clear();
			Items.addAll(ls);
			this.notifyDataSetChanged();
		}
		static class ListviewHolder
		{
			TextView area;
			TextView customer;
			TextView date;
			TextView time;
		}
		
}
