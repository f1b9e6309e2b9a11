/*
 * Lists requested price-request counts per employee on a tab page and opens that employee's
 * customers when a row is tapped. Every onResume wraps the static
 * PriceRequestTabsActivity.requested_executive_count_list in a new PriceRequestOpenAdapter, so the
 * page reflects that list's contents at that moment. A tap stores the row in
 * PriceRequestTabsActivity.price_request_object, where PriceRequestCustomerActivity reads emp_id.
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

public class PriceRequestDateFragment extends Fragment {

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

        View rootView = inflater.inflate(R.layout.price_request_fragment, container,
                false);
        listView = (ListView) rootView.findViewById(R.id.listView);


        extras = getActivity().getIntent().getExtras();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // Storing the row must come before the start; new=true makes
                // PriceRequestCustomerActivity send approved "0" for this tab.
                PriceRequestTabsActivity.price_request_object=(JSONObject)a.getAdapter().getItem(i);
                Intent in = new Intent(getActivity(), PriceRequestCustomerActivity.class);
                in.putExtra("new",true);
                getActivity().startActivity(in);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        itemArrayAdapter = new PriceRequestOpenAdapter(getActivity(),
                R.layout.open_pricerequest_item, PriceRequestTabsActivity.requested_executive_count_list);
        // Without saving the state before setAdapter and restoring it after, each resume would
        // scroll the list back to its first row.
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(itemArrayAdapter);
        listView.onRestoreInstanceState(state);

    }

}
