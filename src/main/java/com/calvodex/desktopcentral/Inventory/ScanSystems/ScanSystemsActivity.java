/*
 * Configures the generic list screen for scanned systems: rows from ScanSystemsData, searched by
 * computer name, with five filters, each row showing computer, domain and scan status text.
 */
package com.calvodex.desktopcentral.Inventory.ScanSystems;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Inventory.ScanSystems.Data.ScanSystemsData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The computers inventory scans, with their scan status. The dashboard's operating system chart
 * opens it filtered by one operating system.
 */
public class ScanSystemsActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Scan Systems";
    }

    @Override
    protected String getUrl() {
        return "inventory/scansystems";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new instance per response keeps the appending list fresh.
        return new ScanSystemsData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        // The key ScanSystemsData reads into ResourceName, and the same search column as
        // ComputerActivity.
        return "resource_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        // Same filters as ComputerActivity in the same order, with INVENTORY_SCAN_STATUS inserted
        // before OS.
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
        // This filter's choice texts are also what ScanSystemsData stores in ScanStatus.
        filters.add(new FilterView(Enums.Filters.INVENTORY_SCAN_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.OS, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 201;
    }

    @Override
    public String[] getRowText(Object row) {
        ScanSystemsData data = (ScanSystemsData) row;
        // The cast holds for rows built by parseRows; ScanStatus is already display text.
        return new String[]{data.ResourceName, data.DomainNetBiosName, data.ScanStatus};
    }
}
