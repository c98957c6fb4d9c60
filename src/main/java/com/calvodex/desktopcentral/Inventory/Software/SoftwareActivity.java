/*
 * Configures ModuleListActivity for the inventory's software list: the overrides give it the
 * title, the "inventory/software" path, a parser, the search column, one platform filter, a
 * navigation id and each row's three texts. Rows come back as SoftwareData objects, and getRowText
 * casts each one back to read its name, manufacturer and installation count.
 */
package com.calvodex.desktopcentral.Inventory.Software;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Inventory.Software.Data.SoftwareData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The software found on the computers, with the number of installations.
 */
public class SoftwareActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Software";
    }

    @Override
    protected String getUrl() {
        return "inventory/software";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new SoftwareData per call, because ParseJSON appends to its instance's list; reusing
        // one would repeat earlier rows on each reload.
        return new SoftwareData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "software_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.PLATFORM, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 203;
    }

    @Override
    public String[] getRowText(Object row) {
        SoftwareData data = (SoftwareData) row;
        return new String[]{data.SoftwareName, data.ManufacturerName, data.Installations};
    }
}
