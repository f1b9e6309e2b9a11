package com.syvoVia;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.westerngroupmanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row adapter over a caller-owned list of customer JSON objects; refresh replaces that list in
 * place, so the caller's list changes too.
 */
public class PriceRequestCustomerAdapter extends ArrayAdapter<JSONObject> {

    private final List<JSONObject> scoreList;
    Context context;
    Typeface tf;
    private ItemViewHolder viewhold;
    public int pos = 0;

    public ItemViewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ItemViewHolder viewhold) {
        this.viewhold = viewhold;
    }

    public PriceRequestCustomerAdapter(Context context, int textViewResourceId, List<JSONObject> list) {
        // The resource id is not passed on, because getView inflates the row layout itself and
        // getItem/getCount read scoreList rather than the base class's storage.
        super(context, textViewResourceId);
        this.context = context;
        this.scoreList = list;
        tf = Typeface.createFromAsset(context.getAssets(), "Bariol.ttf");
    }

    @Override
    public JSONObject getItem(int position) {
        return scoreList.get(position);
    }

    @Override
    public int getCount() {
        return this.scoreList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;
        // first check to see if the view is null. if so, we have to inflate it.
        // to inflate it basically means to render, or show, the view.
        pos = position;
        // The value written just before is overwritten, so after any getView pos is the position
        // plus one.
        pos = position + 1;
        ItemViewHolder holder;
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.pricerequest_customer_row, parent, false);
            holder = new ItemViewHolder();
            holder.count = (TextView) v.findViewById(R.id.ids);
            holder.txt_name = (TextView) v.findViewById(R.id.txt_name);
            holder.date = (TextView) v.findViewById(R.id.date);
            holder.time = (TextView) v.findViewById(R.id.time);
            v.setTag(holder);
        } else {
            holder = (ItemViewHolder) v.getTag();
        }


        JSONObject s = getItem(position);
        // a recycled row keeps nothing of the row it showed before, also when a key below is missing
        holder.txt_name.setText("");
        holder.date.setText("");
        holder.time.setText("");
        holder.count.setText("");
        try {
            // a cust_id of "0" marks a customer group
            if (s.getString("cust_id").equals("0"))
                holder.txt_name.setText(s.getString("cust_group_name"));
            else
                holder.txt_name.setText(s.getString("cust_name") + "(" + s.getString("cust_id") + ")");
            holder.txt_name.setTypeface(tf);
            // "dt" is expected to split into at least three whitespace-separated parts, e.g.
            // "12/03/2021 10:15 AM" gives date "12/03/2021" and time "10:15 AM". With fewer parts,
            // indexing below throws an out-of-bounds exception, which this catch does not handle.
            String[] separated = s.getString("dt").split("\\s+");//split into date & time parts
            holder.date.setText(separated[0]);
            holder.date.setTypeface(tf);
            holder.time.setText(separated[1]+" "+separated[2]);
            holder.time.setTypeface(tf);
            // A group row gets the green circle and a customer row the white one, matching the
            // name rule above.
            if (s.getString("cust_id").equals("0"))
                holder.count.setBackgroundResource(R.drawable.circletextviewgreen);
            else
                holder.count.setBackgroundResource(R.drawable.circletextviewwhite);
            holder.count.setText(s.getInt("cou") + "");
            holder.count.setTypeface(tf);
        } catch (JSONException e) {

        }

        // the view must be returned to our activity
        return v;

    }


    static class ItemViewHolder {

        TextView date;
        TextView count;
        TextView txt_name;
        TextView time;
    }


    /**
     * Clear comes before addAll, so passing scoreList itself as the argument leaves the list
     * empty.
     */
    public void refresh(List<JSONObject> list) {
        scoreList.clear();
        scoreList.addAll(list);
        notifyDataSetChanged();
    }

}
