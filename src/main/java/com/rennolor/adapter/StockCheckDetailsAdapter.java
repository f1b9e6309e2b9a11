package com.rennolor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennolor.DataBase.StockDetails;
import com.rennolor.stockcheck.AsyncResponse;
import com.rennolor.stockcheck.BackgroundTask;
import com.westerngroupmanager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * SAP stock-check result: one row per article (the consecutive reply rows of one MATNR), listing
 * each of its stock lines with location, batch, unit, ATP, total, quality-inspection stock and
 * price.
 */
public class StockCheckDetailsAdapter extends ArrayAdapter<ArrayList<StockDetails>> {

	Context context;
	List<ArrayList<StockDetails>> Items;
	// where the check was started from ("commen_stock" from the dashboard)
	String identification;

	public StockCheckDetailsAdapter(List<ArrayList<StockDetails>> items, Context context, String identification) {
		super(context, R.layout.stockcheck_details_item, items);
		this.context = context;
		this.Items = items;
		this.identification = identification;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ListviewHolder viewHolder;
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.stockcheck_details_item, parent, false);
			viewHolder = new ListviewHolder();
			viewHolder.article = (TextView) rowView.findViewById(R.id.stock_article);
			viewHolder.desc = (TextView) rowView.findViewById(R.id.stock_desc);
			viewHolder.lines = (LinearLayout) rowView.findViewById(R.id.stock_lines);
			rowView.setTag(viewHolder);
		} else
			viewHolder = (ListviewHolder) rowView.getTag();

		List<StockDetails> group = Items.get(position);
		viewHolder.article.setText(group.get(0).getArticle());
		viewHolder.desc.setText(group.get(0).getDesc());
		// the manager's stock check: a tap shows the article's holding, handed back to the screen (the delegate)
		if ("commen_stock".equals(identification)) {
			rowView.setOnClickListener(v -> new BackgroundTask((AsyncResponse) context, group.get(0).getArticle(), context).execute());
		}

		// the stock lines are rebuilt on every bind, since a recycled row may hold another article
		viewHolder.lines.removeAllViews();
		for (StockDetails stock : group) {
			View line = inflater.inflate(R.layout.stockcheck_details_line, viewHolder.lines, false);
			((TextView) line.findViewById(R.id.stock_location)).setText(stock.getLocation());
			((TextView) line.findViewById(R.id.stock_batch)).setText(stock.getBatch());
			((TextView) line.findViewById(R.id.stock_uom)).setText(stock.getUom());
			((TextView) line.findViewById(R.id.stock_atp)).setText(stock.getAtp());
			((TextView) line.findViewById(R.id.stock_total)).setText(stock.getTotalQty());
			((TextView) line.findViewById(R.id.stock_qis)).setText(stock.getQIS());
			((TextView) line.findViewById(R.id.stock_price)).setText(stock.getPrice());
			viewHolder.lines.addView(line);
		}

		return rowView;
	}

	static class ListviewHolder {
		TextView article;
		TextView desc;
		LinearLayout lines;
	}

}
