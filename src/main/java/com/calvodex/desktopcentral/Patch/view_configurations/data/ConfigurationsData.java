/*
 * Reads the configurations response into ConfigurationsData rows, one per element of the
 * "viewconfigurations" array, each holding a name, description and status as strings.
 */
package com.calvodex.desktopcentral.Patch.view_configurations.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One configuration ("patch/viewconfigurations"): {"viewconfigurations": [{"config_name",
 * "config_description", "config_status"}]}.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class ConfigurationsData implements Serializable {

    public String configName, configDescription, configStatus;
    public ArrayList<ConfigurationsData> configurationsDataList = new ArrayList<>();

    public ArrayList<ConfigurationsData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("viewconfigurations");
        // A missing or non-array "viewconfigurations" gives null, which ends the loop at once and
        // returns the list unchanged.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ConfigurationsData data = new ConfigurationsData();
            // optString gives "" for a missing key, so none of the three fields is left null.
            data.configName = row.optString("config_name");
            data.configDescription = row.optString("config_description");
            data.configStatus = row.optString("config_status");
            configurationsDataList.add(data);
        }
        return configurationsDataList;
    }
}
