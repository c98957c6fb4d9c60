/*
 * Configures the generic list screen for managed licences: rows come from ManagedLicensesData,
 * searched by software name, filterable by compliance status, each row showing software,
 * manufacturer and compliance text.
 */
package com.calvodex.desktopcentral.Inventory.ManagedLicenses;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data.ManagedLicensesData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The software whose licences are managed, with their compliance status. The dashboard's
 * compliance chart opens it filtered by one status.
 */
public class ManagedLicensesActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Managed Licenses";
    }

    @Override
    protected String getUrl() {
        return "inventory/managedlicenses";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new parser per response, so its appending list starts empty.
        return new ManagedLicensesData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "software_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        // The only filter is SOFTWARE_COMPLIANCE, the same filter whose choice texts
        // ManagedLicensesData uses for ComplianceStatus.
        filters.add(new FilterView(Enums.Filters.SOFTWARE_COMPLIANCE, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 205;
    }

    @Override
    public String[] getRowText(Object row) {
        ManagedLicensesData data = (ManagedLicensesData) row;
        // ComplianceStatus is already display text, not the server's code.
        return new String[]{data.SoftwareName, data.ManufacturerName, data.ComplianceStatus};
    }
}
