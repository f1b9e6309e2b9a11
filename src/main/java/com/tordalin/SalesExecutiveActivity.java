/*
 * Lists the company's sales executives with a computed total row and lets the list be searched,
 * reordered and opened per executive. On create it picks a current week index from the first
 * executive row that has any non-zero weekly achievement. It then sums previous-month achievement,
 * previous-month MTD and that week's achievement over all rows into a "Total" row appended to the
 * list. The week index is passed to the list adapter and to the database reorder query chosen from
 * the spinner. Typing in the search box filters the adapter, and tapping a row opens the customer
 * screen for that executive's id.
 */
package com.tordalin;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennolor.DataBase.SalesMan;
import com.rennolor.adapter.SalesExecutiveListAdapter;
import com.westerngroupmanager.R;

import java.util.List;

public class SalesExecutiveActivity extends Activity {
    ImageView img_back;
    LinearLayout linerHome;
    ImageView img_search;
    ImageView img_drop;
    LinearLayout Liner;
    ImageView searchBack;
    ImageView SearchClose;
    private AutoCompleteTextView SearchEdit;
    Spinner cust_orderdby;
    SalesExecutiveListAdapter itemArrayAdapter;
    TextView title;
    List<SalesMan> salesman;
    MyApp globalVariable;
    SharedPreferences register;
    TextView cur_date_;
    SalesMan master;
    /**
     * Holds the week index 1 to 4 of the latest non-zero week found, or 0 when none is found. It
     * selects which week column is summed and is passed to the reorder query.
     */
    private int orderbyper = 0;
    /**
     * Running sums for the total row. As instance fields they start at zero for each new activity.
     */
    int thismonthmtd = 0;
    int prevmonthmtd = 0;
    int prevmonthtotalachev = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salesmandetails);

        ListView itemsListView = (ListView) findViewById(R.id.listView);
        img_back = (ImageView) findViewById(R.id.backbutton);
        img_search = (ImageView) findViewById(R.id.searchbutton);
        searchBack = (ImageView) findViewById(R.id.SearchBack);
        SearchClose = (ImageView) findViewById(R.id.SearchClose);
        Liner = (LinearLayout) findViewById(R.id.LinearSearch);
        register = PreferenceManager.getDefaultSharedPreferences(this);
        linerHome = (LinearLayout) findViewById(R.id.rlvt11);
        SearchEdit = (AutoCompleteTextView) findViewById(R.id.SearchEdit);
        // Suggestions appear after one typed character.
        SearchEdit.setThreshold(1);
        img_drop = (ImageView) findViewById(R.id.imglistby);
        cust_orderdby = (Spinner) findViewById(R.id.spinner);
        cur_date_ = (TextView) findViewById(R.id.cur_date_);
        title = (TextView) findViewById(R.id.title);
        title.setText("Sales Executives");
        globalVariable = (MyApp) getApplicationContext();

        SharedPreferences login_get = getSharedPreferences("com.westernsale", MODE_PRIVATE);
        final String company = login_get.getString("COMPANY", "0");
        String regid = login_get.getString("MANAGER", "0");

        // Both come from the static helper created in SplashScreenActivity. The manager record
        // supplies the required totals for the total row.
        salesman = SplashScreenActivity.dbHelper.selectAllSalesExecutive(company);
        master = SplashScreenActivity.dbHelper.selectManager(regid, company);

        // Find the latest week that has a non-zero achievement
        for (SalesMan salesman1 : salesman) {
            // This is set on each pass, so the label ends up with the month of the last row
            // visited before the loop exits.
            cur_date_.setText(salesman1.getCurrent_month() + "/" + salesman1.getCurrent_month_year());

            // Commas are removed before parsing, so "1,250" reads as 1250.
            float first = Float.parseFloat(salesman1.getCurrent_firstWeek_achived().replaceAll(",", ""));
            float second = Float.parseFloat(salesman1.getCurrent_secondWeek_achived().replaceAll(",", ""));
            float third = Float.parseFloat(salesman1.getCurrent_thirdWeek_achived().replaceAll(",", ""));
            float forth = Float.parseFloat(salesman1.getCurrent_forthWeek_achived().replaceAll(",", ""));
            // The checks run in week order and each one overwrites the index, so the highest
            // non-zero week wins. Weeks 500, 0, 300, 0 give 3.
            if (first != 0) {
                orderbyper = 1;
            }
            if (second != 0) {
                orderbyper = 2;
            }
            if (third != 0) {
                orderbyper = 3;
            }
            if (forth != 0) {
                orderbyper = 4;
            }
            // The loop stops at the first executive with any non-zero week, and later rows don't
            // change the index. If every row is all zeros or the list is empty, the index stays 0.
            if (orderbyper != 0) {
                break;
            }
        }
        SalesMan salesman1 = null;
        // With index 0 no case matches, salesman1 stays null and no total row is added.
        switch (orderbyper) {
            case 1:
                for (int j = 0; j < salesman.size(); j++) {
                    // Each pass adds one executive's values. With two rows whose chosen-week
                    // values are 400 and 600, thismonthmtd ends at 1000.
                    prevmonthtotalachev = prevmonthtotalachev + Integer.parseInt(salesman.get(j).getPreavious_totalAchived());
                    prevmonthmtd = prevmonthmtd + Integer.parseInt(salesman.get(j).getPreavious_mtd());
                    thismonthmtd = thismonthmtd + Integer.parseInt(salesman.get(j).getCurrent_firstWeek_achived());
                }
                // In each case the week total goes into the constructor slot for the week it was
                // summed from. The required totals come from the manager record.
                salesman1 = new SalesMan("", "Total", "", "", "", master.getPreavious_totalRequired(),
                        String.valueOf(prevmonthtotalachev), "", String.valueOf(prevmonthmtd), "", "", "", master.getCurrent_totalRequired(),
                        String.valueOf(thismonthmtd), "", "", "", "", "", "", "", null);
                break;
            case 2:
                for (int j = 0; j < salesman.size(); j++) {
                    prevmonthtotalachev = prevmonthtotalachev + Integer.parseInt(salesman.get(j).getPreavious_totalAchived());
                    prevmonthmtd = prevmonthmtd + Integer.parseInt(salesman.get(j).getPreavious_mtd());
                    thismonthmtd = thismonthmtd + Integer.parseInt(salesman.get(j).getCurrent_secondWeek_achived());
                }
                salesman1 = new SalesMan("", "Total", "", "", "", master.getPreavious_totalRequired(),
                        String.valueOf(prevmonthtotalachev), "", String.valueOf(prevmonthmtd), "", "", "", master.getCurrent_totalRequired(),
                        "", "", String.valueOf(thismonthmtd), "", "", "", "", "", null);
                break;
            case 3:
                for (int j = 0; j < salesman.size(); j++) {
                    prevmonthtotalachev = prevmonthtotalachev + Integer.parseInt(salesman.get(j).getPreavious_totalAchived());
                    prevmonthmtd = prevmonthmtd + Integer.parseInt(salesman.get(j).getPreavious_mtd());
                    thismonthmtd = thismonthmtd + Integer.parseInt(salesman.get(j).getCurrent_thirdWeek_achived());
                }
                salesman1 = new SalesMan("", "Total", "", "", "", master.getPreavious_totalRequired(),
                        String.valueOf(prevmonthtotalachev), "", String.valueOf(prevmonthmtd), "", "", "", master.getCurrent_totalRequired(),
                        "", "", "", "", String.valueOf(thismonthmtd), "", "", "", null);
                break;
            case 4:
                for (int j = 0; j < salesman.size(); j++) {
                    prevmonthtotalachev = prevmonthtotalachev + Integer.parseInt(salesman.get(j).getPreavious_totalAchived());
                    prevmonthmtd = prevmonthmtd + Integer.parseInt(salesman.get(j).getPreavious_mtd());
                    thismonthmtd = thismonthmtd + Integer.parseInt(salesman.get(j).getCurrent_forthWeek_achived());
                }
                salesman1 = new SalesMan("", "Total", "", "", "", master.getPreavious_totalRequired(),
                        String.valueOf(prevmonthtotalachev), "", String.valueOf(prevmonthmtd), "", "", "", master.getCurrent_totalRequired(),
                        "", "", "", "", "", "", String.valueOf(thismonthmtd), "", null);
                break;
        }
        // The total row is appended after the executives, so it is the last list item and the
        // adapter receives it like any other row.
        if (salesman1 != null)
            salesman.add(salesman1);
        itemArrayAdapter = new SalesExecutiveListAdapter(getApplicationContext(), R.layout.sample, salesman, orderbyper);
        // The scroll state is saved before the adapter is set and restored afterwards, so setting
        // the adapter does not reset the position.
        Parcelable state = itemsListView.onSaveInstanceState();
        itemsListView.setAdapter(itemArrayAdapter);
        itemsListView.onRestoreInstanceState(state);

        itemsListView.setOnItemClickListener((parent, view, position, id) -> {
            // The item comes from the adapter, so the position maps onto the adapter's current
            // order after filtering or reordering.
            SalesMan selected = (SalesMan) parent.getAdapter().getItem(position);
            Intent st = new Intent(SalesExecutiveActivity.this, CustomerItemActivity.class);
            st.putExtra("exid", selected.getId());
            startActivity(st);
        });

        cust_orderdby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 shows the unfiltered list by filtering with an empty string. Any
                // other position asks the database for a fresh ordering, using the spinner
                // position and the week index.
                if (i == 0) {
                    itemArrayAdapter.filter("");
                } else {
                    // This local list shadows the field, and the adapter receives exactly what the
                    // query returns.
                    List<SalesMan> salesman = SplashScreenActivity.dbHelper.selectAllSalesExecutiveOrderedBy(i, orderbyper, company);
                    itemArrayAdapter.OrderdBy(salesman);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The icon opens the spinner's drop-down.
        img_drop.setOnClickListener(view -> cust_orderdby.performClick());

        img_back.setOnClickListener(view -> finish());

        // Hides the search bar and brings back the title bar; the search text and the current
        // filter are left as they are.
        searchBack.setOnClickListener(view -> {
            Liner.setVisibility(View.INVISIBLE);
            linerHome.setVisibility(View.VISIBLE);
        });

        img_search.setOnClickListener(view -> {
            Liner.setVisibility(View.VISIBLE);
            // The clear icon starts hidden and appears only once text is typed.
            SearchClose.setVisibility(View.INVISIBLE);
            linerHome.setVisibility(View.INVISIBLE);
        });

        SearchClose.setOnClickListener(view -> {
            // Clearing the text fires the text watcher, which hides the icon and resets the filter
            // with an empty string.
            SearchEdit.setText("");
            SearchClose.setVisibility(View.INVISIBLE);
        });

        SearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The whole field is read, not just the changed span, so each keystroke refilters
                // on the full text.
                String search = SearchEdit.getText().toString();
                if (search.length() == 0) {
                    SearchClose.setVisibility(View.INVISIBLE);
                } else {
                    SearchClose.setVisibility(View.VISIBLE);
                }
                itemArrayAdapter.filter(search);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
