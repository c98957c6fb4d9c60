package com.calvodex.desktopcentral.Patch.all_systems.data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of patch management ("patch/allsystems"): {"allsystems": [{"resource_id",
 * "resource_name", "domain_netbios_name", "resource_health_status"}]}.
 * healthStatus is the text of the PATCH_HEALTH filter's choice with that code.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class AllSystemsData implements Serializable {

    public String resourceId, resourceName, domainName, healthStatus;
    public ArrayList<AllSystemsData> allSystemsDataList = new ArrayList<>();

    public ArrayList<AllSystemsData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("allsystems");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            AllSystemsData data = new AllSystemsData();
            data.resourceId = row.optString("resource_id");
            data.resourceName = row.optString("resource_name");
            data.domainName = row.optString("domain_netbios_name");
            data.healthStatus = Enums.Filters.PATCH_HEALTH.filterModel.displayValueOf(row.optString("resource_health_status"));
            allSystemsDataList.add(data);
        }
        return allSystemsDataList;
    }
}
