package com.calvodex.desktopcentral.Inventory.Software.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One software of the inventory ("inventory/software"): {"software": [{"software_name",
 * "manufacturer_name", "installations"}]}.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class SoftwareData implements Serializable {

    public String SoftwareName, ManufacturerName, Installations;
    public ArrayList<SoftwareData> softwareDataList = new ArrayList<>();

    public ArrayList<SoftwareData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("software");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            SoftwareData data = new SoftwareData();
            data.SoftwareName = row.optString("software_name");
            data.ManufacturerName = row.optString("manufacturer_name");
            data.Installations = row.optString("installations");
            softwareDataList.add(data);
        }
        return softwareDataList;
    }
}
