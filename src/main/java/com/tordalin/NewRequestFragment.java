/*
 * Shows the list of open requests held by DashboardActivity and opens a customer screen for the
 * tapped entry, serving either credit notes or GRVs depending on the identification argument. The
 * adapter is rebuilt on every resume, so the list shows whatever the dashboard's shared list holds
 * at that moment.
 */
package com.tordalin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvorix.GRVCustomerActivity;
import com.rennolor.adapter.CreditNoteOpenAdapter;
import com.westerngroupmanager.R;

import org.json.JSONObject;

public class NewRequestFragment extends Fragment {

    /**
     * The identification is kept in the fragment arguments so it survives fragment recreation;
     * "cn" selects credit notes and any other value selects GRV.
     */
    public static NewRequestFragment newInstance(String identification) {
        NewRequestFragment fragment = new NewRequestFragment();
        Bundle args = new Bundle(1);
        args.putString("identification", identification);
        fragment.setArguments(args);
        return fragment;
    }

    public NewRequestFragment() {
    }

    private CreditNoteOpenAdapter adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_credit, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is handed over through a static field on DashboardActivity
                // rather than as an intent extra.
                DashboardActivity.selected_object = (JSONObject) parent.getAdapter().getItem(position);
                Intent intent;
                if(getArguments().getString("identification").equals("cn")) {
                    intent = new Intent(getActivity(), CreditNoteCustomerActivity.class);
                }else{
                    intent = new Intent(getActivity(), GRVCustomerActivity.class);
                }
                // Entries opened from this list always carry the "new" extra set to true.
                intent.putExtra("new",true);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter over the shared list on each resume picks up changes made while another
        // screen was in front.
        adapter = new CreditNoteOpenAdapter(getActivity(), R.layout.newcreditrequestitem, DashboardActivity.requested_executive_count_list);
        // keep the scroll position while the adapter is replaced
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);
    }
}
