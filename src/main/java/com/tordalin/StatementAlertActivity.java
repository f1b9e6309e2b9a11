/*
 * Shows one executive's outstanding invoices, read from the local database by aging code. A radio
 * change maps the checked button to code "1", "2" or "3", and showDues queries and shows that
 * range. The screen opens on code "1".
 */
package com.tordalin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolor.DataBase.CustomerOutstanding;
import com.rennolor.adapter.StatementDueAdapter;
import com.westerngroupmanager.R;

import java.util.List;

/**
 * Due invoices of one sales executive (extras exec_id, exec_name) by due range: falling due within
 * 5 days, overdue up to 10 days, or overdue more than 11 days, with a Total row.
 */
public class StatementAlertActivity extends Activity {

    String exec_id, exec_name;
    ListView listView;
    RadioGroup due_range;
    TextView exec;
    ImageView back;
    StatementDueAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_alert);

        exec_id = getIntent().getStringExtra("exec_id");
        exec_name = getIntent().getStringExtra("exec_name");

        listView = (ListView) findViewById(R.id.due_list);
        due_range = (RadioGroup) findViewById(R.id.due_range);
        exec = (TextView) findViewById(R.id.exec_name);
        back = (ImageView) findViewById(R.id.backbutton);
        back.setOnClickListener(view -> finish());
        exec.setText(exec_name + " (" + exec_id + ")");

        // the aging codes of selectAllCustomerOutstandingDue: "1" due soon, "2" and "3" overdue
        due_range.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.overdue_10) {
                showDues("2");
            } else if (checkedId == R.id.overdue_more) {
                showDues("3");
            } else {
                showDues("1");
            }
        });
        // Loads code "1" directly, because setting the listener does not fire it for the button
        // already checked.
        showDues("1");
    }

    private void showDues(String aging) {
        List<CustomerOutstanding> dues = SplashScreenActivity.dbHelper.selectAllCustomerOutstandingDue(aging, exec_id);
        // With no dues the toast appears, but the empty adapter is still set so the previous
        // range's rows are cleared.
        if (dues.isEmpty()) {
            Toast.makeText(this, "No Dues", Toast.LENGTH_SHORT).show();
        }
        // A new adapter is built on each range change, so nothing is carried over from the
        // previous range.
        adapter = new StatementDueAdapter(this, R.layout.statement_due_item, dues);
        listView.setAdapter(adapter);
    }
}
