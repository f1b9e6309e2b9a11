/*
 * Shows one list row per JSON visit record, filling text views from keys such as cust_area,
 * overdue, reason, visitdate, dtIn, dtOut, distanceIn, distanceOut, timediff, remarks, actiontaken
 * and vis. getView inflates a row, or reuses a recycled one through the ListviewHolder kept in its
 * tag, blanks every view, then copies the record's values in. On the way it turns JSON nulls into
 * blank text and shows distances with two decimals. Tapping a filled reason, remarks, action,
 * planned-date, date-in or date-out view opens a QuickAction popup with that view's text. Refresh
 * and AddItem change the shared Items list and notify the list so it redraws.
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

public class VisitPlanSubViewJSOnAdapter2Manager  extends ArrayAdapter<JSONObject> {

	
	/**
	 * Layout inflated for each new row; it must contain every view id looked up in getView.
	 */
	int layoutResourceId;
	/**
	 * Must be an Activity, because getView casts it to get a layout inflater; the popups are also
	 * built on it.
	 */
	Context context;
	/**
	 * The very list object the caller passed in, so changes made by Refresh and AddItem also show
	 * in the caller's list.
	 */
	List<JSONObject> Items;
	
	public VisitPlanSubViewJSOnAdapter2Manager(Context context, int layoutResourceId, List<JSONObject> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        Items =data;
    }
	/**
	 * The row count is read from Items on each call, so items appended by AddItem appear once the
	 * list is notified.
	 */
	@Override
	public int getCount() {
		return Items.size();
	}
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			ListviewHolder holder = null;
			// A null convertView means there is no recycled row: inflate one and look up its views
			// once, caching them in a holder stored as the row's tag.
			if(row == null)
			{
				LayoutInflater inflater = ((Activity)context).getLayoutInflater();
				// attachToRoot is false because the ListView adds the row itself; the parent only
				// supplies layout params.
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new ListviewHolder();
				holder.txt_area = (TextView)row.findViewById(R.id.txt_area);
				holder.txt_overdue = (TextView)row.findViewById(R.id.txt_overdue);
				holder.txt_reason = (TextView)row.findViewById(R.id.txt_reason);
				holder.txt_palnned_date = (TextView)row.findViewById(R.id.txt_palnned_date);
				holder.txt_datein = (TextView)row.findViewById(R.id.txt_datein);
				holder.txt_dateout = (TextView)row.findViewById(R.id.txt_dateout);
				holder.txt_distancein = (TextView)row.findViewById(R.id.txt_distancein);
				holder.txt_distanceout = (TextView)row.findViewById(R.id.txt_distanceout);
				holder.txt_tim_diff = (TextView)row.findViewById(R.id.txt_tim_diff);
				holder.txt_actiontaken = (TextView)row.findViewById(R.id.txt_actiontaken);
				holder.txt_remarks = (TextView)row.findViewById(R.id.txt_remarks);
				holder.visited = (TextView)row.findViewById(R.id.visited);
				holder.planned = (TextView)row.findViewById(R.id.planned);
				
				row.setTag(holder);
			}
			else
			{
				// A recycled row must have been inflated by this adapter, or its tag is not a
				// ListviewHolder and this cast fails.
				holder = (ListviewHolder)row.getTag();
			}
		
			// Binding runs in field order. A JSONException stops at the first missing or mistyped
			// key, and the later views stay blank, as every view is blanked first.
			JSONObject customer = Items.get(position);
			for (TextView view : new TextView[]{holder.txt_area, holder.txt_overdue, holder.txt_reason, holder.txt_palnned_date,
					holder.txt_datein, holder.txt_dateout, holder.txt_distancein, holder.txt_distanceout, holder.txt_tim_diff,
					holder.txt_actiontaken, holder.txt_remarks, holder.planned, holder.visited})
				view.setText("");
			
			try {

				holder.txt_area.setText(customer.getString("cust_area"));
				
				//Over Due if else with null check
				if(customer.getString("overdue").equals("null"))
				{
					// getString returns a JSON null as the text "null", so that value, like a
					// literal "null" string, becomes blank; the checks on the keys below work the
					// same way.
					holder.txt_overdue.setText("");
				}
				else
				{
					holder.txt_overdue.setText(customer.getString("overdue"));
				}
				
				holder.txt_reason.setText(customer.getString("reason"));
				// Planned date if else with null check
				if(customer.getString("visitdate").equals("null"))
				{
					holder.txt_palnned_date.setText("");
				}
				else
				{
					holder.txt_palnned_date.setText(customer.getString("visitdate"));
				}
				
				//Date In if else with null Check 
				if(customer.getString("dtIn").equals("null"))
				{
					holder.txt_datein.setText("");
				}
				else
				{
					holder.txt_datein.setText(customer.getString("dtIn"));
				}
				
				//Date Out if else with null Check
				
				if(customer.getString("dtOut").equals("null"))
				{
					holder.txt_dateout.setText("");
				}
				else
				{
					holder.txt_dateout.setText(customer.getString("dtOut"));
				}

				//Distance In if else with null Check
				if(customer.getString("distanceIn").equals("null"))
				{
					holder.txt_distancein.setText("");
				}
				else
				{
					// getDouble accepts a number or a numeric string: 3.14159 shows as "3.14" and
					// 12 as "12.00". The format uses the default locale, so the separator may be a
					// comma. A non-numeric value throws and ends binding.
					Double val = customer.getDouble("distanceIn");
					String value = String.format("%.2f",val);
					holder.txt_distancein.setText(value);
				}
				
				
				//Out Distance if else with null check 
				if(customer.getString("distanceOut").equals("null"))
				{
					holder.txt_distanceout.setText("");
				}
				else
				{
					Double val = customer.getDouble("distanceOut");
					String value = String.format("%.2f",val);
					holder.txt_distanceout.setText(value);
				}
				
				//Time Diff if else with null check
				if(customer.getString("timediff").equals("null"))
				{
					holder.txt_tim_diff.setText("");
				}
				else
				{
					holder.txt_tim_diff.setText(customer.getString("timediff"));
				}
				
				// Remarks if else with null check
				if(customer.getString("remarks").equals("null"))
				{
					holder.txt_remarks.setText("");
				}
				else
				{
					holder.txt_remarks.setText(customer.getString("remarks"));
				}
				
				// cust_area, reason and actiontaken are set without the "null" check, so a JSON
				// null in them shows as the word null.
				holder.txt_actiontaken.setText(customer.getString("actiontaken"));
				
				// Planned / visited flags; vis == 2 leaves both blank
				
				if(customer.getInt("vis") == 2)
				{
					holder.planned.setText("");
					holder.visited.setText("");
					
				}
				else
				{
					// Any vis value other than 2 or 1, for example 0 or 3, shows planned as NO.
					if(customer.getInt("vis") == 1)
					{
						holder.planned.setText("YES");
					}
					else
					{
						holder.planned.setText("NO");
					}
					
					//visited if else
					if(customer.getString("dtIn").equals("null"))
					{
						// visited depends only on dtIn: whenever dtIn holds a value the row shows
						// YES, whatever vis is, unless vis is 2.
						holder.visited.setText("NO");
					}
					else
					{
							holder.visited.setText("YES");
					}

				}
				
				
				// Listeners are attached only after every key has bound. If a key throws, a
				// recycled row keeps the listeners it already had, and they still work because
				// they read the text at click time.
				holder.txt_remarks.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView tv = (TextView)v;
						
						// The text is read when the view is tapped, not captured at bind time, so
						// views left blank by a null or missing value open no popup.
						if(!tv.getText().toString().equals(""))
						{
						// A one-item popup holding the view's full text, built anew on every tap
						// with the adapter's context.
						ActionItem item1 = new ActionItem(1, tv.getText().toString() );
							
						item1.setSticky(true);
						
						
						QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
						mQuickAction.addActionItem(item1);
						
						mQuickAction.show(v);
						
						}
					}
				});
				
				
				// This repeats the remarks handler for each tappable view; area, overdue,
				// distances, time difference and the flags get no handler here.
				holder.txt_reason.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView tv = (TextView)v;
						
						if(!tv.getText().toString().equals(""))
						{
						ActionItem item1 = new ActionItem(1, tv.getText().toString() );
							
						item1.setSticky(true);
						
						
						QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
						mQuickAction.addActionItem(item1);
						
						mQuickAction.show(v);
						
						}
					}
				});
				
				
				holder.txt_actiontaken.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView tv = (TextView)v;
						
						if(!tv.getText().toString().equals(""))
						{
						ActionItem item1 = new ActionItem(1, tv.getText().toString() );
							
						item1.setSticky(true);
						
						
						QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
						mQuickAction.addActionItem(item1);
						
						mQuickAction.show(v);
						
						}
					}
				});
				
				
				
				holder.txt_palnned_date.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView tv = (TextView)v;
						
						if(!tv.getText().toString().equals(""))
						{
						ActionItem item1 = new ActionItem(1, tv.getText().toString() );
							
						item1.setSticky(true);
						
						
						QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
						mQuickAction.addActionItem(item1);
						
						mQuickAction.show(v);
						
						}
					}
				});
				
				holder.txt_datein.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView tv = (TextView)v;
						
						if(!tv.getText().toString().equals(""))
						{
						ActionItem item1 = new ActionItem(1, tv.getText().toString() );
							
						item1.setSticky(true);
						
						
						QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
						mQuickAction.addActionItem(item1);
						
						mQuickAction.show(v);
						
						}
					}
				});
				
				holder.txt_dateout.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						TextView tv = (TextView)v;
						
						if(!tv.getText().toString().equals(""))
						{
						ActionItem item1 = new ActionItem(1, tv.getText().toString() );
							
						item1.setSticky(true);
						
						
						QuickAction  mQuickAction = new QuickAction(context,LinearLayout.VERTICAL);
						mQuickAction.addActionItem(item1);
						
						mQuickAction.show(v);
						
						}
					}
				});
				
			}catch(JSONException ex)
			{
				// a missing field leaves the row partly filled
			}
			
			
			// The row is returned even when binding stopped early, with its unbound views left
			// blank.
			return row;
			
			
		}
		public void Refresh(List<JSONObject> ls)
		{
			// Items is cleared before ls is read, so ls must be a different list object; passing
			// Items itself would leave it empty.
			Items.clear();
			Items.addAll(ls);
			this.notifyDataSetChanged();
		}
		
	    /**
	     * Appends to the end of the shared list; notifyDataSetChanged makes the list call getCount
	     * and getView again.
	     */
	    public void AddItem(JSONObject post)  
	    {  
	    	Items.add(post);
	    	this.notifyDataSetChanged();
	    }  
		/**
		 * Caches a row's views so recycled rows skip findViewById; there is one holder per
		 * inflated row, stored as its tag.
		 */
		static class ListviewHolder
		{
			TextView txt_area;
			TextView txt_overdue;
			TextView txt_reason;
			TextView txt_palnned_date;
			TextView txt_datein;
			TextView txt_dateout;
			TextView txt_distancein;
			TextView txt_distanceout;
			TextView txt_tim_diff;
			TextView txt_remarks;
			TextView txt_actiontaken;
			TextView visited;
			TextView planned;
		}
		
}
