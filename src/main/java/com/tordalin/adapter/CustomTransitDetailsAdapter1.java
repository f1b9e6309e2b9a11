/*
 * Shows TransitDetails rows with category, subcategory and article, and narrows them by article
 * text. The caller's list goes to ArrayAdapter and is also kept in Items, so both refer to the
 * same list, while Items_filter holds a copy made at construction. filter rebuilds Items from that
 * copy and calls notifyDataSetChanged so the attached list view redraws. getView reuses rows
 * through a ListviewHolder stored in each row's tag.
 */
package com.tordalin.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.westerngroupmanager.R;
import com.tordalin.model.transit_details.TransitDetails;

import java.util.ArrayList;
import java.util.List;

public class CustomTransitDetailsAdapter1 extends ArrayAdapter<TransitDetails> {
    Context context;
    int layoutResourceId;
    /**
     * Snapshot of the list at construction time; items added to Items later are not in it, so the
     * next filter call drops them.
     */
    private final List<TransitDetails> Items_filter;
    List<TransitDetails> Items;

    public CustomTransitDetailsAdapter1(Context context, int resource,List<TransitDetails> Items) {
        super(context, resource,Items);
        this.layoutResourceId = resource;
        this.context = context;
        // Same list object that super received, so clearing or adding through Items changes what
        // the adapter displays.
        this.Items=Items;
        this.Items_filter = new ArrayList<>();
        Items_filter.addAll(Items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ListviewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();
            holder.category = row.findViewById(R.id.category);
            holder.subcategory = row.findViewById(R.id.subcategory);
            holder.article = row.findViewById(R.id.article);
            // The holder is kept in the tag so a recycled row skips the findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ListviewHolder) row.getTag();
        }
       final TransitDetails item = Items.get(position);
       holder.category.setText(item.getCategory());
        holder.subcategory.setText(item.getSubCategory());
        holder.article.setText(item.getArticle());

        // The listeners are replaced on every bind and read the holder's text only when tapped, so
        // a recycled row toasts the text it currently shows.
        holder.category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, holder.category.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });
        holder.subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, holder.subcategory.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });
        holder.article.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, holder.article.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });
        

        return row;
    }

    static class ListviewHolder {
        TextView category;
        TextView subcategory;
        TextView article;
    }

    /**
     * charText must be non-null because length() is called on it. An empty string restores the
     * full snapshot. Only the query is upper-cased, so matching against the article is
     * case-sensitive: "ab" becomes "AB" and matches articles containing "AB" but not "ab".
     */
    public void filter(String charText) {
        Items.clear();
        if (charText.length() == 0) {
            Items.addAll(Items_filter);
        } else {
            for (TransitDetails sd : Items_filter) {
                if (sd.getArticle().contains(charText.toUpperCase())) {
                    Items.add(sd);
                }
            }
        }
        notifyDataSetChanged();
    }
}
