/*
 * Lists DashboardActivity.approved_executive_countlist through CreditNoteOpenAdapter. A tap stores
 * the tapped JSONObject in DashboardActivity.selected_object before opening the customer screen.
 * The "identification" argument set by newInstance picks that screen: "cn" opens
 * CreditNoteCustomerActivity and any other value GRVCustomerActivity. The adapter is rebuilt on
 * every onResume, so changes to the shared list show up when the user returns to the tab.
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

/**
 * "Approved" tab of the credit-note and GRV screens: the executives of
 * DashboardActivity.approved_executive_countlist. A tap opens the executive's customers with
 * "new" false, so nothing can be edited there.
 */
public class ApprovedRequestFragment extends Fragment {

    /**
     * Passing the value as an argument lets it survive when the system recreates the fragment; a
     * constructor field would not.
     */
    public static ApprovedRequestFragment newInstance(String identification) {
        ApprovedRequestFragment fragment = new ApprovedRequestFragment();
        Bundle args = new Bundle(1);
        args.putString("identification", identification);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment and then restores
     * the arguments bundle.
     */
    public ApprovedRequestFragment() {
    }

    private CreditNoteOpenAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_credit, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView1);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before startActivity so the opened screen finds the executive in the shared
                // static.
                DashboardActivity.selected_object = (JSONObject) parent.getAdapter().getItem(position);
                Intent intent;
                if (getArguments().getString("identification").equals("cn")) {
                    intent = new Intent(getActivity(), CreditNoteCustomerActivity.class);
                } else {
                    intent = new Intent(getActivity(), GRVCustomerActivity.class);
                }
                intent.putExtra("new", false);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreateView, so listView is already set here.
        adapter = new CreditNoteOpenAdapter(getActivity(), R.layout.newcreditrequestitem, DashboardActivity.approved_executive_countlist);
        // keep the scroll position while the adapter is replaced
        Parcelable state = listView.onSaveInstanceState();
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);
    }
}
