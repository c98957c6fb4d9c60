/*
 * Configures the generic list screen for prohibited software: rows from ProhibitedSoftwareData,
 * searched by software name, with no filters, each row showing software, manufacturer and
 * computers text.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data.ProhibitedSoftwareData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The software prohibited on the computers, with the number of computers that have it.
 */
public class ProhibitiedSoftwareActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Prohibited Software";
    }

    @Override
    protected String getUrl() {
        // Its last segment matches the "prohibitedsoftware" array key ProhibitedSoftwareData
        // reads.
        return "inventory/prohibitedsoftware";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new instance per response, so rows from earlier calls are not carried over.
        return new ProhibitedSoftwareData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "software_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        // An empty list, not null: no filters here.
        return new ArrayList<>();
    }

    @Override
    protected int getNavigationId() {
        return 206;
    }

    @Override
    public String[] getRowText(Object row) {
        // Rows must be ProhibitedSoftwareData, as parseRows builds them.
        ProhibitedSoftwareData data = (ProhibitedSoftwareData) row;
        return new String[]{data.SoftwareName, data.ManufacturerName, data.Computers};
    }
}
