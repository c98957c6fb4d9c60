/*
 * Parses a JSON response listing computers into WolComputers objects, each holding one computer's
 * network, status and OS details. The instance that parseJSON is called on acts as a container: it
 * reads the "computers" array, builds a fresh WolComputers for each entry and appends only those
 * whose os_platform is "1" to its own wolComputers list, which it then returns.
 */
package com.calvodex.desktopcentral.Tools.wol.data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WolComputers implements Serializable {


    /**
     * Result list that parseJSON fills on this instance; it is never cleared, so a second call on
     * the same instance appends to the first call's results.
     */
    public ArrayList<WolComputers> wolComputers = new ArrayList<WolComputers>();

    public String resId;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String macAddress;
    public String ipAddress;
    public String subnetMask;
    public String broadcastAddress;
    public long statusUpdateTime;
    public String status;
    public String remarks;
    public String computerStatusUpdateTime;
    public String lastSyncTime;
    public String shutdownStatus;
    public String osName;
    public String resourceName;
    public String osPlatform;
    public String domainNetbiosName;
    public String rapResName;
    public String adObjectId;

    /**
     * Each array entry's fields are copied by key with optString/optLong, so absent keys give ""
     * or 0 instead of failing; for example, subnetMask is read from "subnet_address" and
     * rapResName from "name".
     */
    public ArrayList<WolComputers> parseJSON(JSONObject response) {
        try {
            JSONArray computerResponse = response.optJSONArray("computers");

            for (int i = 0; i < computerResponse.length(); i++) {
                JSONObject eachComputer = computerResponse.getJSONObject(i);
                // This local shadows the field inside the loop; each parsed element's own
                // wolComputers list stays empty.
                WolComputers wolComputers = new WolComputers();

                wolComputers.resId = eachComputer.optString("resource_id");
                wolComputers.computerLiveStatus = Enums.setComputerStatus(eachComputer.optString("computer_live_status"));
                wolComputers.macAddress = eachComputer.optString("mac_address");
                wolComputers.ipAddress = eachComputer.optString("ip_address");
                wolComputers.subnetMask = eachComputer.optString("subnet_address");
                wolComputers.broadcastAddress = eachComputer.optString("broadcast_address");
                wolComputers.statusUpdateTime = eachComputer.optLong("status_update_time");
                wolComputers.status = eachComputer.optString("wol_status");
                wolComputers.remarks = eachComputer.optString("remarks");
                wolComputers.computerStatusUpdateTime = eachComputer.optString("computer_status_update_time");
                wolComputers.lastSyncTime = eachComputer.optString("last_sync_time");
                wolComputers.osName = eachComputer.optString("os_name");
                wolComputers.resourceName = eachComputer.optString("resource_name");
                wolComputers.osPlatform = eachComputer.optString("os_platform");
                wolComputers.domainNetbiosName = eachComputer.optString("domain_netbios_name");
                wolComputers.rapResName = eachComputer.optString("name");
                wolComputers.adObjectId = eachComputer.optString("adobject_id");
                // optString never yields null, so equals is safe here; an entry with no
                // os_platform gives "" and is dropped.
                if(wolComputers.osPlatform.equals("1")){
                    this.wolComputers.add(wolComputers);
                }
            }

        } catch (Exception e) {
            // A missing "computers" key makes optJSONArray return null, and the
            // NullPointerException from length() lands here; any failure leaves only the entries
            // added before it.
            e.printStackTrace();
        }

        // The loop's local is out of scope here, so this returns the field, empty if nothing
        // matched.
        return wolComputers;
    }
}
