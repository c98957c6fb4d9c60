/*
 * Holds one computer's remote-shutdown details and parses a server response into a list of such
 * records. parseJSON is called on a holder instance and fills that instance's remoteDesktopData
 * with new objects, one for each entry in the "computers" array.
 */
package com.calvodex.desktopcentral.Tools.remote_shutdown.data;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteShutdownComputers implements Serializable {
    public String resId;
    public String lastSyncTime;
    public String remarks;
    public String computerStatusUpdateTime;
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String domainNetbiosName;
    public Enums.ShutdownOperations lastOperation;
    public String osName;
    public String resourceName;
    public String osPlatform;
    public String adObjectId;
    public String shutdownStatus;
    public long lastActionInitiatedOn;
    public String rapResName;
    public String shutdownStatusUpdateTime;

    /**
     * This list grows across calls: calling parseJSON twice on one instance returns both batches
     * in the same list.
     */
    public ArrayList remoteDesktopData = new ArrayList();

    public ArrayList<RemoteShutdownComputers> parseJSON(JSONObject jsonObject) {

        try {

            /*List of Computers*/
            JSONArray computers = jsonObject.optJSONArray("computers");
            // computers is null when "computers" is missing or is not an array. The length call
            // then throws, the catch below handles it, and the list is returned without new
            // entries.
            for (int i = 0; i < computers.length(); i++) {

                // An entry that is not an object throws and ends the loop, but records already
                // added are kept and returned.
                JSONObject computer = computers.getJSONObject(i);

                RemoteShutdownComputers mRemoteDesktop = new RemoteShutdownComputers();
                // optString gives "" and optInt/optLong give 0 for missing keys, so absent text
                // fields become empty strings, never null.
                mRemoteDesktop.resId = computer.optString("resource_id");
                mRemoteDesktop.computerLiveStatus = Enums.setComputerStatus(computer.optString("computer_live_status"));
                mRemoteDesktop.computerStatusUpdateTime = computer.optString("computer_status_update_time");
                mRemoteDesktop.lastSyncTime = computer.optString("last_sync_time");
                // The numeric last_operation code is converted to a ShutdownOperations value
                // through the enum's getValue method.
                mRemoteDesktop.lastOperation = Enums.ShutdownOperations.hibernate.getValue(computer.optInt("last_operation"));
                mRemoteDesktop.osName = computer.optString("os_name");
                mRemoteDesktop.resourceName = computer.optString("resource_name");
                mRemoteDesktop.osPlatform = computer.optString("os_platform");
                mRemoteDesktop.remarks = computer.optString("remarks");
                mRemoteDesktop.domainNetbiosName = computer.optString("domain_netbios_name");
                mRemoteDesktop.shutdownStatus = computer.optString("shutdown_status");
                mRemoteDesktop.shutdownStatusUpdateTime = computer.optString("shutdown_status_update_time");
                mRemoteDesktop.lastActionInitiatedOn = computer.optLong("last_action_initiated_on");
                // rapResName is read from "name", a separate key from resource_name.
                mRemoteDesktop.rapResName = computer.optString("name");
                mRemoteDesktop.adObjectId = computer.optString("adobject_id");
                remoteDesktopData.add(mRemoteDesktop);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteDesktopData;
    }
}
