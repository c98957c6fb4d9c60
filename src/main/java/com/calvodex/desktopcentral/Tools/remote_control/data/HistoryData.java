/*
 * Turns a JSON response into remote-control connection history records. ParseJSON is called on a
 * holder instance and builds one new HistoryData for each element of the "history" array. It fills
 * each record with text fields, an int, and start/end times and durations formatted through
 * Utilities, then appends it to the holder's historyData list and returns that list. An exception
 * stops the loop and is printed, and records added before it are still returned.
 */
package com.calvodex.desktopcentral.Tools.remote_control.data;

import com.calvodex.desktopcentral.Common.Utilities;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryData implements Serializable {


    public String rchistoryconnectionconnectionId;
    public String domainNetbiosName;
    public String viewerIp;
    public String fileStatus;
    public String userConfirmationStatus;
    public String fileSize;
    public String filePath;
    public Integer timeDuration;
    public String isAuthenticationEnabled;
    public String logonUserName;
    public String resourceId;
    public String duration;
    public String computerName;
    public String endTime;
    public String startTime;
    public String customerId;
    public String connectionId;
    public String shortDuration;
    /**
     * Never cleared, so parsing twice on one holder returns the first records followed by the
     * second set; records built inside ParseJSON carry their own empty list.
     */
    public ArrayList historyData = new ArrayList();

    public ArrayList<HistoryData> ParseJSON(JSONObject jsonObj){
        try {
            // A missing or non-array "history" gives null here, so length() throws and the list is
            // returned as it stands.
            JSONArray json_array = jsonObj.optJSONArray("history");

            for (int i = 0; i < json_array.length(); i++) {
                JSONObject json_data = json_array.getJSONObject(i);
                HistoryData historyDataObj = new HistoryData();
                historyDataObj.viewerIp = json_data.optString("viewer_ip");
                historyDataObj.fileStatus = json_data.optString("file_status");
                historyDataObj.userConfirmationStatus = json_data.optString("user_confirmation_status");
                historyDataObj.fileSize = json_data.optString("file_size");
                historyDataObj.filePath = json_data.optString("file_path");
                historyDataObj.timeDuration = json_data.optInt("time_duration");
                historyDataObj.isAuthenticationEnabled = json_data.optString("is_authentication_enabled");
                // The dot is part of the key itself; org.json does not follow it as a path into a
                // nested object.
                historyDataObj.rchistoryconnectionconnectionId = json_data.optString("rchistoryconnection.connection_id");
                historyDataObj.logonUserName = json_data.optString("logon_user_name");
                historyDataObj.domainNetbiosName = json_data.optString("domain_netbios_name");
                historyDataObj.resourceId = json_data.optString("resource_id");
                historyDataObj.computerName = json_data.optString("computer_name");
                historyDataObj.endTime = Utilities.timeStampConversion(json_data.optLong("end_time"));
                historyDataObj.startTime = Utilities.timeStampConversion(json_data.optLong("start_time"));
                historyDataObj.customerId = json_data.optString("customer_id");
                historyDataObj.connectionId = json_data.optString("connection_id");
                // Both durations take start first, then end; a missing time reaches Utilities as 0
                // via optLong.
                historyDataObj.duration = Utilities.timeDifference(json_data.optLong("start_time"),json_data.optLong("end_time"));
                historyDataObj.shortDuration = Utilities.shortTimeDifference(json_data.optLong("start_time"),json_data.optLong("end_time"));
                historyData.add(historyDataObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return historyData;
    }
}
