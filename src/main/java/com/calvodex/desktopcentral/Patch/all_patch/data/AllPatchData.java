package com.calvodex.desktopcentral.Patch.all_patch.data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One patch ("patch/allpatches"): {"allpatches": [{"patch_id", "patch_name", "bulletin_id",
 * "patch_status"}]}.
 * patchStatus is the text of the PATCH_STATUS filter's choice with that code.
 * ParseJSON appends to the list of the instance it is called on.
 */
public class AllPatchData implements Serializable {

    public String patchId, patchName, bulletinId, patchStatus;
    public ArrayList<AllPatchData> allPatchDataList = new ArrayList<>();

    public ArrayList<AllPatchData> ParseJSON(JSONObject jsonObject) {
        JSONArray rows = jsonObject.optJSONArray("allpatches");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            AllPatchData data = new AllPatchData();
            data.patchId = row.optString("patch_id");
            data.patchName = row.optString("patch_name");
            data.bulletinId = row.optString("bulletin_id");
            data.patchStatus = Enums.Filters.PATCH_STATUS.filterModel.displayValueOf(row.optString("patch_status"));
            allPatchDataList.add(data);
        }
        return allPatchDataList;
    }
}
