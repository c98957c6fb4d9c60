/*
 * Turns a JSON response into a list of remote-office records, one per element of the
 * "remoteoffice" array. Each record copies the raw server fields and adds display labels beside
 * them, for example RealProtocol "true" becomes Protocol "HTTPS". The nested enums hold the raw
 * codes that the labels are matched against. Parsed records go into the remoteOfficeDatas list of
 * the instance that runs ParseJSON, and that same list is returned.
 */
package com.calvodex.desktopcentral.Som.RemoteOffice.Data;

import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields starting with "Real" keep the raw server value, and their partner field keeps the
 * readable label. A label that matches no enum value stays null.
 */
public class RemoteOfficeData implements Serializable {


    public String RemoteOffice;
    public String DsStatus;
    public String RealDsStatus;
    public String RealProtocol;
    public String Protocol;
    public String RealCompressionType;
    public String CompressionType;
    public String ColourQuality;
    public String RealColourQuality;
    public String DataTransferRate;
    public String ManagedComputers;
    public String PollingInterval;
    public String Description;
    public String DsComputer;
    public String DnsName;
    public String IpAddress;
    public String DsVersion;
    public String DsEnabled;
    public String RealDsEnabled;
    public String DsPort;
    public String LastContact;
    public String UpdatedTime;
    public String Remarks;
    /**
     * Each ParseJSON call adds to this list and never clears it, so parsing twice on one instance
     * returns the records of both responses.
     */
    public ArrayList<RemoteOfficeData> remoteOfficeDatas = new ArrayList<>();

    /**
     * If "remoteoffice" is missing, optJSONArray returns null and the length call throws. The
     * catch below then returns the list unchanged. A failure partway through keeps only the
     * records added before it.
     */
    public ArrayList<RemoteOfficeData> ParseJSON(JSONObject response) {
        Utilities utilities = new Utilities();
        JSONArray remoteOfficeArray;
        try {
            remoteOfficeArray = response.optJSONArray("remoteoffice");
            // Each element gets a fresh RemoteOfficeData, and it is added to this instance's list
            // only after all its fields are set.
            for (int i = 0; i < remoteOfficeArray.length(); i++) {
                JSONObject remoteOfficeObject = remoteOfficeArray.getJSONObject(i);
                RemoteOfficeData remoteOfficeData = new RemoteOfficeData();

                // optLong returns 0 when "updated_time" is absent, so 0 is what
                // timeStampConversion gets.
                remoteOfficeData.UpdatedTime = utilities.timeStampConversion(remoteOfficeObject.optLong("updated_time"));

                remoteOfficeData.DsStatus = remoteOfficeObject.optString("ds_status");
                Enums enums = new Enums();
                // The raw status stays in DsStatus and the Enums mapping goes into RealDsStatus.
                // This is the opposite of the naming used by the other Real* pairs.
                remoteOfficeData.RealDsStatus = enums.Dsstatus(remoteOfficeData.DsStatus);
                remoteOfficeData.RealProtocol = remoteOfficeObject.optString(("is_https"));
                // "true" gives "HTTPS" and "false" gives "http". Any other value leaves Protocol
                // null.
                if (remoteOfficeData.RealProtocol.equals(enumProtocol.HTTPS.mValue)) {
                    remoteOfficeData.Protocol = "HTTPS";
                } else if (remoteOfficeData.RealProtocol.equals(enumProtocol.https.mValue)) {
                    remoteOfficeData.Protocol = "http";
                }
                remoteOfficeData.RemoteOffice = remoteOfficeObject.optString("branch_office_name");
                remoteOfficeData.RealCompressionType = remoteOfficeObject.optString("compression_type");
                // "1" gives "Best" and "0" gives "Fast". Other codes leave CompressionType null.
                if (remoteOfficeData.RealCompressionType.equals(enumCompressionType.Best.mValue)) {
                    remoteOfficeData.CompressionType = "Best";
                } else if (remoteOfficeData.RealCompressionType.equals(enumCompressionType.Fast.mValue)) {
                    remoteOfficeData.CompressionType = "Fast";
                }
                remoteOfficeData.DataTransferRate = remoteOfficeObject.optString("data_transfer_rate");
                // Only "0" is replaced, by "Unlimited". Any other rate keeps its raw text.
                if (remoteOfficeData.DataTransferRate.equals(dataTransferRate.Unlimited.mValue)) {
                    remoteOfficeData.DataTransferRate = "Unlimited";
                }
                remoteOfficeData.PollingInterval = remoteOfficeObject.optString("polling_int");
                // The placeholder "--" is shown as is, and any other value gets a unit, so "10"
                // becomes "10 min".
                if (!remoteOfficeData.PollingInterval.equals("--")) {
                    remoteOfficeData.PollingInterval = remoteOfficeData.PollingInterval + " min";
                }
                remoteOfficeData.DnsName = remoteOfficeObject.optString("ds_dns_name");
                remoteOfficeData.Description = remoteOfficeObject.optString("branch_office_desc");
                remoteOfficeData.DsVersion = remoteOfficeObject.optString("ds_version");
                remoteOfficeData.LastContact = utilities.timeStampConversion(remoteOfficeObject.optLong("agent_last_contact_time"));
                remoteOfficeData.RealColourQuality = remoteOfficeObject.optString("colorquality_type");
                // The bit depths "24", "16", "8" and "4" map to Truecolor, High, Medium and Low.
                // Any other value leaves ColourQuality null.
                if (remoteOfficeData.RealColourQuality.equals(enumColourQuality.Truecolor.mValue)) {
                    remoteOfficeData.ColourQuality = "Truecolor";
                } else if (remoteOfficeData.RealColourQuality.equals(enumColourQuality.High.mValue)) {
                    remoteOfficeData.ColourQuality = "High";
                } else if (remoteOfficeData.RealColourQuality.equals(enumColourQuality.Medium.mValue)) {
                    remoteOfficeData.ColourQuality = "Medium";
                } else if (remoteOfficeData.RealColourQuality.equals(enumColourQuality.Low.mValue)) {
                    remoteOfficeData.ColourQuality = "Low";
                }
                remoteOfficeData.DsEnabled = remoteOfficeObject.optString("has_masteragent");
                remoteOfficeData.RealDsEnabled = enums.enablestatus(remoteOfficeData.DsEnabled);
                remoteOfficeData.DsPort = remoteOfficeObject.optString(("ds_port"));
                remoteOfficeData.ManagedComputers = remoteOfficeObject.optString("managed_computers");
                remoteOfficeData.IpAddress = remoteOfficeObject.optString("ds_ipaddress");
                remoteOfficeData.DsComputer = remoteOfficeObject.optString("resource_name");
                remoteOfficeData.Remarks = remoteOfficeObject.optString("remarks");
                // Strips the marker tags around the text, so "[i18n]abc[/i18n]" becomes "abc".
                remoteOfficeData.Remarks = remoteOfficeData.Remarks.replace("[i18n]", "");
                remoteOfficeData.Remarks = remoteOfficeData.Remarks.replace("[/i18n]", "");

                remoteOfficeDatas.add(remoteOfficeData);
            }
        } catch (Exception Ex) {

        }
        return remoteOfficeDatas;
    }

    enum enumDsStatus {

        /**
         * Raw status codes, with "--" paired with Therla.
         */
        Installed("22"), Uninstalled("23"), Therla("--"), Yettoinstall("21");

        String mValue;

        enumDsStatus(String value) {
            mValue = value;
        }
    }

    enum enumProtocol {

        HTTPS("true"), https("false");

        String mValue;

        enumProtocol(String value) {
            mValue = value;
        }
    }

    enum enumCompressionType {

        Best("1"), Fast("0");

        String mValue;

        enumCompressionType(String value) {
            mValue = value;
        }
    }

    enum dataTransferRate {

        Unlimited("0");

        String mValue;

        dataTransferRate(String value) {
            mValue = value;
        }
    }

    enum enumColourQuality {

        Truecolor("24"), High("16"), Medium("8"), Low("4");

        String mValue;

        enumColourQuality(String value) {
            mValue = value;
        }
    }
}
