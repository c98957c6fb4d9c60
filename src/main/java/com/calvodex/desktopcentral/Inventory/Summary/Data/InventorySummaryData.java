package com.calvodex.desktopcentral.Inventory.Summary.Data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Inventory's summary ("inventory/allsummary"): computers by operating system and the licence
 * compliance of managed software. Answer: {"allsummary": {"computers_by_os": [{"os_name",
 * "count"}], "license_compliance_summary": {"in_compliance", "over_licensed", "under_licensed",
 * "expired"}}}.
 */
public class InventorySummaryData {

    public ArrayList<String> ComputerByOs = new ArrayList<>();
    public ArrayList<Integer> NoComputerByOs = new ArrayList<>();
    public int LicenseInCompliance, OverLicensed, UnderLicensed, ExpiredLicense;

    /** Missing parts read as empty (no computers, counts 0). */
    public InventorySummaryData ParseJSON(JSONObject jsonObject) {
        JSONObject summary = jsonObject.optJSONObject("allsummary");
        if (summary == null)
            return this;
        JSONArray computersByOs = summary.optJSONArray("computers_by_os");
        for (int i = 0; computersByOs != null && i < computersByOs.length(); i++) {
            JSONObject os = computersByOs.optJSONObject(i);
            ComputerByOs.add(os.optString("os_name"));
            NoComputerByOs.add(os.optInt("count"));
        }
        JSONObject compliance = summary.optJSONObject("license_compliance_summary");
        if (compliance != null) {
            LicenseInCompliance = compliance.optInt("in_compliance");
            OverLicensed = compliance.optInt("over_licensed");
            UnderLicensed = compliance.optInt("under_licensed");
            ExpiredLicense = compliance.optInt("expired");
        }
        return this;
    }
}
