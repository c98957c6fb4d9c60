/*
 * Holds one computer record and also acts as the parser that collects such records. ParseJSON
 * walks the "computers" array, fills a fresh instance for each element, and appends only those
 * whose os_platform is "1" to this instance's cmdComputerData, which it returns. Missing fields
 * become empty strings or 0 through the opt getters.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdComputersListData implements Serializable{
    public String errorKbUrl;
    public String branchOfficeName;
    public String resourceId;
    public String domainNetbiosName;
    public String resourceName;
    public  String osPlatform;
    /**
     * Appended to by ParseJSON on the parsing instance, so a second call on the same object adds
     * to the entries already there. The child records built per element leave their own list
     * empty.
     */
    public  ArrayList<CmdComputersListData> cmdComputerData=new ArrayList<>();
    public String computerStatusUpdateTime;
    public String lastSyncTime;
    public String remarks;
    public String remarksArgs;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public int osflavorId;
    public int livetoolsStatus;
    public int lastAccessTime;
    public String initiatedBy;

    public CmdComputersListData(){

    }
    public ArrayList<CmdComputersListData> ParseJSON(JSONObject inputJSON){
        try {
            // optJSONArray returns null when the key is absent; array.length() then throws a
            // NullPointerException, which the catch below logs, and an empty list is returned.
            JSONArray array = inputJSON.optJSONArray("computers");
            for (int i = 0; i < array.length(); i++) {
                JSONObject myjson = array.getJSONObject(i);
                CmdComputersListData cmd=new CmdComputersListData();
                cmd.computerLiveStatus = Enums.setComputerStatus(myjson.optString("computer_live_status"));
                cmd.remarksArgs=myjson.optString("remarks_args");
                cmd.computerStatusUpdateTime=myjson.optString("computer_status_update_time");
                cmd.lastSyncTime=myjson.optString("last_sync_time");
                cmd.resourceName=myjson.optString("resource_name");
                cmd.osPlatform=myjson.optString("os_platform");
                cmd.remarks=myjson.optString("remarks");
                cmd.errorKbUrl=myjson.optString("error_kb_url");
                cmd.branchOfficeName=myjson.optString("branch_office_name");
                cmd.domainNetbiosName=myjson.optString("domain_netbios_name");
                cmd.resourceId=myjson.optString("resource_id");
                cmd.initiatedBy = myjson.optString("initiated_by");
                // optInt yields 0 when the field is missing or not numeric.
                cmd.osflavorId = myjson.optInt("osflavor_id");
                cmd.lastAccessTime = myjson.optInt("last_access_time");
                cmd.livetoolsStatus = myjson.optInt("livetools_status");
                // Elements whose platform is not "1" are parsed but discarded.
                if (cmd.osPlatform.equals("1")) {
                    cmdComputerData.add(cmd);
                }
            }
        } catch (Exception e) {
            Log.d("cmdComputersListData parseJson stacktrace:", e.toString());
        }
        return cmdComputerData;
    }

}
