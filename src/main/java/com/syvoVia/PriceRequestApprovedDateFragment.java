/*
 * Lists approved price-request counts per employee on a tab page and opens that employee's
 * customers when a row is tapped. Each resume builds a new PriceRequestOpenAdapter over the static
 * PriceRequestTabsActivity.approved_executive_countlist, so the page shows that list as it stands
 * at that moment. A tap stores the row's JSON in PriceRequestTabsActivity.price_request_object
 * before PriceRequestCustomerActivity starts.
 */
package com.syvoVia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.westerngroupmanager.R;

import org.json.JSONObject;

public class PriceRequestApprovedDateFragment extends Fragment {

    SharedPreferences set;
    private ListView listView;
    private PriceRequestOpenAdapter itemArrayAdapter;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        set = PreferenceManager.getDefaultSharedPreferences(getActivity());

        View rootView = inflater.inflate(R.layout.price_request_fragment,
                container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);


        extras = getActivity().getIntent().getExtras();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The row has to be stored before the start, because PriceRequestCustomerActivity
                // reads emp_id from this static object; new=false makes that screen send approved
                // "1".
                PriceRequestTabsActivity.price_request_object = (JSONObject) a.getAdapter().getItem(i);
                Intent in = new Intent(getActivity(), PriceRequestCustomerActivity.class);
                in.putExtra("new", false);
                getActivity().startActivity(in);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        itemArrayAdapter = new PriceRequestOpenAdapter(getActivity(),
                R.layout.open_pricerequest_item, PriceRequestTabsActivity.approved_executive_countlist);
        // Scroll position is saved before the adapter swap and restored after it, since setAdapter
        // would otherwise put the list back at its top.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(itemArrayAdapter);
        listView.onRestoreInstanceState(state);

    }

}
