/*
 * Configures the generic list screen for inventory hardware: rows come from HardwareData, searched
 * by hardware name, with no filters, each row showing name, manufacturer and the computers text.
 */
package com.calvodex.desktopcentral.Inventory.Hardware;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Inventory.Hardware.Data.HardwareData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The hardware found on the computers, with the number of computers that have it.
 */
public class HardwareActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Hardware";
    }

    @Override
    protected String getUrl() {
        return "inventory/hardware";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new instance each call keeps earlier responses' rows out.
        return new HardwareData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "hardware_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        // An empty list rather than null: this screen offers no filters.
        return new ArrayList<>();
    }

    @Override
    protected int getNavigationId() {
        return 204;
    }

    @Override
    public String[] getRowText(Object row) {
        // Rows must be HardwareData, as parseRows builds them.
        HardwareData data = (HardwareData) row;
        return new String[]{data.HardwareName, data.ManufacturerName, data.Computers};
    }
}
