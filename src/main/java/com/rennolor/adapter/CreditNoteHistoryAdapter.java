/*
 * Binds CreditNotes objects to list rows showing employee name and id, quantity, total amount and
 * a count. The list is passed to ArrayAdapter, so the base class supplies the row count and no
 * getCount override is needed. getView reuses rows through a holder stored in each view's tag.
 */
package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennolor.DataBase.CreditNotes;
import com.westerngroupmanager.R;

import java.util.List;

public class CreditNoteHistoryAdapter extends ArrayAdapter<CreditNotes> {

Context context;
int layoutResourceId;
List<CreditNotes> Items = null;

        public CreditNoteHistoryAdapter(Context context, int layoutResourceId,  List<CreditNotes> Items)
        {
            super(context, layoutResourceId,  Items);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.Items = Items;
        }



@Override
public View getView(final int pos, View convertView, ViewGroup parent) {

        View row = null;
        ListviewHolder holder;
        if(convertView == null)
        {
        // Casting context to Activity means any other kind of Context throws ClassCastException
        // when the first row is inflated.
        LayoutInflater inflater = ( (Activity)context).getLayoutInflater();
         row = inflater.inflate(layoutResourceId, parent, false);
        holder=new ListviewHolder();
        holder.name= (TextView) row.findViewById(R.id.name);
        holder.qty= (TextView) row.findViewById(R.id.items);
        holder.amount= (TextView) row.findViewById(R.id.amount);
        holder.count= (TextView) row.findViewById(R.id.circularTextView);

        row.setTag(holder);
        }
        else{
        row = convertView;
        holder= (ListviewHolder) row.getTag();
        }
CreditNotes object= Items.get(pos);

                // Concatenating with "" turns each value into text whatever type the getter
                // returns. This also prevents a numeric value from being read as a resource id by
                // setText(int).
                holder.amount.setText(""+object.getTotal());
                holder.qty.setText(""+object.getQty());
                holder.count.setText(""+object.getCount());
// Example: employee name "A" and id "7" show "A,7". A null name shows as "null".
holder.name.setText(object.getEmployeename()+","+object.getEmployeeid());

        return row;
        }

        class ListviewHolder
        {
    TextView name,qty,amount,count;

        }
        }
