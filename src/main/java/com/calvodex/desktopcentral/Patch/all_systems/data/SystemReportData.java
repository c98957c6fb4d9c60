package com.calvodex.desktopcentral.Patch.all_systems.data;

import com.calvodex.desktopcentral.Patch.PatchAffectedStatus;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One patch of a computer's report ("patch/systemreport", with resid and an optional
 * patchstatusfilter): {"systemreport": [{"patch_id", "patch_name",
 * "affected_patch_status"}]}. ParseJSON appends to the list of the instance it is called on.
 */
public class SystemReportData implements Serializable {

    public String patchId, patchName;
    public PatchAffectedStatus patchAffectedStatusLabel;
    public ArrayList<SystemReportData> systemReport = new ArrayList<>();

    public ArrayList<SystemReportData> ParseJSON(JSONObject jsonObject) {
        JSONArray patches = jsonObject.optJSONArray("systemreport");
        for (int i = 0; patches != null && i < patches.length(); i++) {
            JSONObject patch = patches.optJSONObject(i);
            SystemReportData data = new SystemReportData();
            data.patchId = patch.optString("patch_id");
            data.patchName = patch.optString("patch_name");
            data.patchAffectedStatusLabel = PatchAffectedStatus.setPatchAffectedStatus(patch.optString("affected_patch_status"));
            systemReport.add(data);
        }
        return systemReport;
    }
}
