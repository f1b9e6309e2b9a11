/*
 * Shows transit detail rows from the shared database helper in two side-by-side list views that
 * scroll together, and lets the user narrow them by sub-category, company, date range and typed
 * search text. onCreate binds the views in initViews, then handleEvents fills both spinners from
 * one query and wires the listeners. Each filter change re-queries with both current spinner
 * selections and the dateFrom/dateTo fields, replaces both adapters together and reapplies the
 * search text. The lv1started and lv2started flags are shared by the two touch listeners so that a
 * gesture reaches both lists without bouncing back and forth.
 */
package com.tordalin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.westerngroupmanager.R;
import com.tordalin.SplashScreenActivity;
import com.tordalin.adapter.CustomTransitDetailsAdapter1;
import com.tordalin.adapter.CustomTransitDetailsAdapter2;
import com.tordalin.custom.CustomTransitDetailsDateFilterDialog;
import com.tordalin.model.transit_details.TransitDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

public class TransitDetailsActivity extends Activity {
    /**
     * These view fields are assigned only in initViews, so handleEvents must run after it or its
     * listener setup would reach null views.
     */
    ImageView SearchClose, searchBack, backbutton, img_search;
    LinearLayout Liner, linerHome;
    Spinner spinner_subcategory, spinner_division;
    ListView listView1, listView2;
    FloatingActionButton fabDate;

    /**
     * Rebuilt on every spinner or date change and null until the first query has run, which is why
     * the search watcher checks them before filtering.
     */
    CustomTransitDetailsAdapter1 customTransitDetailsAdapter1;
    CustomTransitDetailsAdapter2 customTransitDetailsAdapter2;
    private AutoCompleteTextView SearchEdit;
    /**
     * Date bounds passed to every query; Cancel in the date dialog restores these same defaults,
     * so they act as the unfiltered range.
     */
    String dateFrom = "0000-00-00", dateTo = "3000-01-01";

    // Guards against the two synced lists re-dispatching touch events to each other endlessly
    boolean lv1started, lv2started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transit_details);

        // An exception from binding or wiring is shown as a short toast instead of ending the
        // activity, so the screen can stay open with some listeners never set.
        try {
            //Initializing all views
            initViews();
            handleEvents();
        } catch (Exception e) {
            Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }

    }


    private void handleEvents() {
        // Passes empty strings for sub-category and company with the current date bounds; these
        // rows are only used to collect spinner choices and are never put in a list view.
        List<TransitDetails> data = SplashScreenActivity.dbHelper.selectAllTransitDetails("", "", dateFrom, dateTo);

        List<String> subCategories = new ArrayList<>(), companyNames = new ArrayList<>();

        for (TransitDetails td : data) {
            subCategories.add(td.getSubCategory());
            companyNames.add(td.getCompanyName());

        }

        // Duplicates are dropped before sorting, so the LinkedHashSet order does not matter: for
        // example ["B", "A", "B"] becomes ["B", "A"], then ["A", "B"] after sorting.
        subCategories = new ArrayList<>(new LinkedHashSet<>(subCategories));
        companyNames = new ArrayList<>(new LinkedHashSet<>(companyNames));
        Collections.sort(subCategories);
        Collections.sort(companyNames);
        // "All" is inserted after sorting so it always stays at position 0 whatever the names are,
        // giving ["All", "A", "B"] in the example; when chosen it is passed to the query as that
        // literal string.
        subCategories.add(0, "All");
        companyNames.add(0, "All");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, subCategories);
        dataAdapter.setDropDownViewResource(R.layout.custom_simple_spinner_item);
        // Both spinners get adapters before either listener is set, because each listener reads
        // the other spinner's getSelectedItem and needs it to have items.
        spinner_subcategory.setAdapter(dataAdapter);

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<>(TransitDetailsActivity.this,
                android.R.layout.simple_spinner_item, companyNames);
        dataAdapter2.setDropDownViewResource(R.layout.custom_simple_spinner_item);
        spinner_division.setAdapter(dataAdapter2);


        spinner_subcategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String departName = spinner_subcategory.getItemAtPosition(i).toString();

                // Combines the chosen sub-category with the division spinner's current choice and
                // the stored date bounds, so changing one filter keeps the others in force.
                List<TransitDetails> data = SplashScreenActivity.dbHelper.selectAllTransitDetails(departName, spinner_division.getSelectedItem().toString(), dateFrom, dateTo);

                // Both adapters are built from the same list, so the two list views show the same
                // rows side by side. They have to be replaced together or their rows fall out of
                // step, and both take the search text typed so far.
                customTransitDetailsAdapter1 = new CustomTransitDetailsAdapter1(TransitDetailsActivity.this, R.layout.transit_details_table_list1, data);
                customTransitDetailsAdapter2 = new CustomTransitDetailsAdapter2(TransitDetailsActivity.this, R.layout.transit_details_table_list2, data);
                listView1.setAdapter(customTransitDetailsAdapter1);

                listView2.setAdapter(customTransitDetailsAdapter2);
                customTransitDetailsAdapter1.filter(SearchEdit.getText().toString());
                customTransitDetailsAdapter2.filter(SearchEdit.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_division.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String companyName = spinner_division.getItemAtPosition(i).toString();


                // Mirrors the sub-category listener: the chosen company is combined with the
                // sub-category spinner's current choice and the stored dates.
                List<TransitDetails> data = SplashScreenActivity.dbHelper.selectAllTransitDetails(spinner_subcategory.getSelectedItem().toString(), companyName, dateFrom, dateTo);

                customTransitDetailsAdapter1 = new CustomTransitDetailsAdapter1(TransitDetailsActivity.this, R.layout.transit_details_table_list1, data);
                customTransitDetailsAdapter2 = new CustomTransitDetailsAdapter2(TransitDetailsActivity.this, R.layout.transit_details_table_list2, data);
                listView1.setAdapter(customTransitDetailsAdapter1);
                listView2.setAdapter(customTransitDetailsAdapter2);
                // Reapplying the text keeps a search active across a filter change; without it the
                // new adapters would show every queried row while the search box still holds text.
                customTransitDetailsAdapter1.filter(SearchEdit.getText().toString());
                customTransitDetailsAdapter2.filter(SearchEdit.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A touch on listView2 finds lv1started false, sets lv2started and forwards the event to
        // listView1, whose listener sees lv2started true and does not forward it back; the flag is
        // then cleared. Returning false lets each list still handle the event itself, so one
        // gesture scrolls both.
        listView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!lv1started) {
                    lv2started = true;
                    listView1.dispatchTouchEvent(motionEvent);
                    lv2started = false;
                }
                return false;
            }
        });
        listView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!lv2started) {
                    lv1started = true;
                    listView2.dispatchTouchEvent(motionEvent);
                    lv1started = false;
                }
                return false;
            }
        });

        // Hides the search bar and shows the header again without clearing the text, so the
        // current search filter stays applied to both lists.
        searchBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Liner.setVisibility(View.INVISIBLE);
                linerHome.setVisibility(View.VISIBLE);


            }
        });

        SearchClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the field fires onTextChanged with empty text, which hides this icon
                // and passes "" to both adapters' filter.
                SearchEdit.setText("");
                SearchClose.setVisibility(View.INVISIBLE);

            }
        });

        SearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Reads the whole field rather than the changed slice given in the arguments, so
                // the filter always gets the full query. The null checks cover text typed before
                // any spinner selection has built the adapters.
                String text = SearchEdit.getText().toString();
                if (text.length() == 0) {
                    SearchClose.setVisibility(View.INVISIBLE);
                } else {
                    SearchClose.setVisibility(View.VISIBLE);

                }
                if (customTransitDetailsAdapter1 != null) {
                    customTransitDetailsAdapter1.filter(text);
                }
                if (customTransitDetailsAdapter2 != null) {

                    customTransitDetailsAdapter2.filter(text);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        img_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Liner.setVisibility(View.VISIBLE);
                // The close icon starts hidden when the bar opens and only reappears once
                // onTextChanged sees non-empty text.
                SearchClose.setVisibility(View.INVISIBLE);
                linerHome.setVisibility(View.INVISIBLE);

            }
        });

        fabDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is made on each tap; its button listeners are attached after show()
                // and capture this instance, so each press acts on the dialog it belongs to.
                final CustomTransitDetailsDateFilterDialog customTransitDetailsDateFilterDialog = new CustomTransitDetailsDateFilterDialog(TransitDetailsActivity.this);
                customTransitDetailsDateFilterDialog.show();
                customTransitDetailsDateFilterDialog.btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // If either date field is empty nothing happens: the dialog stays open and
                        // dateFrom and dateTo keep their previous values.
                        if (customTransitDetailsDateFilterDialog.tvDateFrom.getText().toString().isEmpty() || customTransitDetailsDateFilterDialog.tvDateTo.getText().toString().isEmpty()) {

                        } else {
                            // The dates are stored as typed and become the bounds for every later
                            // spinner change too, until Cancel resets them.
                            dateFrom = customTransitDetailsDateFilterDialog.tvDateFrom.getText().toString();
                            dateTo = customTransitDetailsDateFilterDialog.tvDateTo.getText().toString();
                            customTransitDetailsDateFilterDialog.dismiss();
                            String departName = spinner_subcategory.getSelectedItem().toString();

                            List<TransitDetails> data2 = SplashScreenActivity.dbHelper.selectAllTransitDetails(departName, spinner_division.getSelectedItem().toString(), dateFrom, dateTo);

                            customTransitDetailsAdapter1 = new CustomTransitDetailsAdapter1(TransitDetailsActivity.this, R.layout.transit_details_table_list1, data2);
                            customTransitDetailsAdapter2 = new CustomTransitDetailsAdapter2(TransitDetailsActivity.this, R.layout.transit_details_table_list2, data2);
                            listView1.setAdapter(customTransitDetailsAdapter1);

                            listView2.setAdapter(customTransitDetailsAdapter2);
                            customTransitDetailsAdapter1.filter(SearchEdit.getText().toString());
                            customTransitDetailsAdapter2.filter(SearchEdit.getText().toString());
                        }
                    }
                });
                customTransitDetailsDateFilterDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel restores the default range and re-queries, so it both closes the
                        // dialog and removes any date filter applied earlier.
                        dateFrom = "0000-00-00";
                        dateTo = "3000-01-01";
                        customTransitDetailsDateFilterDialog.dismiss();
                        String departName2 = spinner_subcategory.getSelectedItem().toString();

                        List<TransitDetails> data3 = SplashScreenActivity.dbHelper.selectAllTransitDetails(departName2, spinner_division.getSelectedItem().toString(), dateFrom, dateTo);

                        customTransitDetailsAdapter1 = new CustomTransitDetailsAdapter1(TransitDetailsActivity.this, R.layout.transit_details_table_list1, data3);
                        customTransitDetailsAdapter2 = new CustomTransitDetailsAdapter2(TransitDetailsActivity.this, R.layout.transit_details_table_list2, data3);
                        listView1.setAdapter(customTransitDetailsAdapter1);
                        listView2.setAdapter(customTransitDetailsAdapter2);
                        customTransitDetailsAdapter1.filter(SearchEdit.getText().toString());
                        customTransitDetailsAdapter2.filter(SearchEdit.getText().toString());
                    }
                });
            }
        });

    }

    private void initViews() {
        // Every lookup here depends on setContentView having run first in onCreate, since
        // findViewById searches the layout set there.
        listView1 = (ListView) findViewById(R.id.my_list);
        listView2 = (ListView) findViewById(R.id.my_list2);
        searchBack = (ImageView) findViewById(R.id.SearchBack);
        Liner = (LinearLayout) findViewById(R.id.LinearSearch);
        linerHome = (LinearLayout) findViewById(R.id.rlvt11);
        SearchClose = (ImageView) findViewById(R.id.SearchClose);
        SearchEdit = (AutoCompleteTextView) findViewById(R.id.SearchEdit);
        backbutton = (ImageView) findViewById(R.id.backbutton);
        img_search = (ImageView) findViewById(R.id.searchbutton);

        spinner_subcategory = (Spinner) findViewById(R.id.spinner_subcategory);
        spinner_division = (Spinner) findViewById(R.id.spinner_division);
        fabDate = (FloatingActionButton) findViewById(R.id.fabDate);

        // A threshold of 1 lets the AutoCompleteTextView offer suggestions after a single typed
        // character.
        SearchEdit.setThreshold(1);
    }
}
