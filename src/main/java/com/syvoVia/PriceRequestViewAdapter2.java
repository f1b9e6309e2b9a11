/*
 * Binds detailed price-request rows: offer, prices, wac, gp percentages, quantity, rsp, remarks
 * and a validity period. Rows are recycled through a ListviewHolder kept in the row tag, so the
 * fourteen TextViews are looked up only when a row is inflated. Most fields use optString, so a
 * missing key shows as an empty string, or a bare % for the gp fields, instead of stopping the
 * binding. Only the validity dates use getString and date parsing, and their failures fall back to
 * the raw strings; tapping the remarks or offer text opens a QuickAction popup with that text.
 */
package com.syvoVia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolor.android.ActionItem;
import com.rennolor.android.QuickAction;
import com.westerngroupmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceRequestViewAdapter2 extends ArrayAdapter<JSONObject> {

    List<JSONObject> Items;
    int layoutResourceId;
    Context context;
    private ListviewHolder viewhold;
    /**
     * Server dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy; both formatters are created
     * once per adapter and reused for every row.
     */
    SimpleDateFormat inputFormat,outputFormat;

    public PriceRequestViewAdapter2(Context context, int layoutResourceId,
                                    List<JSONObject> Data) {
        super(context, layoutResourceId, Data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        Items = Data;

        inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        outputFormat = new SimpleDateFormat("dd-MM-yyyy");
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
    public View getView(final int position, View convertView,  ViewGroup parent) {

        final ListviewHolder holder;
        View row = convertView;

        if (convertView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();
            holder.txt_offer = (TextView) row.findViewById(R.id.txt_offer);
            holder.txt_offer_price = (TextView) row.findViewById(R.id.txt_offer_price);
            holder.txt_proposed_price = (TextView) row.findViewById(R.id.txt_proposed_price);
            holder.txt_offer_price_proposed = (TextView) row.findViewById(R.id.txt_offer_price_proposed);
            holder.txt_wac = (TextView) row.findViewById(R.id.txt_wac);
            holder.txt_current_gp = (TextView) row.findViewById(R.id.txt_current_gp);
            holder.txt_proposed_gp = (TextView) row.findViewById(R.id.txt_proposed_gp);

            holder.txt_approved_price = (TextView) row.findViewById(R.id.txt_approved_price);
            holder.txt_approved_gp = (TextView) row.findViewById(R.id.txt_approved_gp);
            holder.txt_qty = (TextView) row.findViewById(R.id.txt_qty);
            holder.txt_rsp = (TextView) row.findViewById(R.id.txt_rsp);
            holder.txt_remarks = (TextView) row.findViewById(R.id.txt_remarks);
            holder.txt_validity_start = (TextView) row.findViewById(R.id.txt_validity_start);
            holder.txt_validity_end = (TextView) row.findViewById(R.id.txt_validity_end);

            row.setTag(holder);
        } else {
            holder = (ListviewHolder) convertView.getTag();

        }

        // Rows are bound by index into the list passed to the constructor, so changes to that list
        // show on the next redraw.
        JSONObject invoice = Items.get(position);

        try {
            holder.txt_offer.setText(invoice.optString("offer"));
            holder.txt_offer_price.setText(invoice.optString("offer_price"));
            holder.txt_proposed_price.setText(invoice.optString("proposed_price"));
            holder.txt_offer_price_proposed.setText(invoice.optString("prop_offer_price"));
            holder.txt_wac.setText(invoice.optString("wac"));
            holder.txt_current_gp.setText(invoice.optString("current_gp")+"%");
            holder.txt_proposed_gp.setText(invoice.optString("prop_gp")+"%");

            holder.txt_approved_price.setText(invoice.optString("approved_price"));
            holder.txt_approved_gp.setText(invoice.optString("aproved_gp")+"%");
            holder.txt_qty.setText(invoice.optString("qty"));
            holder.txt_rsp.setText(invoice.optString("rsp"));
            holder.txt_remarks.setText(invoice.optString("remarks"));
            // Only the year part before the first '-' is compared. A start of 0000-00-00 therefore
            // shows 00-00-0000 in both fields without parsing either date. getString throws when
            // validity_start is missing, which goes to the catch.
            String[] str = invoice.getString("validity_start").split("-");
            if(!str[0].equals("0000")) {
                // Otherwise each date is parsed and reformatted from year-month-day to
                // day-month-year order. If the start parses but the end fails, the catch
                // overwrites both fields with the raw strings.
                holder.txt_validity_start.setText(outputFormat.format(inputFormat.parse(invoice.getString("validity_start"))));
                holder.txt_validity_end.setText(outputFormat.format(inputFormat.parse(invoice.getString("validity_end"))));
            }else {
                holder.txt_validity_start.setText("00-00-0000");
                holder.txt_validity_end.setText("00-00-0000");
            }
            // Listeners are set again on every bind, replacing the earlier ones, so each tap shows
            // the text currently bound to that view.
            holder.txt_remarks.setOnClickListener(new View.OnClickListener() {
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
            // The offer text gets the same popup as remarks: one sticky item holding the tapped
            // view's text.
            holder.txt_offer.setOnClickListener(new View.OnClickListener() {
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

        } catch (ParseException | JSONException e) {
            // a missing or unparsable date is shown as it came, not the dates of the row shown before
            holder.txt_validity_start.setText(invoice.optString("validity_start"));
            holder.txt_validity_end.setText(invoice.optString("validity_end"));
            e.printStackTrace();
        }
        return row;

    }


    /**
     * Holds the fourteen TextViews of one row; created when a row is inflated and read back from
     * the tag when ListView passes the row in as convertView.
     */
    static class ListviewHolder {


        TextView txt_offer;
        TextView txt_offer_price;
        TextView txt_proposed_price;
        TextView txt_offer_price_proposed;
        TextView txt_wac;
        TextView txt_current_gp;
        TextView txt_proposed_gp;

        TextView txt_approved_price;
        TextView txt_approved_gp;
        TextView txt_qty;
        TextView txt_rsp;
        TextView txt_remarks;
        TextView txt_validity_start;
        TextView txt_validity_end;


    }
}
