/*
 * Lists the customers of one sales executive from the local database and lets the manager narrow
 * or re-sort them. The executive id from the intent is used for the title, for the first load and
 * for each ordered query. CustomerAdapter holds the rows. The search box passes its text to the
 * adapter's filter, and the spinner either re-runs that filter or swaps in rows queried in a
 * different order.
 */
package com.tordalin;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennolor.DataBase.Customer;
import com.rennolor.DataBase.CustomerOutstanding;
import com.rennolor.adapter.CustomerAdapter;
import com.westerngroupmanager.R;

import java.util.List;

/**
 * Customers of one sales executive (extra exid) with search and sort; a customer row opens its
 * invoices (CustomerAdapter fills custinvoicelist and starts CustomerInvoiceActivity).
 */
public class CustomerItemActivity extends Activity {

    // outstanding invoices handed to CustomerInvoiceActivity / StatementAlertActivity
    public static List<CustomerOutstanding> custinvoicelist;

    // sort choices; the position is the order code of selectAllCustomerOrderedBy (0 = as loaded)
    private static final String[] ORDER_BY = {"Default order", "Credit limit", "Credit days",
            "Outstanding", "Customer sale", "PDC"};

    String exid;
    ListView listView;
    EditText search;
    Spinner orderby;
    TextView title;
    ImageView back;
    CustomerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_item);

        // Every query on this screen is scoped by this id.
        exid = getIntent().getStringExtra("exid");

        listView = (ListView) findViewById(R.id.customer_list);
        search = (EditText) findViewById(R.id.customer_search);
        orderby = (Spinner) findViewById(R.id.customer_orderby);
        title = (TextView) findViewById(R.id.customer_title);
        back = (ImageView) findViewById(R.id.backbutton);
        back.setOnClickListener(view -> finish());
        title.setText("Customers (" + exid + ")");

        // Reads the local database filled at download time, so this list needs no network.
        List<Customer> customers = SplashScreenActivity.dbHelper.selectAllCustomer(exid);
        adapter = new CustomerAdapter(this, R.layout.customerlist_item_new, customers);
        listView.setAdapter(adapter);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every edit, so each key typed or deleted re-filters the rows.
                adapter.filter(s.toString());
            }
        });

        ArrayAdapter<String> orderAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ORDER_BY);
        orderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderby.setAdapter(orderAdapter);
        orderby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "Default order" queries nothing; it re-applies the current search text to the
                // adapter's rows.
                if (position == 0) {
                    adapter.filter(search.getText().toString());
                } else {
                    // The spinner position is the order code, so choosing "Outstanding" (position
                    // 3) runs selectAllCustomerOrderedBy(exid, 3). The search text is not passed
                    // here.
                    adapter.OrderdBy(SplashScreenActivity.dbHelper.selectAllCustomerOrderedBy(exid, position));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
