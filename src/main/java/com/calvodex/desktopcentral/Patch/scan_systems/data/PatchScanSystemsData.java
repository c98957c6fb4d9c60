package com.calvodex.desktopcentral.Patch.scan_systems.data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of patch management's scanned systems ("patch/scansystems"): {"scansystems":
 * [{"resource_name", "domain_netbios_name", "scan_status"}]}.
 * scanStatus is the text of the INVENTORY_SCAN_STATUS filter's choice with that code.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class PatchScanSystemsData implements Serializable {

    public String resourceName, domainName, scanStatus;
    public ArrayList<PatchScanSystemsData> patchScanSystemsDataList = new ArrayList<>();

    public ArrayList<PatchScanSystemsData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("scansystems");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            PatchScanSystemsData data = new PatchScanSystemsData();
            data.resourceName = row.optString("resource_name");
            data.domainName = row.optString("domain_netbios_name");
            data.scanStatus = Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValueOf(row.optString("scan_status"));
            patchScanSystemsDataList.add(data);
        }
        return patchScanSystemsDataList;
    }
}
