/*
 * Builds the summary dashboard. After the layout loads, it reads the user's inventory and patch
 * read permissions, then fetches summaries in a fixed chain: som/summary first, then inventory and
 * patch only where permitted, each step starting the next from its success callback. The last
 * success calls display, which turns the parsed data into chart models for the list view, and each
 * chart's click handler opens a detail screen with a prefilled filter list. An error at any step
 * hides the spinner and ends the chain, so no charts appear.
 */
package com.calvodex.desktopcentral.DashBoard;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.calvodex.desktopcentral.Common.Adapters.SummaryListViewAdapter;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.SummaryChartClickListener;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.ManagedLicensesActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.ScanSystemsActivity;
import com.calvodex.desktopcentral.Inventory.Summary.Data.InventorySummaryData;
import com.calvodex.desktopcentral.LogIn.UserPermissions;
import com.calvodex.desktopcentral.Patch.all_patch.AllPatchActivity;
import com.calvodex.desktopcentral.Patch.all_systems.AllSystemsActivity;
import com.calvodex.desktopcentral.Patch.summary.data.PatchSummaryData;
import com.calvodex.desktopcentral.Som.Computer.SomComputerActivity;
import com.calvodex.desktopcentral.Som.Summary.Data.SomSummaryData;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class DashBoardActivity extends BaseDrawerActivity {
    ListView dashBoardListView;
    /**
     * Relative endpoint paths handed to NetworkConnection.sendRequest; the patch endpoint is
     * passed inline in getPatchSummary instead.
     */
    public String SomSummaryURL = "som/summary";
    public String summaryURL = "inventory/allsummary";
    /**
     * Seed instances used for their parse methods. somSummaryData and patchSummaryData are
     * replaced by the parse result, while the inventory result goes into summaryData and
     * inventorySummaryData stays the seed.
     */
    SomSummaryData somSummaryData = new SomSummaryData();
    PatchSummaryData patchSummaryData = new PatchSummaryData();
    InventorySummaryData inventorySummaryData = new InventorySummaryData();
    /**
     * Stays null until the inventory request succeeds. getOperatingSystem and getComplianceStatus
     * read it, but display adds those charts only when inventoryPermission is set. With that flag
     * set, display is reached only through the inventory success callback, so the field is filled
     * by then.
     */
    InventorySummaryData summaryData;
    ProgressBar progressBar;
    UserPermissions permissions;
    /**
     * Set once in onCreate before any request starts; the success callbacks and display branch on
     * these flags.
     */
    boolean inventoryPermission, patchPermission;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers this activity as the place where the shared connection shows error snackbars;
        // onResume repeats this.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.dashboard_layout, frameLayout);

        if(!Utilities.isTablet(getResources())){
            // Converts 25 dp to pixels for phone layouts only; for example, at a density of 2.0
            // this gives 50 px, and the int cast drops any fraction.
            int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams titleTextParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            titleTextParams.setMargins(0, 0, rightMargin, 0);
        }
        dashBoardListView = (ListView) findViewById(R.id.list);
        dashBoardListView.setDividerHeight(0);
        titleText.setText("Summary - Overview");
        progressBar = ((ProgressBar) findViewById(R.id.progress_bar));

        // Permissions must be read before getSomSummary, because its success callback picks the
        // next request from these flags.
        permissions = new UserPermissions(getApplicationContext());
        inventoryPermission = permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.INVENTORY);
        patchPermission = permissions.checkPermissions(UserPermissions.Permission.READ, UserPermissions.Module.PATCH);

        getSomSummary();
    }
    public void getSomSummary() {
        // Each request shows the spinner again, since only display or an error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(
                new API() {
                    @Override
                    public void success(JSONObject j) {
                        // With inventory permission the chain continues to inventory and then to
                        // patch if permitted; without it, the chain goes straight to patch or to
                        // display. For example, patch permission alone gives som, then patch, then
                        // display.
                        somSummaryData = somSummaryData.ParseJSON(j);
                        if(inventoryPermission) {
                            getInventorySummary();
                        } else if(patchPermission) {
                            getPatchSummary();
                        } else {
                            display();
                        }
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        // Hiding the spinner is the only error handling: display is never called,
                        // so no adapter is set and no charts show.
                        progressBar.setVisibility(View.GONE);
                    }
                }, SomSummaryURL);
    }

    public void getInventorySummary() {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(
                new API() {
                    @Override
                    public void success(JSONObject j) {
                        // The parse result goes into summaryData, which the OS and compliance
                        // charts read later.
                        summaryData = inventorySummaryData.ParseJSON(j);
                        if(patchPermission) {
                            getPatchSummary();
                        } else {
                            display();
                        }
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, summaryURL);
    }
    public void getPatchSummary() {
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(
                new API() {
                    @Override
                    public void success(JSONObject j) {
                        // Patch is always the last step when permitted, so its success always ends
                        // in display.
                        patchSummaryData = patchSummaryData.parseJSON(j);
                        display();
                    }

                    @Override
                    public void error(ErrorObject errorObject) {
                        progressBar.setVisibility(View.GONE);
                    }
                }, "patch/summary");
    }
    /**
     * Reached only from the final success callback. It hides the spinner and replaces the list
     * adapter with charts in a fixed row order: OS, agent installation, compliance, system health,
     * patch overview.
     */
    public void display() {
        progressBar.setVisibility(View.GONE);
        ArrayList<SummaryGraphViewModel> summaryGraphViewModels = new ArrayList<>();
        // OS and compliance charts need both inventory permission and a package name containing
        // that string.
        if(inventoryPermission && getPackageName().contains("com.calvodex.desktopcentral"))
            summaryGraphViewModels.add(getOperatingSystem());
        // Always present, because the som summary is fetched first on every path.
        summaryGraphViewModels.add(getAgentInstallation());
        if(inventoryPermission && getPackageName().contains("com.calvodex.desktopcentral"))
            summaryGraphViewModels.add(getComplianceStatus());
        if(patchPermission) {
            summaryGraphViewModels.add(getSystemHealth());
            summaryGraphViewModels.add(getPatchOverView());
        }
        dashBoardListView.setAdapter(new SummaryListViewAdapter(summaryGraphViewModels));
    }

    private SummaryGraphViewModel getOperatingSystem() {
        // Eleven colours listed twice, for 22 entries. Slice i uses colour i, so the twelfth OS
        // repeats the first one's blue.
        ArrayList<Integer> ComputerByOSColor = new ArrayList<>();
        ComputerByOSColor.add(Color.parseColor("#40a8e2")); //BLUE
        ComputerByOSColor.add(Color.parseColor("#f1ad43")); //ORANGE
        ComputerByOSColor.add(Color.parseColor("#49ae48")); //GREEN
        ComputerByOSColor.add(Color.parseColor("#f65854")); //RED
        ComputerByOSColor.add(Color.parseColor("#333366")); // DARKBLUE
        ComputerByOSColor.add(Color.parseColor("#ffd200")); // YELLOW
        ComputerByOSColor.add(Color.parseColor("#cc6699")); // PINK
        ComputerByOSColor.add(Color.parseColor("#673AB7")); // VOILET
        ComputerByOSColor.add(Color.parseColor("#607d8b")); // PEACOCK BLUE
        ComputerByOSColor.add(Color.parseColor("#1DE9B6")); // LIGHT GREEN
        ComputerByOSColor.add(Color.parseColor("#b388ff")); // DARK VIOLET
        ComputerByOSColor.add(Color.parseColor("#40a8e2")); //BLUE
        ComputerByOSColor.add(Color.parseColor("#f1ad43")); //ORANGE
        ComputerByOSColor.add(Color.parseColor("#49ae48")); //GREEN
        ComputerByOSColor.add(Color.parseColor("#f65854")); //RED
        ComputerByOSColor.add(Color.parseColor("#333366")); // DARKBLUE
        ComputerByOSColor.add(Color.parseColor("#ffd200")); // YELLOW
        ComputerByOSColor.add(Color.parseColor("#cc6699")); // PINK
        ComputerByOSColor.add(Color.parseColor("#673AB7")); // VOILET
        ComputerByOSColor.add(Color.parseColor("#607d8b")); // PEACOCK BLUE
        ComputerByOSColor.add(Color.parseColor("#1DE9B6")); // LIGHT GREEN
        ComputerByOSColor.add(Color.parseColor("#b388ff")); // DARK VIOLET

        ArrayList<Integer> ComputerByOSvalue = new ArrayList<>();
        // Shared by reference with summaryData, so the click handler below indexes the same names
        // the chart shows.
        ArrayList<String> osNames = summaryData.ComputerByOs;
        int totalOs = 0;
        // Copies each count and sums them as the chart's total; for example, counts [5, 3, 2] give
        // a total of 10.
        for (int i = 0; i < summaryData.NoComputerByOs.size(); i++) {
            ComputerByOSvalue.add(summaryData.NoComputerByOs.get(i));
            totalOs += summaryData.NoComputerByOs.get(i);
        }
        return new SummaryGraphViewModel(ComputerByOSColor, ComputerByOSvalue, osNames, "Operating Systems", "Total Computers", new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), totalOs,
                position -> {
                    // Navigation is skipped when there are no OS counts. The OS filter index is
                    // position plus one, so tapping the first slice selects index 1 with that
                    // slice's name, while the other filters are passed unselected with index -1.
                    if(summaryData.NoComputerByOs.size() > 0 && summaryData.NoComputerByOs.size() > 0) {
                        ArrayList<FilterView> filterViews = new ArrayList<>();
                        filterViews.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                        filterViews.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                        filterViews.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
                        filterViews.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
                        filterViews.add(new FilterView(Enums.Filters.OS, true, position+1, osNames.get(position)));
                        Intent intent = new Intent(getApplicationContext(), ScanSystemsActivity.class);
                        intent.putExtra("filterTags", filterViews);
                        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                        startActivity(intent);
                    }
        });
    }
    private SummaryGraphViewModel getAgentInstallation() {
        // The shown total is the server's Total field, not the sum of the five values below.
        int total = somSummaryData.Total;
        ArrayList<Integer> progressColor = new ArrayList<>();
        // Colour, value and name lists are index-aligned: entry i of each describes the same
        // slice, so reorder all three together.
        progressColor.add(Color.parseColor("#40a8e2"));
        progressColor.add(Color.parseColor("#49ae48"));
        progressColor.add(Color.parseColor("#f65854"));
        progressColor.add(Color.parseColor("#f1ad43"));
        progressColor.add(Color.parseColor("#b388ff"));

        ArrayList<Integer> progressValues = new ArrayList<>();
        progressValues.add(somSummaryData.Installed);
        progressValues.add(somSummaryData.Uninstalled);
        progressValues.add(somSummaryData.InstallationFailed);
        progressValues.add(somSummaryData.YetToInstall);
        progressValues.add(somSummaryData.UninstallationFailed);

        ArrayList<String> progressName = new ArrayList<>();
        progressName.add("Installed");
        progressName.add("Uninstalled");
        progressName.add("Installation Failed");
        progressName.add("Yet To Install");
        progressName.add("Uninstallation Failed");
        return new SummaryGraphViewModel(progressColor, progressValues, progressName, "Agent Installations", "Total Computers", new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total,
                    (int position) -> {
                        ArrayList<FilterView> filterViews = new ArrayList<>();
                        filterViews.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                        filterViews.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));

                        // Maps the tapped label to an AGENT_INSTALL_STATUS index: Installed 2,
                        // Uninstalled 3, Installation Failed 5, Yet To Install 1, and anything
                        // else, which here is Uninstallation Failed, 4. Matching is on label text,
                        // so renaming a label in progressName without changing it here sends taps
                        // to index 4.
                        if(progressName.get(position).equals("Installed"))
                            filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 2, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[2]));
                        else if(progressName.get(position).equals("Uninstalled"))
                            filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 3, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[3]));
                        else if(progressName.get(position).equals("Installation Failed"))
                            filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 5, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[5]));
                        else if(progressName.get(position).equals("Yet To Install"))
                            filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 1, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[1]));
                        else
                            filterViews.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 4, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[4]));
                        // The remaining filters go along unselected so the target screen can show
                        // them for the user to pick.
                        filterViews.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
                        filterViews.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

                        Intent intent = new Intent(DashBoardActivity.this, SomComputerActivity.class);
                        intent.putExtra("filterTags", filterViews);
                        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                        DashBoardActivity.this.startActivity(intent);
                    });
    }

    private SummaryGraphViewModel getComplianceStatus() {
        ArrayList<Integer> progressColor = new ArrayList<>();

        ArrayList<String> progressName = new ArrayList<>();
        // Unlike the agent chart, this total is the sum of the four shown values; for example, 10
        // + 2 + 3 + 1 gives 16.
        int total = summaryData.LicenseInCompliance + summaryData.OverLicensed + summaryData.UnderLicensed + summaryData.ExpiredLicense;
        progressName.add("License In Compliance");
        progressName.add("Over licensed");
        progressName.add("Under licensed");
        progressName.add("Expired");

        progressColor.add(Color.parseColor("#49ae48"));
        progressColor.add(Color.parseColor("#40a8e2"));
        progressColor.add(Color.parseColor("#f65854"));
        progressColor.add(Color.parseColor("#f1ad43"));

        ArrayList<Integer> progressValues = new ArrayList<>();
        progressValues.add(summaryData.LicenseInCompliance);
        progressValues.add(summaryData.OverLicensed);
        progressValues.add(summaryData.UnderLicensed);
        progressValues.add(summaryData.ExpiredLicense);
        return new SummaryGraphViewModel(progressColor, progressValues, progressName, "Compliance Status", "Licensed Software", new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total,
                (int position) -> {
                    ArrayList<FilterView> filterViews = new ArrayList<>();
                    // Maps labels to SOFTWARE_COMPLIANCE indexes: Under licensed 5, Over licensed
                    // 1, License In Compliance 2, Expired 4. With no else branch, an unmatched
                    // label opens the screen with an empty filter list.
                    if(progressName.get(position).equals("Under licensed"))
                        filterViews.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 5, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[5]));
                    else if(progressName.get(position).equals("Over licensed"))
                        filterViews.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 1, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[1]));
                    else if(progressName.get(position).equals("License In Compliance"))
                        filterViews.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 2, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[2]));
                    else if(progressName.get(position).equals("Expired"))
                        filterViews.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, true, 4, Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValues[4]));
                    Intent intent = new Intent(DashBoardActivity.this, ManagedLicensesActivity.class);
                    intent.putExtra("filterTags", filterViews);
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    DashBoardActivity.this.startActivity(intent);
                });
    }

    private SummaryGraphViewModel getSystemHealth() {
        ArrayList<Integer> systemHealthColor = new ArrayList<>();
        // Colour order red, yellow, green, orange lines up with the values and labels below. The
        // total is the server's totalSystems rather than a sum.
        systemHealthColor.add(ContextCompat.getColor(this, R.color.red));
        systemHealthColor.add(ContextCompat.getColor(this, R.color.yellow));
        systemHealthColor.add(ContextCompat.getColor(this, com.zoho.chatbotclient.R.color.green));
        systemHealthColor.add(ContextCompat.getColor(this, R.color.orange));
        ArrayList<Integer> systemHealthValue = new ArrayList<>();
        systemHealthValue.add(patchSummaryData.systemSummary.highlyVulnerableSystems);
        systemHealthValue.add(patchSummaryData.systemSummary.moderatelyVulnerableSystems);
        systemHealthValue.add(patchSummaryData.systemSummary.healthySystems);
        systemHealthValue.add(patchSummaryData.systemSummary.healthUnknownSystems);
        ArrayList<String> systemHealthTexts = new ArrayList<>();
        systemHealthTexts.add("Highly Vulnerable");
        systemHealthTexts.add("Vulnerable");
        systemHealthTexts.add("Healthy");
        systemHealthTexts.add("Not Available");
        return new SummaryGraphViewModel(systemHealthColor, systemHealthValue, systemHealthTexts, "System Health", "Total Computers", new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), patchSummaryData.systemSummary.totalSystems,
                new SummaryChartClickListener() {
                    @Override
                    public void onSummaryChartClickListener(int position) {
                        Intent intent = new Intent(DashBoardActivity.this, AllSystemsActivity.class);
                        ArrayList<FilterView> selectedfilters = new ArrayList<>();
                        selectedfilters.add(new FilterView(Enums.Filters.DOMAIN,false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.BRANCH_OFFICE,false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS,false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.PLATFORM,false,-1,""));
                        // The PATCH_HEALTH index is position plus one, which relies on chart order
                        // matching displayValues from index 1; tapping Highly Vulnerable at
                        // position 0 selects displayValues[1].
                        selectedfilters.add(new FilterView(Enums.Filters.PATCH_HEALTH,true,position +1,Enums.Filters.PATCH_HEALTH.filterModel.displayValues[position +1]));
                        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                        intent.putExtra("filterTags",selectedfilters);
                        startActivity(intent);
                    }
                });
    }

    private SummaryGraphViewModel getPatchOverView() {
        ArrayList<Integer> patchColor = new ArrayList<>();
        // Green pairs with Installed and red with Missing, following the value and name order
        // below.
        patchColor.add(ContextCompat.getColor(this, com.zoho.chatbotclient.R.color.green));
        patchColor.add(ContextCompat.getColor(this, R.color.red));

        ArrayList<Integer> patchValues = new ArrayList<>();
        patchValues.add(patchSummaryData.patchSummary.installedPatches);
        patchValues.add(patchSummaryData.patchSummary.missingPatches);

        ArrayList<String> patchNames = new ArrayList<>();
        patchNames.add("Installed");
        patchNames.add("Missing");
        // For example, 120 installed and 30 missing patches give a total of 150.
        int total = patchSummaryData.patchSummary.installedPatches + patchSummaryData.patchSummary.missingPatches;

        return new SummaryGraphViewModel(patchColor, patchValues, patchNames, "Patch Overview", "Total Patches", new FilterView(Enums.Filters.PATCH_HEALTH, true, -1, ""), total,
                new SummaryChartClickListener() {
                    @Override
                    public void onSummaryChartClickListener(int position) {
                        Intent intent = new Intent(DashBoardActivity.this, AllPatchActivity.class);
                        ArrayList<FilterView> selectedfilters = new ArrayList<>();
                        Log.d("position", String.valueOf(position));
                        // Position 0 (Installed) selects PATCH_STATUS index 1 and position 1
                        // (Missing) selects index 2, so both lists must keep this order.
                        selectedfilters.add(new FilterView(Enums.Filters.PATCH_STATUS,true,position + 1, Enums.Filters.PATCH_STATUS.filterModel.displayValues[position + 1]));
                        selectedfilters.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.DOMAIN,false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.BRANCH_OFFICE,false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS,false,-1,""));
                        selectedfilters.add(new FilterView(Enums.Filters.PLATFORM,false,-1,""));
                        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                        intent.putExtra("filterTags",selectedfilters);
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers again on every resume, since another activity may have taken the shared error
        // display while this one was in the background.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        setItemSelectedInNavDrawer(0L, false);
    }

    @Override
    protected void onCustomerChanged() {
        // Delegates to the base class restart when the selected customer changes, so the summaries
        // are fetched again through onCreate.
        restartOnCustomerChanged();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing. This activity stays alive,
        // and returning only runs onResume, which does not fetch again.
        this.moveTaskToBack(true);
    }
}
