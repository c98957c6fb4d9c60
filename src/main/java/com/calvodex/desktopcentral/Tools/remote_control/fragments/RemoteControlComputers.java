/*
 * Shows the remote-control computer list requested from "remotecontrol/computers", with a search
 * header, a total-count header and filter tags above the rows. onCreateView builds the headers and
 * sends the first request. The search box, swipe-to-refresh and applied filters all call
 * sendMessage with the one shared params map, so search and filter values carry over from one
 * request to the next. Each response updates pageInfo and goes to display, which swaps in a fresh
 * adapter. Filters chosen elsewhere come back through onActivityResult into setFilters, which
 * rewrites params and reloads.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.BuildCheckNo;
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.FilterActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Tools.remote_control.data.RemoteDesktopData;
import com.calvodex.desktopcentral.Tools.remote_control.data.SettingsData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.computers.RemoteControlComputerListView;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteControlComputers extends Fragment {
    /**
     * Inflated in onCreateView but not added to the list there; it is handed to ApplyFilter
     * together with the tags bound to it.
     */
    View filterHeaderView;
    /**
     * Static, so one adapter reference is shared by every instance of this fragment; each display
     * call replaces it.
     */
    public static RemoteControlComputerListView remoteControlComputerListView;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    TextView totalValue;
    ArrayList<FilterView> filters;

    SearchLayout searchLayout = new SearchLayout();
    /**
     * Holds the query values for every request; the search text, filter choices and platform flag
     * all go into this one map, and nothing here clears them.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Reused across requests: each success parses into it before display, and each new adapter is
     * given this same object.
     */
    PageInfo pageInfo = new PageInfo();
    String url = "remotecontrol/computers";

    FilterTags tags = new FilterTags();
    String resId = "";
    String res = "";
    int maxNoOfHeaders = 3;
    public boolean canConnectRds;
    SettingsData settingsData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.custom_list_layout,container,false);
        ButterKnife.bind(this,v);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        // Needs the fragment arguments to be set, or getArguments returns null and this throws; a
        // missing key reads as false here and as null settings below.
        canConnectRds = getArguments().getBoolean("canConnectRds");
        settingsData = (SettingsData)getArguments().getSerializable("settingsData");

        // Inflated against listView so it gets list layout params, but it is only attached by
        // addHeaderView below.
        View searchView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        // The typed text is stored in params under "resource_name", and the delegate reloads
        // through the same sendMessage path as refresh.
        searchLayout.setSearchView(params, "resource_name", new SearchDelegate() {
            @Override
            public void doSearchFunction() {
                sendMessage(url, params);
            }
        },401);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                sendMessage(url, params);
            }
        });
        filters = new ArrayList<>();
        searchLayout.setFilterButtonForFragments(this,401);
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1 ,""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1 ,""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1 ,""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1 ,""));
        searchLayout.filterViews = filters;
        // Headers are added before the first request, so they are in place before display first
        // sets an adapter; older Android versions reject headers added after setAdapter.
        listView.addHeaderView(searchView);
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        final View totalHeaderView = inflater.inflate(R.layout.total_header,listView,false);
        totalValue = (TextView) totalHeaderView.findViewById(R.id.total_value);
        listView.addHeaderView(totalHeaderView);
        sendMessage(url, params);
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
        // Any non-null intent is treated as a filter result whatever the request and result codes
        // are, and its extra is cast unchecked to a FilterView list.
        if (data != null) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    private void sendMessage(final String url, final HashMap<String,String> params){
        final RemoteDesktopData allPatchDetailData = new RemoteDesktopData();
        // Servers older than the Mac remote support build get the platform filter
        if(!Utilities.isBuildGreaterThanOrEqualTo(getContext(), BuildCheckNo.RDS_MAC_SUPPORT)){
            // Goes into the shared map, so once set it stays in every later request from this
            // fragment.
            params.put("platformFilter","1");
        }
        // A swipe-started reload already shows the refresh spinner, so the progress bar is only
        // shown for search, filter and first loads.
        if(!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Parsed first, so the adapter built in display and the total below both see this
                // response's page data.
                pageInfo.ParseJSON(response);
                display(allPatchDetailData.ParseJSON(response), url, false);
                totalValue.setText(pageInfo.total + "");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // An empty list with the error flag lets the adapter show the failure; the total
                // header keeps its previous value.
                display(new ArrayList<RemoteDesktopData>(), url, true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }


        }, url, params, resId, res);
    }

    /**
     * Builds a new adapter on every call, so rows are replaced rather than appended. An empty
     * list, as on error, gets a zero-height divider; otherwise the divider is 1 pixel.
     */
    private void display(ArrayList<RemoteDesktopData> list,String url,boolean error){

        remoteControlComputerListView = new RemoteControlComputerListView(list, url, error, pageInfo, getContext(), getActivity(),canConnectRds, settingsData);
        listView.setAdapter(remoteControlComputerListView);
        listView.setDividerHeight(1);
        if (list.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    /**
     * ApplyFilter receives the shared params, the list and the tag header; onApplyFilter then
     * reloads with the updated params.
     */
    public void setFilters(ArrayList<FilterView> filterViews) {
        new ApplyFilter().applyFilter(getActivity(), searchLayout, filterViews, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                // This goes back through onActivityResult, so a refreshed filter list is applied
                // the same way as a returned one. The request code is not checked there.
                onActivityResult(FilterActivity.REQUEST_CODE, Activity.RESULT_OK, data);
            }
        },maxNoOfHeaders);
    }
}
