/*
 * Shows a list of strings in a RecyclerView through NetworkListAdapter, built in onCreateView from
 * whatever list was set before. The host must be MainActivity: its reference, taken in onAttach,
 * is passed to both the layout manager and the adapter.
 */
package com.Lorrator.Lorrator.network;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.Lorrator.Lorrator.MainActivity;
import com.Lorrator.Lorrator.R;

import java.util.ArrayList;

// A team member's own team, shown below the list it was opened from.
public class AdvanceNetworkFragment extends Fragment {
    private MainActivity mainActivity;
    private ArrayList<String> networkList = new ArrayList<String>();

    /**
     * Call this before the view is created. The adapter gets this list in onCreateView, so a later
     * call does not change the list already shown. Without any call the list is empty.
     */
    public void setNetworkList(ArrayList<String> networkList) {
        this.networkList = networkList;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than MainActivity makes this cast throw ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.network_frag, container, false);
        RecyclerView networkListView = (RecyclerView) view.findViewById(R.id.networkListView);
        networkListView.setLayoutManager(new LinearLayoutManager(mainActivity));
        networkListView.setAdapter(new NetworkListAdapter(mainActivity, networkList, true, this));
        return view;
    }
}
