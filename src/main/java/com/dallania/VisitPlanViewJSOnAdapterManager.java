/*
 * Shows JSON customer records as list rows with area, name, customer id, overdue, reason and visit
 * date. getView inflates a row, or reuses a recycled one through its ListviewHolder tag, blanks
 * the views, then copies each key's string into them. Tapping the name or reason opens a
 * QuickAction popup with that view's current text. Refresh and AddItem change the shared Items
 * list and tell the list to redraw.
 */
package com.dallania;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class VisitPlanViewJSOnAdapterManager extends ArrayAdapter<JSONObject> {

	
	int layoutResourceId;
	Context context;
	/**
	 * The same object as the caller's list; getCount, getView, Refresh and AddItem all read or
	 * change it.
	 */
	List<JSONObject> Items;
	
	public VisitPlanViewJSOnAdapterManager(Context context, int layoutResourceId, List<JSONObject> data) {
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
				// context must be an Activity, because it is cast here to get the inflater.
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new ListviewHolder();
				holder.area = (TextView)row.findViewById(R.id.text_area);
				holder.customer= (TextView)row.findViewById(R.id.text_customer);
				holder.customer_id= (TextView)row.findViewById(R.id.text_customer_code);
				holder.text_overdue= (TextView)row.findViewById(R.id.text_overdue);
				holder.text_reason =(TextView)row.findViewById(R.id.text_reason);
				holder.date_= (TextView)row.findViewById(R.id.txt_date);
				
				row.setTag(holder);
			}
			else
			{
				// Recycled rows must have been inflated here, so that the tag is a ListviewHolder.
				holder = (ListviewHolder)row.getTag();
			}
		
			JSONObject customer = Items.get(position);
			for (TextView view : new TextView[]{holder.area, holder.customer, holder.customer_id, holder.text_overdue, holder.text_reason, holder.date_})
				view.setText("");
			
			// The fields are filled in order. A missing key stops binding, and the remaining views
			// stay blank, as they are blanked above.
			try {
			// There is no null check: getString turns a JSON null into the text "null", so the
			// word null is shown.
			holder.area.setText(customer.getString("cust_area"));
			holder.customer.setText(customer.getString("cust_name"));
			holder.customer_id.setText(customer.getString("cust_id"));
			holder.text_overdue.setText(customer.getString("overdue"));
			holder.text_reason.setText(customer.getString("reason"));
			holder.date_.setText(customer.getString("visitdate"));
			
			// Listeners are set only when all six keys have bound. Otherwise a recycled row keeps
			// its old listeners, which read the view's text at click time anyway.
			holder.customer.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					TextView tv = (TextView)v;
					
					
					// There is no empty-text check, so tapping a blanked name or reason still
					// opens a popup holding an empty item.
					ActionItem item1 = new ActionItem(1, tv.getText().toString() );
						
					item1.setSticky(true);
					
					
					QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
					mQuickAction.addActionItem(item1);
					
					mQuickAction.show(v);
					
				}
			});
			
			holder.text_reason.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					TextView tv = (TextView)v;
					
					
					ActionItem item1 = new ActionItem(1, tv.getText().toString() );
						
					item1.setSticky(true);
					
					
					QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
					mQuickAction.addActionItem(item1);
					
					mQuickAction.show(v);
					
				}
			});
			
			}catch(JSONException ex)
			{
				// a missing field leaves the row partly filled
			}
			
			
			return row;
			
			
		}
		public void Refresh(List<JSONObject> ls)
		{
			// ls is read after the clear, so passing Items itself would leave the list empty.
			Items.clear();
			Items.addAll(ls);
			this.notifyDataSetChanged();
		}
		
	    public void AddItem(JSONObject post)  
	    {  
	    	Items.add(post);
	    	this.notifyDataSetChanged();
	    }  
		/**
		 * There is one holder per inflated row, stored as its tag, so findViewById runs only when
		 * a row is first created.
		 */
		static class ListviewHolder
		{
			TextView area;
			TextView customer;
			TextView customer_id;
			TextView text_overdue;
			TextView text_reason;
			TextView date_;
		}
		
}
