package com.calvodex.desktopcentral.Inventory.Computers.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of the inventory ("inventory/computers"): {"computers": [{"resource_name",
 * "domain_netbios_name", "os_name"}]}.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class ComputerData implements Serializable {

    public String ResourceName, DomainNetBiosName, OsName;
    public ArrayList<ComputerData> computerDataList = new ArrayList<>();

    public ArrayList<ComputerData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("computers");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ComputerData data = new ComputerData();
            data.ResourceName = row.optString("resource_name");
            data.DomainNetBiosName = row.optString("domain_netbios_name");
            data.OsName = row.optString("os_name");
            computerDataList.add(data);
        }
        return computerDataList;
    }
}
