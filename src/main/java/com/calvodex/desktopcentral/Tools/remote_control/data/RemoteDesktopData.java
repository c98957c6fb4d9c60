/*
 * Parses the "computers" array of a JSON response into RemoteDesktopData records, one per element,
 * for the remote-control tool. ParseJSON is called on a holder instance and fills each fresh
 * record mostly with optString values. It maps the live status and status id through Enums helpers
 * and formats three numeric timestamps through Utilities.timeStampConversion. Each record is
 * appended to the holder's remoteDesktopData list, which is returned; an exception stops the loop
 * and is printed, and earlier records are kept.
 */
package com.calvodex.desktopcentral.Tools.remote_control.data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Being Serializable, an instance serializes its remoteDesktopData list and each record in it
 * along with its own fields.
 */
public class RemoteDesktopData implements Serializable {

    public String osName;
    public String rcResourceId;
    public String osPlatformId;
    /**
     * Derived from the computer_live_status string by Enums.setComputerStatus rather than stored
     * as raw text.
     */
    public Enums.ComputerLiveStatus computerLiveStatus;
    public String remarksArgs;
    public String resourcemacip;
    public String meetingStatus;
    public String managedcomputerremarksArgs;
    public String agentLoggedOnUsers;
    public String clientDomain;
    public String computerStatusUpdateTime;
    public String imageName;
    public String statusName;
    public String servicePack;
    public String agentLastContactTime;
    public String loginId;
    public String meetingStartupTime;
    public String managedStatus;
    public String modifiedTime;
    /**
     * Holds the Enums.RdsConnectionStatus that Enums.setRdsConnectionStatus maps from the
     * status_id string; the raw configstatusdefn.status_id value is kept separately as a String.
     */
    public Enums.RdsConnectionStatus statusId;
    public String lastSyncTime;
    public String label;
    public String agentInstalledOn;
    public String installationStatus;
    public String ipAddress;
    public String agentVersion;
    public String resourceName;
    public String managedcomputerresourceId;
    public String resourceType;
    public String osVersion;
    public String osPlatformName;
    public String statusUpdatedTime;
    public String osPlatform;
    public String remarks;
    public String rcRemarks;
    public String dbUpdatedTime;
    public String branchOfficeId;
    public String branchofficedetailsbranchOfficeId;
    public String configstatusdefnstatusId;
    public String clientName;
    public String errorKbUrl;
    public String statusLabel;
    public String branchOfficeName;
    public String meetingRequestTime;
    public String macAddress;
    public String domainNetbiosName;
    public String dbAddedTime;
    public String resourceId;
    public String addedTime;
    public String userresourceresourceId;
    public String rdsexcludecomputersresourceId;
    public String customerId;
    public String agentLocation;
    public String isResourceInactive;

    /**
     * Reused across calls on the same instance and never cleared, so each call appends after
     * earlier results; records built in ParseJSON carry their own empty list.
     */
    public ArrayList remoteDesktopData = new ArrayList();

    public ArrayList<RemoteDesktopData> ParseJSON(JSONObject jsonObj){
        try {
            // optJSONArray returns null for a missing or non-array "computers" key, which makes
            // length() throw and the method return the list as it stands.
            JSONArray json_array = jsonObj.optJSONArray("computers");

            for (int i = 0; i < json_array.length(); i++) {

                // getJSONObject throws if an element is not an object; that ends the loop and
                // keeps records from earlier elements.
                JSONObject json_data = json_array.getJSONObject(i);

                // A record is added only after all its fields are set, so a failure inside this
                // block never leaves a half-filled record in the list.
                RemoteDesktopData data = new RemoteDesktopData();
                data.rcResourceId = json_data.optString("rc_resource_id");
                data.computerLiveStatus = Enums.setComputerStatus(json_data.optString("computer_live_status"));
                data.remarksArgs = json_data.optString("remarks_args");
                // Keys with a dot, like this one, are literal top-level key names, not nested
                // paths; optString returns an empty string when such a key is absent.
                data.resourcemacip = json_data.optString("resourcemacip.ip_address");
                data.meetingStatus = json_data.optString("meeting_status");
                data.managedcomputerremarksArgs = json_data.optString("managedcomputer.remarks_args");
                data.agentLoggedOnUsers = json_data.optString("agent_logged_on_users");
                data.clientDomain = json_data.optString("client_domain");
                data.computerStatusUpdateTime = json_data.optString("computer_status_update_time");
                data.imageName = json_data.optString("image_name");
                data.statusName = json_data.optString("status_name");
                data.servicePack = json_data.optString("service_pack");
                // Only agent_last_contact_time, meeting_startup_time and meeting_request_time are
                // read as numbers and converted; the other time fields here keep the response's
                // raw text. A missing numeric time reaches timeStampConversion as 0.
                data.agentLastContactTime = Utilities.timeStampConversion(json_data.optLong("agent_last_contact_time"));
                data.loginId = json_data.optString("login_id");
                data.meetingStartupTime = Utilities.timeStampConversion(json_data.optLong("meeting_startup_time"));
                data.managedStatus = json_data.optString("managed_status");
                data.modifiedTime = json_data.optString("modified_time");
                data.statusId = Enums.setRdsConnectionStatus(json_data.optString("status_id"));
                data.label = json_data.optString("label");
                data.lastSyncTime = json_data.optString("last_sync_time");
                data.agentInstalledOn = json_data.optString("agent_installed_on");
                data.installationStatus = json_data.optString("installation_status");
                data.ipAddress = json_data.optString("ip_address");
                data.agentVersion = json_data.optString("agent_version");
                data.osName = json_data.optString("os_name");
                data.resourceName = json_data.optString("resource_name");
                data.managedcomputerresourceId = json_data.optString("managedcomputer.resource_id");
                data.resourceType = json_data.optString("resource_type");
                data.osPlatformName = json_data.optString("os_platform_name");
                data.statusUpdatedTime = json_data.optString("status_updated_time");
                data.osPlatform = json_data.optString("os_platform");
                data.remarks = json_data.optString("remarks");
                data.rcRemarks = json_data.optString("rc_remarks");
                data.osPlatformId = json_data.optString("os_platform_id");
                data.dbUpdatedTime = json_data.optString("db_updated_time");
                // branch_office_id and branchofficedetails.branch_office_id are separate keys read
                // into separate fields.
                data.branchOfficeId = json_data.optString("branch_office_id");
                data.isResourceInactive = json_data.optString("is_resource_inactive");
                data.configstatusdefnstatusId = json_data.optString("configstatusdefn.status_id");
                data.clientName = json_data.optString("client_name");
                data.branchofficedetailsbranchOfficeId = json_data.optString("branchofficedetails.branch_office_id");
                data.errorKbUrl = json_data.optString("error_kb_url");
                data.statusLabel = json_data.optString("status_label");
                data.branchOfficeName = json_data.optString("branch_office_name");
                data.osVersion = json_data.optString("os_version");
                data.meetingRequestTime = Utilities.timeStampConversion(json_data.optLong("meeting_request_time"));
                data.macAddress = json_data.optString("mac_address");
                data.domainNetbiosName = json_data.optString("domain_netbios_name");
                data.dbAddedTime = json_data.optString("db_added_time");
                data.resourceId = json_data.optString("resource_id");
                data.userresourceresourceId = json_data.optString("userresource.resource_id");
                data.addedTime = json_data.optString("added_time");
                data.agentLocation = json_data.optString("agent_location");
                data.rdsexcludecomputersresourceId = json_data.optString("rdsexcludecomputers.resource_id");
                data.customerId = json_data.optString("customer_id");
                remoteDesktopData.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remoteDesktopData;
    }

}
