/*
 * Shows sales executives in a list, each row with current-period target, sales and percentage for
 * one week, and previous-period target, sales, achieved and percentage figures. The week is fixed
 * by the ordering mode passed to the constructor: 1, 2 and 3 pick the first three weeks, and any
 * other value picks the fourth. Rows whose currency is "Total" have most numeric cells blanked.
 * filter narrows the displayed list by rebuilding it from a snapshot copied at construction,
 * OrderdBy replaces it outright, and both refresh the view. Tapping a row's icon opens a statement
 * screen if the executive has outstanding entries.
 */
package com.rennolor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolor.DataBase.SalesMan;
import com.rennolor.android.ActionItem;
import com.rennolor.android.QuickAction;
import com.westerngroupmanager.R;
import com.tordalin.CustomerItemActivity;
import com.tordalin.SplashScreenActivity;
import com.tordalin.StatementAlertActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SalesExecutiveListAdapter extends ArrayAdapter<SalesMan> {

	Context context;

	private final List<SalesMan> scoreList_filter;
	private List<SalesMan> scoreList = new ArrayList<SalesMan>();
	/**
	 * Selects which week's achieved and percentage values getView shows: 1, 2 or 3 for those
	 * weeks, and anything else for the fourth.
	 */
	private final int orderdby;

	public SalesExecutiveListAdapter(Context context, int resourceId,
			List<SalesMan> salesman_list, int simpleorder) {
		// The base adapter gets no items. getItem and getCount are overridden to read scoreList
		// instead, so all row data comes from that list.
		super(context, resourceId);
		this.context = context;
		// scoreList is the caller's own list, so filter and OrderdBy clear and refill the caller's
		// list as well.
		scoreList = salesman_list;
		orderdby = simpleorder;
		// filter always rebuilds from this copy, taken only once. A filter result therefore
		// follows the constructor's contents and order, not a list later passed to OrderdBy.
		scoreList_filter = new ArrayList<SalesMan>();
		scoreList_filter.addAll(salesman_list);

	}

	/* view holder class */
	static class ItemViewHolder {
		TextView cur_target, cur_mtdsale, cur_percentage;
		TextView pre_target, pre_mtdsale, pre_percentage;
		ImageView due;
		TextView name;
		TextView prevtotalsale;
		TextView total_achv;
	}

	@Override
	public SalesMan getItem(int position) {
		return scoreList.get(position);

	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		if (convertView == null) {
			LayoutInflater li = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = li.inflate(R.layout.second, parent, false);
			holder = new ItemViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.cur_target = (TextView) convertView
					.findViewById(R.id.cur_target);
			holder.due = (ImageView) convertView.findViewById(R.id.due);
			holder.cur_mtdsale = (TextView) convertView
					.findViewById(R.id.cur_mtdsale);
			holder.cur_percentage = (TextView) convertView
					.findViewById(R.id.cur_percentage);
			holder.pre_target = (TextView) convertView
					.findViewById(R.id.pre_target);
			holder.pre_mtdsale = (TextView) convertView
					.findViewById(R.id.pre_mtdsale);
			holder.pre_percentage = (TextView) convertView
					.findViewById(R.id.pre_percentage);
			holder.prevtotalsale = (TextView) convertView
					.findViewById(R.id.prevtotal);
			holder.total_achv = (TextView) convertView
					.findViewById(R.id.total_achv);

			convertView.setTag(holder);

		} else {

			holder = (ItemViewHolder) convertView.getTag();

		}
		
		final SalesMan executive = getItem(position);
		// Groups digits by thousands with no decimals, so 1234567 shows as 1,234,567 with the
		// locale's grouping separator.
		DecimalFormat decimalformat = new DecimalFormat("#,###,###");
		holder.name.setTextColor(Color.parseColor("#000000"));
		holder.cur_target.setTextColor(Color.parseColor("#000000"));
		holder.cur_percentage.setTextColor(Color.parseColor("#000000"));
		holder.cur_mtdsale.setTextColor(Color.parseColor("#000000"));
		holder.pre_target.setTextColor(Color.parseColor("#000000"));
		holder.pre_mtdsale.setTextColor(Color.parseColor("#000000"));
		holder.prevtotalsale.setTextColor(Color.parseColor("#000000"));
		holder.pre_percentage.setTextColor(Color.parseColor("#000000"));
		holder.total_achv.setTextColor(Color.parseColor("#000000"));

		holder.name.setText(executive.getName());

		// Non-Total rows need the target to be a whole-number string; a value like "12.5" or an
		// empty string makes Long.parseLong throw NumberFormatException.
		if (executive.getCurrency().equals("Total")) {

			holder.cur_target.setText("");
		} else {

			holder.cur_target.setText(
					decimalformat.format(Long.parseLong(executive
							.getCurrent_totalRequired())));
		}
		if (orderdby == 1) {

			if (executive.getCurrency().equals("Total")) {
				holder.cur_mtdsale.setText("");
			} else {
				holder.cur_mtdsale
						.setText(decimalformat.format(Long.parseLong(executive
								.getCurrent_firstWeek_achived())));
			}

			// A zero target shows "0 %" instead of the stored week percentage. The test is string
			// equality, so "0.0" or "00" are not treated as zero.
			if (executive.getCurrent_totalRequired().equals("0")) {
				holder.cur_percentage.setText("0" + " " + "%");
			} else {
				holder.cur_percentage.setText(executive
						.getCurrent_firstWeek_percentage() + " " + "%");
			}

		} else if (orderdby == 2) {

			if (executive.getCurrency().equals("Total")) {
				holder.cur_mtdsale.setText("");
			} else {
				holder.cur_mtdsale
						.setText(decimalformat.format(Long.parseLong(executive
								.getCurrent_secondWeek_achived())));
			}

			if (executive.getCurrent_totalRequired().equals("0")) {
				holder.cur_percentage.setText("0" + " " + "%");
			} else {
				holder.cur_percentage.setText(executive
						.getCurrent_secondWeek_percentage() + " " + "%");
			}

		} else if (orderdby == 3) {

			if (executive.getCurrency().equals("Total")) {
				holder.cur_mtdsale.setText("");
			} else {
				holder.cur_mtdsale
						.setText(decimalformat.format(Long.parseLong(executive
								.getCurrent_thirdWeek_achived())));
			}

			if (executive.getCurrent_totalRequired().equals("0")) {
				holder.cur_percentage.setText("0" + " " + "%");
			} else {
				holder.cur_percentage.setText(executive
						.getCurrent_thirdWeek_percentage() + " " + "%");
			}

		} else {

			if (executive.getCurrency().equals("Total")) {
				holder.cur_mtdsale.setText("");
			} else {
				holder.cur_mtdsale
						.setText(decimalformat.format(Long.parseLong(executive
								.getCurrent_forthWeek_achived())));
			}

			if (executive.getCurrent_totalRequired().equals("0")) {
				holder.cur_percentage.setText("0" + " " + "%");
			} else {
				holder.cur_percentage.setText(executive
						.getCurrent_forthWeek_percentage() + " " + "%");
			}
		}

		// The required-equals-"0" check runs before the Total check. A Total row with zero
		// required therefore shows "0 %" instead of blank, and the division below never sees a
		// zero required value written as "0".
		if (executive.getPreavious_totalRequired().equals("0")) {

			holder.total_achv.setText("0" + " " + "%");
		} else {
			if (executive.getCurrency().equals("Total")) {

				holder.total_achv.setText("");
			} else {
				// Achieved over required, times 100, rounded: achieved 45 against required 60
				// gives 0.75 × 100 = 75, shown as "75 %". Both strings must parse as doubles or
				// Double.valueOf throws.
				double value = (Double.valueOf(executive
						.getPreavious_totalAchived()) / Double.valueOf(executive
						.getPreavious_totalRequired())) * 100;
				long percentage = Math.round(value);
				holder.total_achv.setText(percentage + " " + "%");
			}

		}

		// For non-Total rows, pre_percentage shows the achieved amount and prevtotalsale shows the
		// MTD percentage, which is the reverse of what their field names suggest.
		if (executive.getCurrency().equals("Total")) {
			holder.pre_target.setText("");
			holder.pre_mtdsale.setText("");
			holder.prevtotalsale.setText("");
			holder.pre_percentage.setText("");

		} else {
			holder.pre_target.setText(decimalformat.format(Long
					.parseLong(executive.getPreavious_totalRequired())));
			holder.pre_mtdsale.setText(decimalformat.format(Long
					.parseLong(executive.getPreavious_mtd())));
			holder.prevtotalsale.setText(executive.getPreavious_mtd_per()
					+ " " + "%");
			holder.pre_percentage.setText(decimalformat.format(Long
					.parseLong(executive.getPreavious_totalAchived())));
		}

		// The icon is chosen from the name text just set, not from the currency, so it depends on
		// the executive's name being exactly "Total".
		if (holder.name.getText().equals("Total")) {

			holder.due.setBackgroundResource(R.drawable.abcd);
		} else {

			holder.due.setBackgroundResource(R.drawable.abc);
		}

		// A new listener is set on every bind, replacing the one a recycled row had, and it
		// captures this position's executive.
		holder.due.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The query result is written to a static field of CustomerItemActivity, which is
				// state shared outside this adapter. Only a non-empty result starts the statement
				// screen; an empty one shows a "No Dues" toast.
				CustomerItemActivity.custinvoicelist = SplashScreenActivity.dbHelper
						.selectAllCustomerOutstandings(executive.getId());
				if (CustomerItemActivity.custinvoicelist.size() > 0) {
					Intent intent = new Intent(context,
							StatementAlertActivity.class);
					// NEW_TASK lets startActivity succeed even when the context is not an
					// Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("exec_id", executive.getId());
					intent.putExtra("exec_name", executive.getName());

					context.startActivity(intent);
				} else {

					Toast.makeText(context, "No Dues", Toast.LENGTH_LONG).show();
				}

			}
		});

		// Tapping the name opens a vertical popup anchored to the name view, holding one sticky
		// action item labelled with the name text.
		holder.name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TextView textView = (TextView) v;
				String Name = textView.getText().toString();
				ActionItem nextItem = new ActionItem(1, Name);
				nextItem.setSticky(true);

				final QuickAction mQuickAction = new QuickAction(context, LinearLayout.VERTICAL);

				mQuickAction.addActionItem(nextItem);
				mQuickAction.show(v);

			}
		});
		return convertView;
	}

	/**
	 * Empty text restores every snapshot entry. Otherwise the text is upper-cased and matched as a
	 * substring of the name, or as a prefix of the id after leading zeros are stripped. For
	 * example, id "00042" becomes "42", so typing "4" matches it; the lookahead keeps a final
	 * zero, so "000" becomes "0".
	 */
	public void filter(String charText) {
		scoreList.clear();
		if (charText.length() == 0) {
			scoreList.addAll(scoreList_filter);
		} else {
			for (SalesMan executive : scoreList_filter) {
				// match by name or by id without leading zeros
				if (executive.getName().contains(charText.toUpperCase())
						|| executive
								.getId()
								.replaceFirst("^0+(?!$)", "")
								.startsWith(charText.toUpperCase())) {
					scoreList.add(executive);

				}
			}

		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces the displayed entries without changing the filter snapshot. newlist must not be
	 * scoreList itself, because clearing first would leave nothing to add back.
	 */
	public void OrderdBy(List<SalesMan> newlist) {

		scoreList.clear();
		scoreList.addAll(newlist);
		notifyDataSetChanged();

	}
}
