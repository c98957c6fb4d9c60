/*
 * Configures ModuleListActivity for the list of all patches: the overrides supply the
 * "patch/allpatches" path, a parser returning AllPatchData rows, the search column, six filters, a
 * navigation id and the three texts of each row. A tap is the one extra behaviour: it hands the
 * tapped patch on to InstallMissingPatches.
 */
package com.calvodex.desktopcentral.Patch.all_patch;

import android.content.Intent;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Patch.all_patch.data.AllPatchData;
import com.calvodex.desktopcentral.Patch.install_missing_patches.InstallMissingPatches;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * All patches, with their status. The dashboard's patch chart opens it filtered by one status;
 * a tap on a patch opens its installation on the computers that miss it (InstallMissingPatches).
 */
public class AllPatchActivity extends ModuleListActivity {

    @Override
    protected void onRowClick(Object row) {
        AllPatchData data = (AllPatchData) row;
        // Source 0 goes with patchId and patchName; AllSystemsActivity sends source 1 with
        // computer extras to the same screen instead.
        startActivity(new Intent(this, InstallMissingPatches.class).putExtra("source", 0)
                .putExtra("patchId", data.patchId).putExtra("patchName", data.patchName));
    }

    @Override
    protected String getTitleText() {
        return "All Patches";
    }

    @Override
    protected String getUrl() {
        return "patch/allpatches";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A fresh parser per call, since ParseJSON appends to its instance's list.
        return new AllPatchData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "patch_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        // The patch status filter uses the same codes that AllPatchData looks up to get each row's
        // status text.
        filters.add(new FilterView(Enums.Filters.PATCH_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PATCH_APPROVAL_2_OPTIONS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 302;
    }

    @Override
    public String[] getRowText(Object row) {
        AllPatchData data = (AllPatchData) row;
        // patchStatus is already display text, not the server's code.
        return new String[]{data.patchName, data.bulletinId, data.patchStatus};
    }
}
