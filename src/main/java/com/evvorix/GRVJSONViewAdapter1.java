/*
 * Binds each JSON object in the list to a row showing its article and description, plus a checkbox
 * that records selection in the shared `GRVViewActivity.pos` collection. Selected positions are
 * held as position strings, and each check or uncheck switches the `GRVViewActivity.rejectbutton`
 * label between "REJECT" and "REJECT ALL". Rows are reused through a holder kept in the view's
 * tag. `getView` refreshes `holder.position` on every bind, so the click listener, created once
 * per inflated row, acts on the item the row currently shows. The context must be an `Activity`,
 * because inflation casts it to one.
 */
package com.evvorix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.westerngroupmanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GRVJSONViewAdapter1 extends ArrayAdapter<JSONObject> {
    Context context;
    int layoutResourceId;
    List<JSONObject> Items = null;
    /**
     * Only read and written through the getter and setter below; `getView` keeps its holders in
     * the row tags instead.
     */
    private ListviewHolder viewhold;

    /**
     * Caches the row's child views and the list position the row is bound to right now.
     */
    static class ListviewHolder {
        TextView Article, Description;
        CheckBox artcheck;
        int position;
    }

    public GRVJSONViewAdapter1(Context context, int layoutResourceId,
                              List<JSONObject> Items) {
        super(context, layoutResourceId, Items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Items = Items;
    }

    public ListviewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ListviewHolder viewhold) {
        this.viewhold = viewhold;
    }

    @Override
    public int getCount() {
        // Counts the same list that was passed to the superclass, so count and `getView` indexing
        // agree.
        return Items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutInflater inflater;
        final ListviewHolder holder;

        if (convertView == null) {
            // A context that is not an `Activity` makes this cast throw `ClassCastException`.
            inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ListviewHolder();
            holder.Article = (TextView) row.findViewById(R.id.text_article);
            holder.Description = (TextView) row.findViewById(R.id.text_desc);
            holder.artcheck = (CheckBox) row.findViewById(R.id.art_check);

            // The listener is attached once, when the row is inflated; it reports the position the
            // row shows now (holder.position), as a recycled row shows another one.
            holder.artcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // By the time the click is delivered the checkbox has already toggled, so
                    // `isChecked` gives the new state.
                    if (holder.artcheck.isChecked()) {

                            GRVViewActivity.rejectbutton.setText("REJECT");
                            GRVViewActivity.pos.add(holder.position + "");

                    } else {
                            GRVViewActivity.pos.remove(holder.position + "");
                            holder.artcheck.setChecked(false);



                        // The label returns to "REJECT ALL" only once no positions remain
                        // selected.
                        if (GRVViewActivity.pos.isEmpty()) {
                            GRVViewActivity.rejectbutton.setText("REJECT ALL");

                        } else {
                            GRVViewActivity.rejectbutton.setText("REJECT");

                        }
                    }
                }
            });
            // The holder is also tagged on the checkbox, so it can be reached from that view
            // alone.
            holder.artcheck.setTag(holder);
            row.setTag(holder);
        } else {
            holder = (ListviewHolder) row.getTag();
        }
        JSONObject item = Items.get(position);
        // Updated before any binding, so the listener reports this item even if a JSON lookup
        // below fails.
        holder.position = position;
        try {
            // The integer is turned into a string: 0 gives red (#e74545), and any other value,
            // e.g. 1, gives black. A missing or non-integer "approved" key throws and jumps to the
            // catch.
            String approve_flag=item.getInt("approved")+"";
            if(approve_flag.equals("0")){
                holder.Article.setTextColor(Color.parseColor("#e74545"));
            }else {
                holder.Article.setTextColor(Color.parseColor("#000000"));
            }
                holder.Article.setText(item.getString("article"));
            holder.Description.setText(item.getString("article_descriptions"));
            // selected positions are stored as strings
            if (GRVViewActivity.pos.contains(position + "")) {
                holder.artcheck.setChecked(true);
            } else {
                holder.artcheck.setChecked(false);
            }
            if (item.getString("article").equals("")) {
                // `INVISIBLE` hides the checkbox but keeps its space, so rows with and without an
                // article stay aligned.
                holder.artcheck.setVisibility(View.INVISIBLE);
            } else {
                holder.artcheck.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            // After an exception the remaining setters are skipped, so a recycled row can keep
            // text from the item it showed before.
            e.printStackTrace();
        }


        return row;
    }

}
