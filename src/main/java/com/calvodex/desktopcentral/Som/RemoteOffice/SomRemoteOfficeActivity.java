/*
 * Shows the list of remote offices, loading them from the "som/remoteoffice" endpoint through
 * NetworkConnection and rendering them with SomRemoteOfficeListView. onCreate sets up the layout,
 * starts an unfiltered load, then wires a search header, pull to refresh that depends on scroll
 * position, and reload on focus loss. searchParams holds the current branch office search and is
 * copied into search and refresh requests. sendMessage and refreshMessage both parse paging into
 * the shared PageInfo, put the total in the title and call Display, which replaces the adapter.
 * After a failed request an empty list is shown with isErrorBoolean set, so the adapter shows its
 * error text instead of the no data icon.
 */
package com.calvodex.desktopcentral.Som.RemoteOffice;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.SearchView;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Som.RemoteOffice.Data.RemoteOfficeData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SomRemoteOfficeActivity extends BaseDrawerActivity {

    ListView listView;
    /**
     * Always empty; used as the parameter map for the first, unfiltered load.
     */
    HashMap<String,String> dummy = new HashMap<String ,String>();
    /**
     * resId and res are passed unchanged to every sendRequest call.
     */
    String resId = "--";
    String res = "";
    ProgressBar progressBar;
    SearchView searchView;
    ImageButton imageButton;
    View searchLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Current search keys, updated while typing; search and refresh requests get a copy, while the
     * reload on focus loss passes this map itself.
     */
    HashMap<String,String> searchParams;
    String URL="som/remoteoffice";
    /**
     * One PageInfo filled by every response and handed to each new adapter, so the adapter reads
     * the totals of the latest response.
     */
    PageInfo page = new PageInfo();
    /**
     * Set before each Display call so the new adapter receives the outcome of the request that
     * produced its data.
     */
    Boolean isErrorBoolean = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        somCurrentPosition = 2;
        searchParams = new HashMap<String,String>();
        getLayoutInflater().inflate(R.layout.custom_list_layout, frameLayout);
        if(!Utilities.isTablet(getResources())) {
            // On phones the title gets a 25 dp right margin, converted to pixels for the current
            // screen density.
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams textViewParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            textViewParams.setMargins(0, 0, rightMargin, 0);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        listView = (ListView) findViewById(R.id.list);
        titleText.setText("Remote Office");
        // progressBar must be looked up before this call, because sendMessage makes it visible at
        // once.
        sendMessage(URL,dummy);

        // Inflated with the list as parent but not attached, so it can be added as the list's
        // header view further down.
        searchLayout = getLayoutInflater().inflate(R.layout.search_layout_without_filter, listView, false);
        searchView = (SearchView) searchLayout.findViewById(R.id.search);

        searchView.setIconifiedByDefault(false);
        EditText searchEditText = (EditText) searchView.findViewById(com.zoho.assist.R.id.search_src_text);
        new Utilities().SearchBarAdjustments(searchEditText,getApplicationContext().getResources());
       searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String s) {
                HashMap<String , String> searchResult = new HashMap<String, String>();
                // Each submit searches the branch_office_name column for the whole submitted text;
                // the copy keeps later typing from changing the map handed to the request.
                searchParams.put("searchtype","branch_office_name");
                searchParams.put("searchcolumn","branch_office_name");
                searchParams.put("searchvalue", s);
                searchResult.putAll(searchParams);

                sendMessage(URL,searchResult);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing only records the text and sends nothing until submit or focus loss;
                // returning false keeps the SearchView's default handling.
                searchParams.put("searchtype", "branch_office_name");
                searchParams.put("searchcolumn","branch_office_name");
                searchParams.put("searchvalue", s);
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the field loses focus with an empty query, the list reloads with
                // searchParams, whose searchvalue is then the last text typed, or which is still
                // empty if nothing was typed.
                if(!hasFocus) {
                    if(!searchView.hasFocus() && searchView.getQuery().toString().equals("")) {
                        sendMessage(URL, searchParams);
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull to refresh is enabled only while the first row sits at the very top, so a
                // downward drag in mid-list scrolls instead of refreshing. The null check skips
                // events before any row exists; swipeRefreshLayout is assigned further down in
                // onCreate.
                if (listView.getChildAt(0) != null) {
                    swipeRefreshLayout.setEnabled((listView.getFirstVisiblePosition() == 0) && (listView.getChildAt(0).getTop() == 0));
                }
            }
        });
        listView.addHeaderView(searchLayout);


        swipeRefreshLayout= (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the current search rather than an unfiltered load, and then
                // clears the search focus.
                HashMap<String, String> searchResult = new HashMap<String, String>();
                searchResult.putAll(searchParams);
                refreshMessage(searchResult);

                if(searchView.hasFocus()){
                    searchView.clearFocus();
                }

            }
        });

    }

    /**
     * The URL parameter shadows the field; both callbacks pass it to Display and so to the
     * adapter.
     */
    public void sendMessage(String URL, HashMap<String, String> params) {
        final RemoteOfficeData remoteOfficeData = new RemoteOfficeData();
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject data) {
                // Page info is parsed before Display so the adapter built there already sees the
                // new total.
                page.ParseJSON(data);
                isErrorBoolean = false;
                Display(remoteOfficeData.ParseJSON(data), URL);
                titleText.setText("Remote Office ("+page.total+")");
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                // An empty list makes the adapter show its single error row, because
                // isErrorBoolean was set just above.
                ArrayList backData = new ArrayList();
                Display(backData, URL);
            }
        },URL,params,resId,res);
    }

    /**
     * Works like sendMessage for pull to refresh, but it does not show the progress bar at the
     * start, uses the fixed endpoint, and stops the refresh spinner on both success and error.
     */
    public void refreshMessage(HashMap params) {
        final RemoteOfficeData remoteOfficeData = new RemoteOfficeData();

        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject data) {
                page.ParseJSON(data);
                titleText.setText("Remote Office ("+page.total+")");
                isErrorBoolean = false;
                Display(remoteOfficeData.ParseJSON(data), "som/remoteoffice");
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList backData = new ArrayList();
                Display(backData, "som/remoteoffice");
                swipeRefreshLayout.setRefreshing(false);


            }
        },"som/remoteoffice",params,resId,res);
    }


    public void Display(ArrayList ComputerDetailsList, String URL) {

            listView.setDividerHeight(1);
            // An empty list still gets one placeholder row from the adapter, so the divider is
            // hidden.
            if(ComputerDetailsList.size()==0){
                listView.setDividerHeight(0);
            }
            // A new adapter replaces the old one on every call, so rows from earlier loads are not
            // kept.
            listView.setAdapter(new SomRemoteOfficeListView(SomRemoteOfficeActivity.this, ComputerDetailsList, new SomRemoteOfficeActivity(), page, URL,isErrorBoolean));
}



    @Override
    protected void onResume() {
        super.onResume();
        // Drawer item 103 is the same value the detail screen receives as
        // navigationDrawerPosition; the snackbar activity is registered again so errors show on
        // this screen after returning to it.
        expandItem(1);
        setItemSelectedInNavDrawer(103L, false);
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected void onCustomerChanged() {
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
