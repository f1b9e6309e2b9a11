/*
 * Shows the full set of TransitDetails fields for each row (purchase order, quantities, dates,
 * shipment and origin data) and narrows the rows by article text. As in the sibling adapter, Items
 * is the same list that ArrayAdapter displays, and Items_filter is a copy made once in the
 * constructor. filter clears Items, refills it from that copy, and calls notifyDataSetChanged.
 * getView inflates a row only when none is recycled, caches its 21 TextViews in a ListviewHolder
 * tag, and then binds every field of the item at that position.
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

public class CustomTransitDetailsAdapter2 extends ArrayAdapter<TransitDetails> {
    Context context;
    int layoutResourceId;
    /**
     * Copied once here, so later changes to Items are lost on the next filter call.
     */
    private final List<TransitDetails> Items_filter;
    List<TransitDetails> Items;

    public CustomTransitDetailsAdapter2(Context context, int resource,List<TransitDetails> Items) {
        super(context, resource,Items);
        this.layoutResourceId = resource;
        this.context = context;
        // Shares the list given to super; mutating Items changes the adapter's contents directly.
        this.Items=Items;
        this.Items_filter = new ArrayList<>();
        Items_filter.addAll(Items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ListviewHolder holder;
        if (convertView == null) {
            // Throws ClassCastException unless the context is an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();
            holder.description = row.findViewById(R.id.description);
            holder.stock = row.findViewById(R.id.stock);
            holder.po_number = row.findViewById(R.id.po_number);
            holder.po_qty = row.findViewById(R.id.po_qty);
            holder.pending_po_qty = row.findViewById(R.id.pending_po_qty);
            holder.uom = row.findViewById(R.id.uom);
            holder.batch = row.findViewById(R.id.batch);
            holder.po_date = row.findViewById(R.id.po_date);
            holder.etd_date = row.findViewById(R.id.etd_date);
            holder.inbound_qty = row.findViewById(R.id.inbound_qty);
            holder.eta = row.findViewById(R.id.eta);
            holder.extrnal_mc_name = row.findViewById(R.id.extrnal_mc_name);
            holder.document_type = row.findViewById(R.id.document_type);
            holder.your_reference = row.findViewById(R.id.your_reference);
            holder.new_product_indicator = row.findViewById(R.id.new_product_indicator);
            holder.article_type = row.findViewById(R.id.article_type);
            holder.container_no = row.findViewById(R.id.container_no);
            holder.do_no = row.findViewById(R.id.do_no);
            holder.do_created_date = row.findViewById(R.id.do_created_date);
            holder.country_of_origin = row.findViewById(R.id.country_of_origin);
            holder.division = row.findViewById(R.id.division);
            // Storing the holder avoids 21 findViewById calls each time a row is reused.
            row.setTag(holder);
        } else {
            holder = (ListviewHolder) row.getTag();
        }
       final TransitDetails item = Items.get(position);
       // Every field is set on every bind so a recycled row shows none of its previous item's
       // text.
       holder.description.setText(item.getArticleDescription());
       holder.stock.setText(item.getStock());
       holder.po_qty.setText(item.getPo_qty());
       holder.pending_po_qty.setText(item.getPending_po_qty());
       holder.uom.setText(item.getUom());
       holder.batch.setText(item.getBatch());
       holder.po_date.setText(item.getPo_date());
       holder.etd_date.setText(item.getEtd_date());
       holder.inbound_qty.setText(item.getInbound_qty());
       holder.eta.setText(item.getEta());
       holder.extrnal_mc_name.setText(item.getExternal_mc_name());
       holder.document_type.setText(item.getDocument_type());
       holder.your_reference.setText(item.getYour_reference());
        // "X" in either case is shown as "New Product", and any other value is shown as is. A null
        // indicator would throw NullPointerException here.
        if(item.getNew_product_indicator().equalsIgnoreCase("X")){
            holder.new_product_indicator.setText("New Product");
        }else{
            holder.new_product_indicator.setText(item.getNew_product_indicator());
        }
       holder.article_type.setText(item.getArticle_type());
       holder.container_no.setText(item.getContainer_no());
       holder.do_no.setText(item.getDo_no());
       holder.do_created_date.setText(item.getDo_created_date());
       holder.country_of_origin.setText(item.getCountry_origin());
       // The view with the id division shows the company name.
       holder.division.setText(item.getCompanyName());
       holder.po_number.setText(item.getPo_number());

        // Only the description view toasts its text. The listener is replaced on each bind and
        // reads the text at tap time.
        holder.description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, holder.description.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });


        return row;
    }

    static class ListviewHolder {
        TextView description;
        TextView stock;
        TextView po_number;
        TextView po_qty;
        TextView pending_po_qty;
        TextView uom;
        TextView batch;
        TextView po_date;
        TextView etd_date;
        TextView inbound_qty;
        TextView eta;
        TextView extrnal_mc_name;
        TextView document_type;
        TextView your_reference;
        TextView new_product_indicator;
        TextView article_type;
        TextView container_no;
        TextView do_no;
        TextView do_created_date;
        TextView country_of_origin;
        TextView division;
    }


    /**
     * charText must not be null. An empty query restores the snapshot. Otherwise only the query is
     * upper-cased before a case-sensitive contains on the article, so "ab12" matches an article
     * containing "AB12".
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
