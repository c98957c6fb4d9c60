package com.calvodex.desktopcentral.Inventory.ScanSystems.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of inventory's scanned systems ("inventory/scansystems"): {"scansystems":
 * [{"resource_name", "domain_netbios_name", "scan_status"}]}.
 * ScanStatus is the text of the INVENTORY_SCAN_STATUS filter's choice with that code.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class ScanSystemsData implements Serializable {

    public String ResourceName, DomainNetBiosName, ScanStatus;
    public ArrayList<ScanSystemsData> scanSystemsDataList = new ArrayList<>();

    public ArrayList<ScanSystemsData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("scansystems");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ScanSystemsData data = new ScanSystemsData();
            data.ResourceName = row.optString("resource_name");
            data.DomainNetBiosName = row.optString("domain_netbios_name");
            data.ScanStatus = Enums.Filters.INVENTORY_SCAN_STATUS.filterModel.displayValueOf(row.optString("scan_status"));
            scanSystemsDataList.add(data);
        }
        return scanSystemsDataList;
    }
}
