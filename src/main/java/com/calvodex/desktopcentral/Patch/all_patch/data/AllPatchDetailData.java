package com.calvodex.desktopcentral.Patch.all_patch.data;

import com.calvodex.desktopcentral.Patch.PatchAffectedStatus;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One computer of a patch's details ("patch/allpatchdetails", with patchid and an optional
 * patchstatusfilter): {"allpatchdetails": [{"resource_name", "affected_patch_status"}]}.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class AllPatchDetailData implements Serializable {

    public String resourceName;
    public PatchAffectedStatus patchAffectedStatusLabel;
    public ArrayList<AllPatchDetailData> allPatchDetails = new ArrayList<>();

    public ArrayList<AllPatchDetailData> ParseJSON(JSONObject jsonObject) {
        JSONArray computers = jsonObject.optJSONArray("allpatchdetails");
        for (int i = 0; computers != null && i < computers.length(); i++) {
            JSONObject computer = computers.optJSONObject(i);
            AllPatchDetailData data = new AllPatchDetailData();
            data.resourceName = computer.optString("resource_name");
            data.patchAffectedStatusLabel = PatchAffectedStatus.setPatchAffectedStatus(computer.optString("affected_patch_status"));
            allPatchDetails.add(data);
        }
        return allPatchDetails;
    }
}
