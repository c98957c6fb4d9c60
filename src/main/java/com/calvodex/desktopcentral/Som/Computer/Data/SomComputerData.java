/*
 * Turns a server response holding a "computers" array into a list of SomComputerData rows, one per
 * array element, each copying a fixed set of keys into public String fields. Most values are read
 * with optString, so an absent key gives an empty string rather than an error. The agent and sync
 * timestamps are read with optLong, which gives 0 when absent, and then go through
 * Utilities.timeStampConversion. Two values are derived rather than copied: the live status
 * through Enums.setComputerStatus and RealInstallationStatus through Enums.Dsstatus. The rows are
 * collected in the somComputerData list of the instance that ParseJSON runs on, and that same list
 * is returned.
 */
package com.calvodex.desktopcentral.Som.Computer.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance plays one of two roles: a parsed row holds the field values, while the instance
 * that runs ParseJSON only collects rows in its list. Because the class is Serializable, every
 * field must stay serializable, including the nested list and the enum, or serializing an instance
 * fails.
 */
public class SomComputerData implements Serializable {
        /**
         * All values are kept as strings, timestamps included once converted, so numeric keys such
         * as "memory" or "no_of_processors" keep the text form optString gives them.
         */
        public String AgentLoggedOnUsers, AssetTag, BootUpState, BranchOfficeId,
                BranchOfficeName, ComputerDescription, ComputerResourceId, AgentVersion, InstallationStatus,
                RealInstallationStatus, Remarks, AgentLastContactTime, AgentInstalledOn, AgentUpgradedOn,
                AgentUninstalledOn, ComputerStatus, ComputerStatusUpdateTime, Copies, DisplayName,
                DomainNetBiosName, IpAddress, LiveStatusResourceId, Memory, MacAddress,
                Model, NoOfProcessors, PrimaryOwnerName, ProductNumber, ServiceTag, ShippingDate,
                SystemType, ResourceName, WarrantyExpiryDate, SwUsageType, OsPlatform,
                Location, Architecture, InstalledDate, SoftwareVersion, Domain, UserComponentId,
                UninstallStatus, UninstallRemarks, OsFlavorId, LastSyncTime, LastSuccessfulScan,
                UserName, OsPlatformName, OsName, OsVersion,Owner,OwnerEmailId,
                ServicePack, ResourceId,SoftwareName;


        /**
         * Accumulator filled by ParseJSON and never cleared, so a second call on the same instance
         * appends its rows after the earlier ones; the row instances built inside ParseJSON leave
         * their own list empty.
         */
        public ArrayList<SomComputerData> somComputerData = new ArrayList<SomComputerData>();
        /**
         * Set from the "computer_live_status" text through Enums.setComputerStatus, which holds
         * the mapping.
         */
        public Enums.ComputerLiveStatus computerLiveStatus;

    /**
     * Returns a raw ArrayList whose elements are SomComputerData. Any exception in the loop is
     * caught below, including the NullPointerException that length() throws when optJSONArray
     * returns null for a response without "computers", so the method returns whatever rows were
     * added before the failure, possibly none.
     */
    public ArrayList ParseJSON(JSONObject jsonObject) {
            JSONArray jsonArray;
            Utilities utilities = new Utilities();
            try {

                jsonArray = jsonObject.optJSONArray("computers");

                // Elements are read in array order, so the result keeps the server's order;
                // getJSONObject throws for an element that is not an object, which ends the loop
                // at that index.
                for (int i = 0; i < jsonArray.length(); i++) {

                    // This local shadows the field of the same name, so the field is reached below
                    // through this.
                    SomComputerData somComputerData = new SomComputerData();
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    // An Enums instance is needed only for the instance method Dsstatus, while
                    // setComputerStatus is called statically.
                    Enums enums = new Enums();
                    somComputerData.AgentLoggedOnUsers = jsonObject2.optString("agent_logged_on_users");
                    somComputerData.AssetTag = jsonObject2.optString("asset_tag");
                    somComputerData.BootUpState = jsonObject2.optString("boot_up_state");
                    somComputerData.BranchOfficeId = jsonObject2.optString("branch_office_id");
                    somComputerData.BranchOfficeName = jsonObject2.optString("branch_office_name");

                    somComputerData.ComputerDescription = jsonObject2.optString("computer_description");
                    somComputerData.computerLiveStatus = Enums.setComputerStatus(jsonObject2.optString("computer_live_status"));
                    somComputerData.ComputerStatus = jsonObject2.optString("computer_status");
                    somComputerData.ComputerStatusUpdateTime = jsonObject2.optString("computer_status_update_time");
                    somComputerData.Copies = jsonObject2.optString("copies");


                    somComputerData.DomainNetBiosName = jsonObject2.optString("domain_netbios_name");
                    somComputerData.IpAddress = jsonObject2.optString("ip_address");
                    somComputerData.LiveStatusResourceId = jsonObject2.optString("live_status_resource_id");
                    somComputerData.Memory = jsonObject2.optString("memory");
                    somComputerData.MacAddress = jsonObject2.optString("mac_address");

                    somComputerData.Model = jsonObject2.optString("model");
                    somComputerData.NoOfProcessors = jsonObject2.optString("no_of_processors");
                    somComputerData.PrimaryOwnerName = jsonObject2.optString("primary_owner_name");
                    somComputerData.ProductNumber = jsonObject2.optString("product_number");
                    somComputerData.ServiceTag = jsonObject2.optString("service_tag");
                    somComputerData.ShippingDate = jsonObject2.optString("shipping_date");
                    somComputerData.SystemType = jsonObject2.optString("system_type");
                    somComputerData.ResourceName = jsonObject2.optString("resource_name");
                    somComputerData.WarrantyExpiryDate = jsonObject2.optString("warranty_expiry_date");
                    somComputerData.SwUsageType = jsonObject2.optString("sw_usage_type");
                    somComputerData.OsPlatform = jsonObject2.optString("os_platform");
                    somComputerData.Location = jsonObject2.optString("location");
                    somComputerData.Architecture = jsonObject2.optString("architecture");
                    somComputerData.InstalledDate = jsonObject2.optString("installed_date");
                    somComputerData.SoftwareVersion = jsonObject2.optString("software_version");
                    somComputerData.Domain = jsonObject2.optString("domain");
                    somComputerData.UserComponentId = jsonObject2.optString("user_component_id");
                    somComputerData.UninstallStatus = jsonObject2.optString("uninstall_status");
                    somComputerData.UninstallRemarks = jsonObject2.optString("uninstall_remarks");
                    somComputerData.OsFlavorId = jsonObject2.optString("osflavor_id");
                    // optLong returns 0 when the key is absent or not numeric, so a missing time
                    // still passes a value to timeStampConversion.
                    somComputerData.LastSyncTime = Utilities.timeStampConversion(jsonObject2.optLong("last_sync_time"));
                    somComputerData.LastSuccessfulScan = jsonObject2.optString("last_successful_scan");
                    somComputerData.UserName = jsonObject2.optString("user_name");
                    somComputerData.DisplayName = jsonObject2.optString("display_name");
                    somComputerData.ComputerResourceId = jsonObject2.optString("computer_resource_id");
                    somComputerData.AgentVersion = jsonObject2.optString("agent_version");
                    somComputerData.InstallationStatus = jsonObject2.optString("installation_status");
                    // Derived from the raw "installation_status" text, so it must stay after
                    // InstallationStatus is assigned.
                    somComputerData.RealInstallationStatus = enums.Dsstatus(somComputerData.InstallationStatus);

                    // Remarks is taken from the "status_label" key.
                    somComputerData.Remarks = jsonObject2.optString("status_label");
                    somComputerData.AgentLastContactTime = Utilities.timeStampConversion(jsonObject2.optLong("agent_last_contact_time"));
                    somComputerData.AgentInstalledOn = Utilities.timeStampConversion (jsonObject2.optLong("agent_installed_on"));
                    somComputerData.AgentUpgradedOn = Utilities.timeStampConversion(jsonObject2.optLong("agent_upgraded_on"));
                    somComputerData.AgentUninstalledOn = Utilities.timeStampConversion(jsonObject2.optLong("agent_uninstalled_on"));
                    somComputerData.OsPlatformName = jsonObject2.optString("os_platform_name");
                    somComputerData.OsName = jsonObject2.optString("os_name");
                    somComputerData.OsVersion = jsonObject2.optString("os_version");
                    somComputerData.ServicePack = jsonObject2.optString("service_pack");
                    somComputerData.Owner = jsonObject2.optString("owner");
                    somComputerData.OwnerEmailId = jsonObject2.optString("owner_email_id");
                    somComputerData.ResourceId = jsonObject2.optString("resource_id");

                    // Adds to the field list of the calling instance, not to the row's own list.
                    this.somComputerData.add(somComputerData);
                }
            } catch (Exception e) {
                ;
            }
            // Reached after a caught exception as well, so a failed parse looks like a short or
            // empty result to the caller.
            return this.somComputerData;
        }
}
