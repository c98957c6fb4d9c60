/*
 * Configures ModuleListActivity for the scanned computers of patch management: "patch/scansystems"
 * is the path, PatchScanSystemsData the parser and resource_name the search column. Each row shows
 * name, domain and scan status. It adds no row tap handling of its own.
 */
package com.calvodex.desktopcentral.Patch.scan_systems;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Patch.scan_systems.data.PatchScanSystemsData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The computers patch management scans, with their scan status.
 */
public class PatchScanSystemsActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Scan Systems";
    }

    @Override
    protected String getUrl() {
        return "patch/scansystems";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A fresh parser each call, since ParseJSON appends to its own list.
        return new PatchScanSystemsData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "resource_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        // Four filters, in the order they are added; unlike AllSystemsActivity there is no health
        // filter.
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.CUSTOM_GROUPS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 301;
    }

    @Override
    public String[] getRowText(Object row) {
        PatchScanSystemsData data = (PatchScanSystemsData) row;
        // scanStatus is the INVENTORY_SCAN_STATUS filter's text, not the raw code.
        return new String[]{data.resourceName, data.domainName, data.scanStatus};
    }
}
