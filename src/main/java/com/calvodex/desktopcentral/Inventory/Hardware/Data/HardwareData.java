package com.calvodex.desktopcentral.Inventory.Hardware.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One hardware item of the inventory ("inventory/hardware"): {"hardware": [{"hardware_name",
 * "manufacturer_name", "computers"}]}.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class HardwareData implements Serializable {

    public String HardwareName, ManufacturerName, Computers;
    public ArrayList<HardwareData> hardwareDataList = new ArrayList<>();

    public ArrayList<HardwareData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("hardware");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            HardwareData data = new HardwareData();
            data.HardwareName = row.optString("hardware_name");
            data.ManufacturerName = row.optString("manufacturer_name");
            data.Computers = row.optString("computers");
            hardwareDataList.add(data);
        }
        return hardwareDataList;
    }
}
