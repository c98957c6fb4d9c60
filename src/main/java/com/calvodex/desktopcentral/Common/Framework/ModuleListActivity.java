package com.calvodex.desktopcentral.Common.Framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.Adapters.ModuleListView;
import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * An inventory or patch list screen, the way SomComputerActivity lists computers: the search box
 * and filter button above the list, the chosen filters as tags, pull-to-refresh, paging, and the
 * total in the title. Filters handed in with the "filterTags" extra (ArrayList of FilterView) are
 * applied at the start. The screen gives its path, its rows' parser and texts, the searched
 * column, its filters and its drawer item.
 */
public abstract class ModuleListActivity extends BaseDrawerActivity implements ModuleListView.RowText {

    protected ListView listView;
    protected ArrayList rows = new ArrayList();
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchLayout searchLayout = new SearchLayout();
    FilterTags tags = new FilterTags();
    View filterHeaderView;
    HashMap<String, String> searchParams = new HashMap<>();
    PageInfo page = new PageInfo();
    boolean isErrorBoolean = false;
    int maxNoOfHeaders = 2;

    protected abstract String getTitleText();

    protected abstract String getUrl();

    /** The rows of an answer, read by the rows' data class (its ParseJSON). */
    protected abstract ArrayList parseRows(JSONObject jsonObject);

    protected abstract String getSearchColumn();

    /** The filters the filter screen offers; none hides the filter button. */
    protected abstract ArrayList<FilterView> getFilters();

    /** The drawer item of this screen, e.g. 201; its group is the hundreds. */
    protected abstract int getNavigationId();

    /** A tap on a row; nothing by default. */
    protected void onRowClick(Object row) {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        progressBar = findViewById(R.id.progress_bar);
        listView = findViewById(R.id.list);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        titleText.setText(getTitleText());

        View searchView = getLayoutInflater().inflate(R.layout.search_layout, listView, false);
        ButterKnife.bind(searchLayout, searchView);
        searchLayout.setSearchView(searchParams, getSearchColumn(), this::sendMessage, getNavigationId());
        searchLayout.filterViews = getFilters();
        if (searchLayout.filterViews.isEmpty())
            searchView.findViewById(R.id.filter_button).setVisibility(View.GONE);
        listView.addHeaderView(searchView);
        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags, filterHeaderView);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            int row = position - listView.getHeaderViewsCount();
            if (row >= 0 && row < rows.size())
                onRowClick(rows.get(row));
        });
        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this::sendMessage);

        ArrayList<FilterView> filterTags = (ArrayList<FilterView>) getIntent().getSerializableExtra("filterTags");
        if (filterTags != null)
            setFilters(filterTags);
        else
            sendMessage();
    }

    /** Loads the list for the current search and filters. */
    public void sendMessage() {
        if (!swipeRefreshLayout.isRefreshing())
            progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                page.ParseJSON(jsonObject);
                isErrorBoolean = false;
                display(parseRows(jsonObject));
                titleText.setText(getTitleText() + " (" + page.total + ")");
            }

            @Override
            public void error(ErrorObject error) {
                isErrorBoolean = true;
                display(new ArrayList());
            }
        }, getUrl(), searchParams, "--", "");
    }

    private void display(ArrayList rows) {
        this.rows = rows;
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
        listView.setDividerHeight(rows.isEmpty() ? 0 : 1);
        listView.setAdapter(new ModuleListView(this, rows, page, getUrl(), isErrorBoolean, this));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED && data != null)
            setFilters((ArrayList<FilterView>) data.getSerializableExtra("filterTags"));
    }

    public void setFilters(ArrayList<FilterView> filterList) {
        new ApplyFilter().applyFilter(this, searchLayout, filterList, searchParams, listView, tags, filterHeaderView, new ApplyFilterListener() {
            @Override
            public void onApplyFilter() {
                sendMessage();
            }

            @Override
            public void onFilterRefresh(Intent data) {
                onActivityResult(FilterActivity.REQUEST_CODE, RESULT_OK, data);
            }
        }, maxNoOfHeaders);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        expandItem(getNavigationId() / 100);
        setItemSelectedInNavDrawer(getNavigationId(), false);
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }
}
