/*
 * Configures the generic list screen for inventory computers: its title, request path, row parser,
 * search column, four filters, a navigation id and the three texts shown for each row.
 */
package com.calvodex.desktopcentral.Inventory.Computers;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Inventory.Computers.Data.ComputerData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The inventory's computers, with their operating system.
 */
public class ComputerActivity extends ModuleListActivity {

    @Override
    protected String getTitleText() {
        return "Computers";
    }

    @Override
    protected String getUrl() {
        return "inventory/computers";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        // A new parser instance each time keeps rows from earlier responses out of the result.
        return new ComputerData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        // The same key ComputerData reads into ResourceName.
        return "resource_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        ArrayList<FilterView> filters = new ArrayList<>();
        filters.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.LIVE_STATUS, false, -1, ""));
        filters.add(new FilterView(Enums.Filters.OS, false, -1, ""));
        return filters;
    }

    @Override
    protected int getNavigationId() {
        return 202;
    }

    @Override
    public String[] getRowText(Object row) {
        // The cast holds only for rows from parseRows, which are all ComputerData.
        ComputerData data = (ComputerData) row;
        // Name, domain and operating system, in that order.
        return new String[]{data.ResourceName, data.DomainNetBiosName, data.OsName};
    }
}
