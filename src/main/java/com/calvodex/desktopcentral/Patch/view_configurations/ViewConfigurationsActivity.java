/*
 * Configures ModuleListActivity for the patch configurations: "patch/viewconfigurations" is the
 * path, ConfigurationsData the parser and config_name the search column. There are no filters, and
 * each row shows name, description and status. onCreate adds a snackbar chosen by an intent extra.
 */
package com.calvodex.desktopcentral.Patch.view_configurations;

import android.os.Bundle;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Data.Error;
import com.calvodex.desktopcentral.Common.Framework.ModuleListActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Patch.view_configurations.data.ConfigurationsData;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The patch configurations with their status. Opened with the extra showSnackBar "Yes" after a
 * deployment, it says the deployment started.
 */
public class ViewConfigurationsActivity extends ModuleListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base setup runs before the snackbar is requested.
        super.onCreate(savedInstanceState);
        // getStringExtra returns null when the extra is absent, and "Yes".equals(null) is false,
        // so a plain open shows nothing; any value other than "Yes" is ignored.
        if ("Yes".equals(getIntent().getStringExtra("showSnackBar")))
            NetworkConnection.getInstance(this).errorMessageBuilder.snackBarBuilder(Error.ErrorObject.PATCHES_DEPLOY_SUCCESS);
    }

    @Override
    protected String getTitleText() {
        return "Configurations";
    }

    @Override
    protected String getUrl() {
        return "patch/viewconfigurations";
    }

    @Override
    protected ArrayList parseRows(JSONObject jsonObject) {
        return new ConfigurationsData().ParseJSON(jsonObject);
    }

    @Override
    protected String getSearchColumn() {
        return "config_name";
    }

    @Override
    protected ArrayList<FilterView> getFilters() {
        // An empty list, so this screen offers no filters.
        return new ArrayList<>();
    }

    @Override
    protected int getNavigationId() {
        return 304;
    }

    @Override
    public String[] getRowText(Object row) {
        ConfigurationsData data = (ConfigurationsData) row;
        return new String[]{data.configName, data.configDescription, data.configStatus};
    }
}
