/*
 * Configures ModuleListActivity for the computers of patch management: the overrides give the
 * "patch/allsystems" path, a parser returning AllSystemsData rows, search by resource_name, five
 * filters, a navigation id and the row texts. A tap sends the computer's id and name to
 * InstallMissingPatches.
 */
package com.calvodex.desktopcentral.Patch.all_systems;

import android.content.Intent;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Patch.all_systems.data.AllSystemsData;
import com.calvodex.desktopcentral.Patch.install_missing_patches.InstallMissingPatches;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The computers patch management covers, with their health. The dashboard's health chart opens it
 * filtered by one health; a tap on a computer opens the installation of its missing patches
 * (InstallMissingPatches).
 */
public class AllSystemsActivity extends ModuleListActivity {

    @Override
    protected void onRowClick(Object row) {
        AllSystemsData data = (AllSystemsData) row;
        // Source 1 goes with compId and compName; AllPatchActivity sends source 0 with patch
        // extras to the same screen.
        startActivity(new Intent(this, InstallMissingPatches.class).putExtra("source", 1)
                .putExtra("compId", data.resourceId).putExtra("compName", data.resourceName));
    }

    @Override
    protected String getTitleText() {
        return "All Systems";
    }

    @Override
    protected String getUrl() {
        return "patch/allsystems";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new parser per call keeps earlier loads out of the list, since ParseJSON appends.
        return new AllSystemsData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "resource_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        // The health filter shares its codes with the health text that AllSystemsData looks up for
        // each row.
        filters.add(new FilterView(Enums.Filters.PATCH_HEALTH, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 303;
    }

    @Override
    public String[] getRowText(Object row) {
        AllSystemsData data = (AllSystemsData) row;
        // domainName holds the domain's NetBIOS name, and healthStatus is display text rather than
        // a code.
        return new String[]{data.resourceName, data.domainName, data.healthStatus};
    }
}
