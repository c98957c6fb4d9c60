/*
 * Shows the managed computers as a pull-to-refresh list with a search header, optional filter tags
 * and a one-time swipe tutorial. Requests go through the shared NetworkConnection with the field
 * URL and searchParams. Each success first parses paging into page and then rebuilds the adapter
 * through Display, so the title count and adapter always see the current page. Users with write
 * permission can long-press to pick computers into resourceids and hand that set to
 * AlertDialogView for install, uninstall or remove. A tap instead opens the detail screen with the
 * list placed in the application object and an index in the intent.
 */
package com.calvodex.desktopcentral.Som.Computer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AlertDialog;
import android.text.Html;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.calvodex.desktopcentral.Common.CustomViews.FilterTags;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.SearchLayout;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview.SwipeMenuListView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.ApplyFilter;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.FilterActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ApplyFilterListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.EventTracking;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.Common.tutorial.Tutorial;
import com.calvodex.desktopcentral.DCApplication;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.Som.Computer.Data.SomComputerData;
import com.calvodex.desktopcentralmsp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class SomComputerActivity extends BaseDrawerActivity implements Serializable {
    /**
     * Resource ids of the computers checked in the multi-select action mode. As a set, checking
     * the same id twice keeps one copy. It is replaced with an empty set after each action and
     * when the action mode ends.
     */
    public HashSet<String> resourceids = new HashSet<>();
    ProgressBar progressBar;
    SwipeMenuListView listView;
    /**
     * Passed unchanged as the last two arguments of every request, from both sendMessage and
     * refreshMessage.
     */
    String resId = "--", res = "";
    /**
     * Endpoint used for the first load, for search and for filter changes; refreshMessage writes
     * the same path as a literal.
     */
    String URL = "som/computers";
    /**
     * Filled from each successful response before Display runs; its total is shown in the title
     * and it is handed to the adapter.
     */
    PageInfo page = new PageInfo();
    ArrayList filterTags=new ArrayList();
    View filterHeaderView;
    FilterTags tags = new FilterTags();
    AlertDialogView callAlert = new AlertDialogView();
    /**
     * Set once in onCreate; it gates the options menu, multi-select mode, the tutorial and the
     * title margin.
     */
    boolean somWritePermission = false;
    /**
     * Set before every Display call so the adapter knows whether an empty list comes from an error
     * or from a real empty result.
     */
    boolean isErrorBoolean = false;
    /**
     * Upper bound on list headers handed to ApplyFilter: the search header plus the filter tag
     * header.
     */
    int maxNoOfHeaders = 2;
    SearchLayout searchLayout = new SearchLayout();
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isTutorialRunning = false;
    View filterView;
    HashMap<String, String> searchParams;
    ArrayList<FilterView> filters;
    Tutorial tutorial;
    View parentView;
    ViewGroup rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity to show network error snackbars; onResume repeats it so errors
        // land here again after another screen has taken over.
        NetworkConnection.getInstance(SomComputerActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(this);

        somCurrentPosition = 1;
        searchParams = new HashMap<>();

        rootView = (ViewGroup) getLayoutInflater().inflate(R.layout.custom_som_list_layout, frameLayout);

        // On phones the title gets a 25dp right margin. With write permission the block below
        // calls setMargins again with 15dp left and 0 right, so the later call wins, leaving only
        // the left margin.
        if (!Utilities.isTablet(getResources())) {
            int marginPixels = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    25,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout.LayoutParams titleTextLayoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleTextLayoutParams.setMargins(0, 0, marginPixels, 0);
        }
        progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
        listView = (SwipeMenuListView) this.findViewById(R.id.listView);

        // For checking if user has permission for installing,uninstalling & removing agents.
        somWritePermission = new UserPermissions(getApplicationContext()).checkPermissions(UserPermissions.Permission.WRITE, UserPermissions.Module.SOM);
        if (somWritePermission && !Utilities.isTablet(getResources())) {
            int marginPixels = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    15,
                    getResources().getDisplayMetrics()
            );
            RelativeLayout.LayoutParams titleTextLayoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleTextLayoutParams.setMargins(marginPixels, 0, 0, 0);
        }
        titleText.setText("Computers");
        // Inflated with listView as parent but not attached, so it can be added as the first list
        // header below.
        final View view = getLayoutInflater().inflate(R.layout.search_layout, listView, false);

        ButterKnife.bind(searchLayout,view);
        // Each search submits the shared searchParams map under the resource_name key and reloads
        // through sendMessage.
        searchLayout.setSearchView(searchParams, "resource_name", () -> sendMessage(URL, searchParams), 102);

        // Every filter starts unselected; ApplyFilter later reads this list through searchLayout.
        filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

        searchLayout.filterViews = filters;

        this.listView.addHeaderView(view);

        // The tutorial is sized from the search header first, and again from both headers when
        // filters arrive with the intent.
        tutorial = new Tutorial(listView);
        tutorial.setTutorialHeight(view);

        filterHeaderView = getLayoutInflater().inflate(R.layout.filter_tag_header, listView, false);
        ButterKnife.bind(tags,filterHeaderView);
        Intent intent = getIntent();
        if(intent !=null)
        {
            // The extra may be absent, leaving filterTags null, in which case no filters are
            // applied and the tutorial keeps the single-header height.
            filterTags=(ArrayList)intent.getSerializableExtra("filterTags");
        }
        if(filterTags!=null) {
            tutorial.setTutorialHeight(view,filterHeaderView);
            setFilters(filterTags);
        }

        // The first load runs after any incoming filters have been written into searchParams.
        sendMessage(URL, searchParams);


        this.swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);

        Utilities.resolveSwipeAndListScroll(listView, swipeRefreshLayout);

        // The refresh sends a copy of searchParams, so later edits to the shared map do not change
        // the request already in flight.
        this.swipeRefreshLayout.setOnRefreshListener(() -> {
            HashMap map = new HashMap<>();
            map.putAll(searchParams);
            refreshMessage(map);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without SOM write permission no menu is inflated, so none of the agent actions appear.
        if (somWritePermission) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.som_computer_menu, menu);

            menu.findItem(R.id.action_item).setTitle(Html.fromHtml("<font color='#cccccc'>Install Agent</font>"));
            menu.findItem(R.id.action_item1).setTitle(Html.fromHtml("<font color='#cccccc'>Uninstall Agent</font>"));
            menu.findItem(R.id.action_item2).setTitle(Html.fromHtml("<font color='#cccccc'>Remove Computer</font>"));

            // On a cloud connection only Remove Computer stays visible; install and uninstall are
            // hidden here and in the action mode menu.
            if(Utilities.isCloudConnection(getApplicationContext())){
                menu.findItem(R.id.action_item).setVisible(false);
                menu.findItem(R.id.action_item1).setVisible(false);
            }

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Each of the three agent items only shows a hint dialog; the real actions run from the
        // long-press action mode in Display.
        switch (id) {
            case R.id.action_item:
                openAlert();
                break;

            case R.id.action_item1:
                openAlert();
                break;

            case R.id.action_item2:
                openAlert();
                break;

            case android.R.id.home:
                navigationDrawer.openDrawer();
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result leaves the filters unchanged. Any other code reads filterTags from
        // data.
        if (resultCode != RESULT_CANCELED) {

            ArrayList filterTags= (ArrayList)data.getSerializableExtra("filterTags");
            setFilters(filterTags);
        }
    }

    /**
     * The URL parameter shadows the field of the same name, so callers choose the endpoint.
     */
    public void sendMessage(String URL, HashMap<String, String> searchParams) {
        SomComputerData somComputerData = new SomComputerData();


        progressBar.setVisibility(View.VISIBLE);
        // Shows the progress bar before the request; both callbacks hide it again.
        NetworkConnection.getInstance(SomComputerActivity.this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                // Paging is parsed before Display so the new adapter and the title below see this
                // response's total.
                page.ParseJSON(jsonObject);
                isErrorBoolean = false;
                Display(somComputerData.ParseJSON(jsonObject), URL);
                progressBar.setVisibility(View.GONE);
                titleText.setText("Computers" + " (" + page.total + ")");

            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                // On error an empty list is displayed with isErrorBoolean set, so the adapter gets
                // the error flag and zero rows.
                ArrayList arrayList = new ArrayList();
                Display(arrayList, URL);
            }
        }, URL, searchParams, resId, res);


        if (listView.getHeaderViewsCount() == 3)
            listView.removeHeaderView(filterView);

    }

    /**
     * Used by pull-to-refresh: it closes any open swipe menu first and never shows the progress
     * bar, relying on the refresh spinner, which both callbacks stop.
     */
    public void refreshMessage(HashMap map) {
        listView.smoothCloseMenu();
        SomComputerData somComputerData = new SomComputerData();

        NetworkConnection.getInstance(SomComputerActivity.this).sendRequest(new API() {
            @Override
            public void success(JSONObject jsonObject) {
                page.ParseJSON(jsonObject);
                isErrorBoolean = false;
                Display(somComputerData.ParseJSON(jsonObject), "som/computers");
                titleText.setText("Computers" + " (" + page.total + ")");
                swipeRefreshLayout.setRefreshing(false);
                progressBar.setVisibility(View.GONE);

                if (listView.getHeaderViewsCount() == 3)
                    listView.removeHeaderView(filterView);

            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);
                isErrorBoolean = true;
                ArrayList arrayList = new ArrayList();
                Display(arrayList, "som/computers");
                swipeRefreshLayout.setRefreshing(false);
            }
        }, "som/computers", map, resId, res);
    }

    /**
     * Binds the computer list to the list view and sets up selection and click handling.
     */

    private void Display(final ArrayList<SomComputerData> PrimaryList, String URL) {

        // A new adapter is built on every load and wrapped in SwipeMenuAdapter; listeners below
        // are set again each time and replace the previous ones.
        final SomComputerListView adapter = new SomComputerListView(SomComputerActivity.this, PrimaryList, page, URL, listView, isErrorBoolean);
        listView.setDividerHeight(1);

        // An empty list gets no divider, so no stray line shows under the headers.
        if (PrimaryList.size() == 0) {
            listView.setDividerHeight(0);
        }

        listView.setAdapter(new SwipeMenuAdapter(SomComputerActivity.this, adapter));

        SharedPreferences shared = getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);

        int tutorialCount = shared.getInt(getApplicationContext().getString(R.string.tutorial_count), 0);

        // The tutorial needs write permission, at least one row, the slide tutorial flag still
        // true (default true), fewer than two earlier showings and no tutorial running. Since
        // setTutorial raises the count, counts 0 and 1 pass and 2 stops it.
        if (somWritePermission && PrimaryList.size() > 0 && (shared.getBoolean(getApplicationContext().getString(R.string.slide_tutorial_som_computers), true)) && tutorialCount < 2 && !isTutorialRunning) {
            setTutorial(PrimaryList.size());
        }

        // Multi-select mode exists only for users who may change agents.
        if (somWritePermission) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            final SomComputerActivity ctx = this;
            listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
                @Override
                public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

                    // Pluralises the title: 1 gives "1 Selected Computer" and 2 gives "2 Selected
                    // Computers".
                    if (listView.getCheckedItemCount() > 1) {
                        mode.setTitle(listView.getCheckedItemCount() + " Selected Computers");
                    } else {
                        mode.setTitle(listView.getCheckedItemCount() + " Selected Computer");
                    }

                    // Swiping rows is blocked while any computer is checked and allowed again once
                    // the count drops to zero.
                    listView.canSlide = listView.getCheckedItemCount() == 0;

                    // Converts the list position to an adapter index by skipping the headers, e.g.
                    // position 3 with two headers gives index 1.
                    int itemPosition = position - listView.getHeaderViewsCount();

                    String resourceId = new String(adapter.Resourceids.get(itemPosition));

                    if (checked) {
                        resourceids.add(resourceId);
                    } else {
                        resourceids.remove(resourceId);
                    }
                    // toggleSelection receives the raw list position, not the header-adjusted
                    // itemPosition.
                    adapter.toggleSelection(position);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    if (item.getItemId() == R.id.action_item) {

                        TrackingService.INSTANCE.addEvent(EventTracking.INSTALL_AGENT);
                        // Post the values to the alert dialog
                        callAlert.openInstall(ctx, resourceids);
                        resourceids = new HashSet<>();
                        mode.finish();
                        return true;
                    }
                    if (item.getItemId() == R.id.action_item1) {

                        TrackingService.INSTANCE.addEvent(EventTracking.UNINSTALL_AGENT);

                        callAlert.openUninstall(ctx, resourceids);
                        resourceids = new HashSet<>();
                        mode.finish();
                        return true;
                    }

                    if (item.getItemId() == R.id.action_item2) {

                        TrackingService.INSTANCE.addEvent(EventTracking.REMOVE_AGENT);

                        callAlert.openRemove(ctx, resourceids);
                        resourceids = new HashSet<>();
                        mode.finish();
                        return true;
                    }
                    return false;
                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    MenuInflater inflater = mode.getMenuInflater();
                    mode.setTitle("Computers");
                    inflater.inflate(R.menu.som_multiselect_menu, menu);
                    // Remove Computer is tinted red here; as in the options menu, a cloud
                    // connection hides install and uninstall.
                    menu.findItem(R.id.action_item2).setTitle(Html.fromHtml("<font color='#f65854'>Remove Computer</font>"));
                    if(Utilities.isCloudConnection(getApplicationContext())){
                        menu.findItem(R.id.action_item).setVisible(false);
                        menu.findItem(R.id.action_item1).setVisible(false);
                    }

                    return true;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    listView.canSlide = true;
                    resourceids = new HashSet<>();
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework the menu was not changed after creation.
                    return false;
                }
            });
        }


        /**
         * List view click listener
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the search or filter headers are ignored.
                if (position < listView.getHeaderViewsCount())
                    return;

                Intent in = new Intent(getApplicationContext(), SomComputerDetailActivity.class);
                ((DCApplication) getApplicationContext()).dataHolder = PrimaryList;

                // Subtracts the header count: with search and filter headers position 2 becomes
                // index 0; with only the search header position 1 becomes index 0.
                if (listView.getHeaderViewsCount() == 2) {
                    position = position - 2;
                    in.putExtra("ComputerPosition", position);
                } else {
                    position = position - 1;
                    in.putExtra("ComputerPosition", position);
                }
                startActivity(in);
            }
        });

    }

    /**
     * Overlays the tutorial on the root view and blocks list and refresh input until the user
     * dismisses it. isTutorialRunning is never cleared here, so one activity instance shows it at
     * most once.
     */
    private void setTutorial(int listSize) {
        isTutorialRunning = true;
        final View view = getLayoutInflater().inflate(R.layout.tutorial_layout, listView, false);
        ButterKnife.bind(tutorial, view);
        rootView.addView(view);

        swipeRefreshLayout.setEnabled(false);
        listView.setEnabled(false);

        tutorial.setScreenWidthDp(this);
        tutorial.slideTutorial();

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.shared_preference_name), MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        //disabling all patch tutorial, once this tutorial is shown.
        editor.putBoolean(getString(R.string.tutorial_all_patch), false);

        int tutorialCount = sharedPreferences.getInt(getApplicationContext().getString(R.string.tutorial_count), 0);

        // The count is read and written back plus one, which the check in Display uses to stop
        // after two showings.
        editor.putInt(getApplicationContext().getString(R.string.tutorial_count), tutorialCount + 1);

        editor.apply();

        // Next moves to the multi-select step, telling it whether more than one row exists; any
        // other click restores input and removes the overlay.
        tutorial.setOnClickListener((v, isNext) -> {
            if (isNext) {
                boolean multipleSelect = listSize > 1;
                tutorial.multipleSelectTutorial(multipleSelect, toolbar);
            } else {
                swipeRefreshLayout.setEnabled(true);
                listView.setEnabled(true);
                rootView.removeView(view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        NetworkConnection.getInstance(SomComputerActivity.this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        expandItem(1);
        setItemSelectedInNavDrawer(102L, false);
    }

    /**
     * ApplyFilter receives the shared searchParams, the list and both header views; its callbacks
     * reload through sendMessage or feed refreshed filter data back through onActivityResult.
     */
    public void setFilters(ArrayList<FilterView> filterList) {
        ApplyFilter applyFilter = new ApplyFilter();
        applyFilter.applyFilter(this, searchLayout, filterList, searchParams,
                listView, tags, filterHeaderView, new ApplyFilterListener() {
                    @Override
                    public void onApplyFilter() {
                        sendMessage(URL, searchParams);
                    }

                    @Override
                    public void onFilterRefresh(Intent data) {
                        // Passing RESULT_OK gets past the cancel check in onActivityResult, so the
                        // refreshed filters are applied again.
                        onActivityResult(FilterActivity.REQUEST_CODE, RESULT_OK, data);
                    }
                }, maxNoOfHeaders);
    }

    @Override
    protected void onCustomerChanged() {
        // Switching customer restarts the screen so all data is loaded for the new customer.
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Explains the long-press selection; it has only an OK button, which just cancels the dialog.
     */
    public void openAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Select the Computer(s)");
        alert.setMessage("Long press,to select one or more computers");

        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        AlertDialog dialog = alert.create();
        dialog.show();

        // Buttons are coloured after show(), because the dialog creates its buttons only when
        // shown.
        dialog.getButton(
                AlertDialog.BUTTON_NEGATIVE).setTextColor
                (ContextCompat.getColor(getApplicationContext(), R.color.alert_dialog_negative_button));

        dialog.getButton(
                AlertDialog.BUTTON_POSITIVE).setTextColor
                (ContextCompat.getColor(this, R.color.alert_dialog_positive_button));
    }

    @Override
    protected boolean isRootNavigationActivity() {
        // Marks this screen as a top-level drawer destination, which fits the home button opening
        // the drawer in onOptionsItemSelected.
        return true;
    }

}
