/*
 * Mirrors AllPatchComputers from the computer's side: one request to "patch/systemreport",
 * filtered to missing patches. Its answer fills the page info and a ModuleListView of patch rows,
 * while an error shows an empty list flagged as an error.
 */
package com.calvodex.desktopcentral.Patch.all_systems.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Adapters.ModuleListView;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Patch.all_systems.data.SystemReportData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The patches a computer misses (argument "patchId", which holds the computer's id), from
 * "patch/systemreport" with patchstatusfilter 202 (missing).
 */
public class AllSystemsPatchSummary extends Fragment {

    /**
     * Filled from each successful answer before the adapter is built, and handed to the adapter
     * together with the path.
     */
    private final PageInfo page = new PageInfo();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_list_layout, container, false);
        rootView.findViewById(R.id.swipe_refresh_layout).setEnabled(false);
        View progressBar = rootView.findViewById(R.id.progress_bar);
        ListView listView = rootView.findViewById(R.id.list);
        HashMap<String, String> params = new HashMap<>();
        // 202 is PatchAffectedStatus's MISSING code; a row that still carries another code shows
        // that code's own status text.
        params.put("patchstatusfilter", "202");
        String url = "patch/systemreport";
        // The computer's id comes from the "patchId" argument and is passed with the name "resid";
        // the fragment needs its arguments set, or getArguments() is null.
        NetworkConnection.getInstance(requireContext()).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                page.ParseJSON(jsonObject);
                show(new SystemReportData().ParseJSON(jsonObject), false);
            }

            @Override
            public void error(ErrorObject error) {
                show(new ArrayList(), true);
            }

            private void show(ArrayList rows, boolean isError) {
                // Skips the update when the fragment was detached before the answer came, since
                // the views would then belong to no screen.
                if (getContext() == null)
                    return;
                progressBar.setVisibility(View.GONE);
                listView.setAdapter(new ModuleListView(getContext(), rows, page, url, isError, row -> new String[]{
                        ((SystemReportData) row).patchName, "", ((SystemReportData) row).patchAffectedStatusLabel.value}));
            }
        }, url, params, getArguments().getString("patchId"), "resid");
        return rootView;
    }
}
