/*
 * Turns a prohibited-software response into a list of rows holding software name, manufacturer and
 * computers text. ParseJSON reads the "prohibitedsoftware" array and adds one new instance per
 * element to this instance's list.
 */
package com.calvodex.desktopcentral.Inventory.ProhibitedSoftware.Data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One prohibited software ("inventory/prohibitedsoftware"): {"prohibitedsoftware":
 * [{"software_name", "manufacturer_name", "computers"}]}.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class ProhibitedSoftwareData implements Serializable {

    public String SoftwareName, ManufacturerName, Computers;
    public ArrayList<ProhibitedSoftwareData> prohibitedSoftwareDataList = new ArrayList<>();

    public ArrayList<ProhibitedSoftwareData> ParseJSON(JSONObject jsonObject) {
        // A missing or non-array key gives null, and the loop condition then returns the list
        // unchanged, empty on a fresh instance.
        JSONArray rows = jsonObject.optJSONArray("prohibitedsoftware");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ProhibitedSoftwareData data = new ProhibitedSoftwareData();
            data.SoftwareName = row.optString("software_name");
            data.ManufacturerName = row.optString("manufacturer_name");
            // Kept as text, not parsed as a number.
            data.Computers = row.optString("computers");
            prohibitedSoftwareDataList.add(data);
        }
        return prohibitedSoftwareDataList;
    }
}
