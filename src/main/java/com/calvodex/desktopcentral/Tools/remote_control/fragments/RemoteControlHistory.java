/*
 * Shows the remote-control history list requested from "remotecontrol/history", with a search
 * header keyed on "computer_name", a total-count header and three filters. Search,
 * swipe-to-refresh and applied filters all reload through sendMessage with the one shared params
 * map, so earlier search and filter values stay in later requests. Each response updates pageInfo,
 * and display then replaces the adapter. Filter results return through onActivityResult to
 * setFilters.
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
import com.calvodex.desktopcentral.Tools.remote_control.data.HistoryData;
import com.calvodex.desktopcentral.Tools.remote_control.fragments.history.RemoteControlHistoryListView;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RemoteControlHistory extends Fragment {
    /**
     * Not added to the list here; ApplyFilter receives it along with the tags bound to it in
     * onCreateView.
     */
    View filterHeaderView;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();

    /**
     * Holds every query value for this screen; search and filters write into it, and nothing here
     * removes entries.
     */
    HashMap<String, String> params = new HashMap<>();
    /**
     * Filled by each successful response before display, and handed to every adapter built there.
     */
    PageInfo pageInfo = new PageInfo();
    TextView totalValue;

    String url = "remotecontrol/history";

    ArrayList<FilterView> filters;
    public HistoryData historyData;
    String resId = "";
    String res = "";
    FilterTags tags = new FilterTags();
    int maxNoOfHeaders = 3;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.custom_list_layout,container,false);
        ButterKnife.bind(this,v);
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        View searchView = inflater.inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        // The search text goes into params under "computer_name", and the delegate reloads through
        // sendMessage like a refresh does.
        searchLayout.setSearchView(params, "computer_name", new SearchDelegate() {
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
        searchLayout.filterViews = filters;
        // Both headers go in before sendMessage runs, so they exist before display first sets an
        // adapter, which older ListView versions require.
        listView.addHeaderView(searchView);
        filterHeaderView = inflater.inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);
        final View totalHeaderView = inflater.inflate(R.layout.total_header,listView,false);
        totalValue = (TextView) totalHeaderView.findViewById(R.id.total_value);
        listView.addHeaderView(totalHeaderView);
        sendMessage(url,params);
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null intent is taken as a filter result; the request and result codes are not
        // looked at, and the extra is cast unchecked to a FilterView list.
        if (data != null) {
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
        }
    }

    private void sendMessage(final String url, final HashMap<String,String> params){
                // A local parser per request; ParseJSON on it returns the rows passed to display.
                final HistoryData historyData = new HistoryData();
        // During a swipe reload the refresh spinner is already showing, so the progress bar is
        // only shown for other loads.
        if(!swipeRefreshLayout.isRefreshing()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        NetworkConnection.getInstance(getActivity()).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // pageInfo is parsed before display, so the new adapter and the total text both
                // use this response's paging data.
                pageInfo.ParseJSON(response);
                display(historyData.ParseJSON(response),url,false);
                totalValue.setText(pageInfo.total+"");
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorObject errorObject) {
                // On failure the list is cleared and flagged as an error; the total header still
                // shows the last value.
                display(new ArrayList<HistoryData>(),url,true);
                progressBar.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setRefreshing(false);
            }

        }, url, params,resId,res);
    }


    /**
     * Replaces the adapter each time instead of adding rows; empty results get a zero divider
     * height so no divider line shows.
     */
    private void display(ArrayList<HistoryData> list,String url,boolean error){

        listView.setAdapter(new RemoteControlHistoryListView(list, url, error, pageInfo));
        listView.setDividerHeight(1);
        if (list.size() == 0) {
            listView.setDividerHeight(0);
        }
    }

    /**
     * Passes the shared params and the tag header to ApplyFilter; onApplyFilter then reloads with
     * whatever it wrote into params.
     */
    public void setFilters(ArrayList<FilterView> filterViews) {
        new ApplyFilter().applyFilter(getActivity(), searchLayout, filterViews, params, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage(url, params);
            }

            @Override
            public void onFilterRefresh(Intent data) {
                // Sends the refreshed filters back through onActivityResult, which ignores the
                // request code.
                onActivityResult(FilterActivity.REQUEST_CODE, Activity.RESULT_OK, data);
            }
        },maxNoOfHeaders);
    }

}
