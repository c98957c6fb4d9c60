package com.calvodex.desktopcentral.Inventory.ManagedLicenses.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One licensed software ("inventory/managedlicenses"): {"managedlicenses": [{"software_name",
 * "manufacturer_name", "compliance_status"}]}.
 * ComplianceStatus is the text of the SOFTWARE_COMPLIANCE filter's choice with that code.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class ManagedLicensesData implements Serializable {

    public String SoftwareName, ManufacturerName, ComplianceStatus;
    public ArrayList<ManagedLicensesData> managedLicensesDataList = new ArrayList<>();

    public ArrayList<ManagedLicensesData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("managedlicenses");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ManagedLicensesData data = new ManagedLicensesData();
            data.SoftwareName = row.optString("software_name");
            data.ManufacturerName = row.optString("manufacturer_name");
            data.ComplianceStatus = Enums.Filters.SOFTWARE_COMPLIANCE.filterModel.displayValueOf(row.optString("compliance_status"));
            managedLicensesDataList.add(data);
        }
        return managedLicensesDataList;
    }
}
