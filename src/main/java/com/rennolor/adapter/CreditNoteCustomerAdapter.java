/*
 * Lists customers with credit notes. Each row shows customer name and id, created date, approved
 * date and a count, read from a JSONObject and drawn in the Bariol font from assets. The list is
 * kept by reference and read by getItem and getCount; refresh replaces its contents in place and
 * redraws. Row views are reused through an ItemViewHolder stored in each view's tag.
 */
package com.rennolor.adapter;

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

public class CreditNoteCustomerAdapter extends ArrayAdapter<JSONObject> {

    Context context;
    /**
     * getView sets this to position plus one on each call, so it holds one more than the last
     * bound position, for example 5 after row 4. Which row that is depends on the order in which
     * the ListView binds rows while scrolling.
     */
    public int pos = 0;
    Typeface tf;
    private final List<JSONObject> scoreList;
    private ItemViewHolder viewhold;

    public ItemViewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ItemViewHolder viewhold) {

        this.viewhold = viewhold;
    }

    static class ItemViewHolder {
        TextView txt_name,count,date,time,approved_date;
    }

    public CreditNoteCustomerAdapter(Context context, int textViewResourceId, List<JSONObject> scoreList) {

        // super is given no list, which is why getItem and getCount are overridden to read
        // scoreList.
        super(context, textViewResourceId);
        this.context = context;
        this.scoreList = scoreList;

        // The font is loaded once per adapter here rather than on every row.
        tf= Typeface.createFromAsset(context.getAssets(),"Bariol.ttf");
    }

    @Override
    public JSONObject getItem(int position) {
        return scoreList.get(position);

    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        JSONObject item;
        ItemViewHolder viewhold;
        this.pos = pos;
        this.pos = pos + 1;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.creditnotes_date_row, parent, false);
            viewhold = new ItemViewHolder();
            viewhold.count = (TextView) view.findViewById(R.id.ids);
            viewhold.txt_name = (TextView) view.findViewById(R.id.txt_name);
            viewhold.date = (TextView) view.findViewById(R.id.date);
            viewhold.approved_date = (TextView) view.findViewById(R.id.approved_date);
            viewhold.time = (TextView) view.findViewById(R.id.time);
            view.setTag(viewhold);
        } else {
            viewhold = (ItemViewHolder) view.getTag();

        }
        item = getItem(pos);

        // A missing key throws JSONException, which is swallowed. The remaining views keep the
        // text from the record this recycled view showed before.
        try {
            // Example: cust_name "X" and cust_id "12" show "X(12)".
            viewhold.txt_name.setText(item.getString("cust_name")+"("+item.getString("cust_id")+")");
            viewhold.txt_name.setTypeface(tf);
            viewhold.date.setText("Created Date: "+item.getString("dt" ));
            viewhold.date.setTypeface(tf);
            viewhold.approved_date.setText("Approved Date: "+item.getString("manager_approved_date" ));
            viewhold.approved_date.setTypeface(tf);
            // The leading "" turns the int into text, so setText(CharSequence) is called.
            // setText(int) would instead treat the number as a string resource id.
            viewhold.count.setText("" + item.getInt("cou"));
            viewhold.count.setTypeface(tf);

        } catch (JSONException e) {

        }
        return view;
    }

    public void refresh(List<JSONObject> iList){
        // The list is cleared before the new items are added, so passing the adapter's own list
        // empties it.
        scoreList.clear();
        scoreList.addAll(iList);
        notifyDataSetChanged();
    }

}
