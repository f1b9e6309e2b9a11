/*
 * Binds each price-request JSON row to a list item showing article, description and current price,
 * with a checkbox that records selections in shared collections on PriceRequestViewActivity. Each
 * position is reported as its own view type, so ListView only passes getView a recycled row built
 * for that same position. Because of this, the checkbox listener, attached once when a row is
 * inflated, keeps the right position. Checking adds the article text and position to those
 * collections and shows rejectbutton; unchecking removes them and hides the button once nothing is
 * left.
 */
package com.syvoVia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolor.android.ActionItem;
import com.rennolor.android.QuickAction;
import com.westerngroupmanager.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRequestViewAdapter1 extends ArrayAdapter<JSONObject> {

    List<JSONObject> Items;
    int layoutResourceId;
    Context context;
    private ListviewHolder viewhold;
    private final boolean[] mCheckedState;
    /**
     * Chooses the row layout: the constructor's layoutResourceId when true,
     * price_request_view_row1_new when false.
     */
    private final boolean new_request ;

    public PriceRequestViewAdapter1(Context context, int layoutResourceId,
                                    List<JSONObject> Data, boolean new_request) {
        super(context, layoutResourceId, Data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        Items = Data;
        mCheckedState = new boolean[Data.size()];
        this.new_request =new_request;
    }
    public ListviewHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(ListviewHolder viewhold) {
        this.viewhold = viewhold;
    }

    @Override
    public int getCount() {
        return Items.size() ;
    }

    @Override
    public int getViewTypeCount(){
        // a list needs at least one view type, also while it has no rows
        return Math.max(1, getCount());
    }

    @Override
    public int getItemViewType(int position){
        return position;
    }
    @Override
    public View getView(final int position, View convertView,  ViewGroup parent) {

        final ListviewHolder holder;
        View row = convertView;

        if (convertView == null) {

            // The cast requires the adapter to be built with an Activity; any other Context type
            // throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            if(new_request)
                row = inflater.inflate(layoutResourceId, parent, false);
            else
                row = inflater.inflate(R.layout.price_request_view_row1_new, parent, false);
            holder = new ListviewHolder();
            holder.text_article = (TextView) row.findViewById(R.id.text_article);
            holder.text_desc = (TextView) row.findViewById(R.id.text_desc);
           holder.artcheck = (CheckBox) row.findViewById(R.id.art_check);
            holder.txt_price = (TextView) row.findViewById(R.id.txt_price);
            CheckBox cb = (CheckBox) convertView;
            if (cb == null) {
                cb = new CheckBox(context);
            }
            cb.setChecked(mCheckedState[position]);
            final ListviewHolder holderCopy = holder;

            // Position and holder are captured at inflation time; that is only correct because
            // recycled rows come back for the same position.
            holder.artcheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holderCopy.artcheck.isChecked()) //means check box is checked now
                    {

                        PriceRequestViewActivity.rejectbutton.setVisibility(View.VISIBLE);
                        PriceRequestViewActivity.checked_invoice.add(holderCopy.text_article.getText().toString());
                        // The position is stored as a string next to the article text, and the
                        // same string is what the uncheck branch removes.
                        PriceRequestViewActivity.pos.add(position+"");

                    } else {
                        PriceRequestViewActivity.pos.remove(position+"");
                        PriceRequestViewActivity.checked_invoice.remove(holderCopy.text_article.getText().toString());
                        holderCopy.artcheck.setChecked(false);
                        // The button stays visible while any article is still checked and is
                        // hidden only when checked_invoice is empty.
                        if(PriceRequestViewActivity.checked_invoice.isEmpty())
                            PriceRequestViewActivity.rejectbutton.setVisibility(View.INVISIBLE);
                        else
                            PriceRequestViewActivity.rejectbutton.setVisibility(View.VISIBLE);

                    }
                }
            });
            holder.artcheck.setTag(holder);

            row.setTag(holder);
        } else {
            holder = (ListviewHolder) convertView.getTag();

        }

        JSONObject invoice = Items.get(position);

        try {
            // approved values 0 and 2 each get their own colour and any other value gets black.
            // getInt or getString throws when a key is missing or not convertible, and the empty
            // catch then leaves this row's remaining fields as they were.
            if((invoice.getInt("approved"))==0)
                holder.text_article.setTextColor(Color.parseColor("#e74545"));
            else  if((invoice.getInt("approved"))==2)
                holder.text_article.setTextColor(Color.parseColor("#3a974a"));
            else
                holder.text_article.setTextColor(Color.parseColor("#000000"));
            holder.text_article.setText(invoice.getString("article"));
            holder.text_desc.setText(invoice.getString("art_desc"));
            holder.txt_price.setText(invoice.getString("cur_price"));
            // Tapping the description opens a vertical QuickAction whose single sticky item
            // carries the view's current text.
            holder.text_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final TextView tv = (TextView) v;
                    final ActionItem nextItem = new ActionItem(1, tv.getText().toString());
                    nextItem.setSticky(true);
                    final QuickAction mQuickAction = new QuickAction(context, LinearLayout.VERTICAL);
                    mQuickAction.addActionItem(nextItem);
                    mQuickAction.show(v);

                }
            });

        }catch (JSONException ex)
        {

        }
        return row;

    }


    /**
     * Caches a row's views; set as the row tag so a recycled row skips the findViewById lookups.
     */
    static class ListviewHolder {


        TextView text_article;
        TextView text_desc;
        TextView txt_price;
        CheckBox artcheck;

    }
}
