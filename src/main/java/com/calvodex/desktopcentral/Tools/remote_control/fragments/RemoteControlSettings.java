/*
 * Shows settings from the SettingsData passed in the fragment arguments as a vertical RecyclerView
 * list; no request is made here. onCreateView reads the arguments, binds the view and then calls
 * display, which sets up the layout manager, the animator and the adapter.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.settings.SettingsListView;
import com.calvodex.desktopcentralmsp.R;

public class RemoteControlSettings extends Fragment {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    /**
     * Taken from the arguments in onCreateView; it is null if the "settingsData" key is missing.
     */
    SettingsData settingsData;
    public RecyclerView.Adapter mAdapter;
    public boolean canConnectRds;
    RecyclerView.ItemAnimator animator;

    RecyclerView.LayoutManager mLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.settings_list_layout,container,false);
        // Requires the arguments to be set; a missing "canConnectRds" key reads as false.
        canConnectRds = getArguments().getBoolean("canConnectRds");
        settingsData = (SettingsData)getArguments().getSerializable("settingsData");
        // Binding must come before display, which uses mRecyclerView.
        ButterKnife.bind(this,v);
        display();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("canConnectRds",canConnectRds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void display() {
        // Tells RecyclerView that its own size does not change with the adapter contents, so item
        // changes need not re-measure the list itself.
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is kept in a public field, so code holding this fragment can reach it.
        mAdapter = new SettingsListView(getContext(),settingsData);
        animator = new DefaultItemAnimator();
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.setAdapter(mAdapter);
    }

}
