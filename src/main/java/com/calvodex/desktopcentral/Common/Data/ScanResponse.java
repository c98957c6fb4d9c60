/*
 * Maps a server response for a patch, computer or tool action to one Error.ErrorObject result.
 * ParseJSON lowercases the whole JSON text and picks the response kind by substring tests over
 * that text. Some kinds return a fixed success code at once; the others read the status string of
 * the matching sub-object, keep it in Status, and map it through a switch.
 */
package com.calvodex.desktopcentral.Common.Data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanResponse implements Serializable {

    public String Status;

    public Error.ErrorObject ParseJSON(JSONObject json_string) {
        String json = json_string.toString().toLowerCase();
        try {

            // Reparsed from the lowercased text, so the keys below are looked up in lowercase
            // form.
            JSONObject reader = new JSONObject(json);
            JSONObject response;

            // The tests run over keys and values alike, so their order decides the result;
            // unapprovepatch must be tested before approvepatch, which it contains.
            if (json.contains("downloadpatch")) {
                response = reader.getJSONObject("downloadpatch");
            } else if (json.contains("declinepatch")) {
                response = reader.getJSONObject("declinepatch");
            } else if (json.contains("installpatch")) {
                return Error.ErrorObject.PATCHES_DEPLOY_SUCCESS;
            } else if (json.contains("settings")) {
                return Error.ErrorObject.SETTINGS_SAVE_SUCCESS;
            } else if (json.contains("unapprovepatch")) {
                return Error.ErrorObject.PATCH_UNAPPROVE_SUCCESS;
            } else if (json.contains("approvepatch")) {
                return Error.ErrorObject.PATCH_APPROVE_SUCCESS;
            } else if (json.contains("updatedb")) {
                return Error.ErrorObject.UPDATE_DB_SUCCESS;
            } else {
                // Any other response must hold a computers object; if it is missing, getJSONObject
                // throws and the method returns UNKNOWN_ERROR.
                response = reader.getJSONObject("computers");
            }

            // optString gives an empty string when status is absent, and the switch maps that to
            // PREV_ACTION_IN_PROGRESS.
            this.Status = response.optString("status");
        } catch (final JSONException e) {
            e.printStackTrace();
            return Error.ErrorObject.UNKNOWN_ERROR;
        }

        // Cases compare against lowercased text, so "Scan Initiated Successfully" arrives as the
        // scan case; any unlisted status gives UNKNOWN_ERROR.
        switch (Status) {
            case "installation initiated successfully": {
                return Error.ErrorObject.INSTALLATION_SUCCESS;
            }
            case "uninstallation initiated successfully": {
                return Error.ErrorObject.UN_INSTALLATION_SUCCESS;
            }
            case "computer removal initiated successfully": {
                return Error.ErrorObject.REMOVE_COMPUTER_SUCCESS;
            }
            case "scan initiated successfully": {
                return Error.ErrorObject.SCAN_SUCCESS;
            }
            case "download initiated successfully": {
                return Error.ErrorObject.DOWNLOAD_SUCCESS;
            }
            // A switch matches exactly, so this bare phrase is told apart from the longer phrases
            // that end with it.
            case "initiated successfully": {
                return Error.ErrorObject.DECLINE_SUCCESS;
            }
            case "General settings save action performed sucessfully": {
                return Error.ErrorObject.SETTINGS_SAVE_SUCCESS;
            }
            case "action initiated successfully": {
                return Error.ErrorObject.TOOLS_SHUTDOWN_INIT_SUCCESS;
            }
            case "wake on lan action initiated successfully": {
                return Error.ErrorObject.TOOLS_WOL_INIT_SUCCESS;
            }
            case "": {
                return Error.ErrorObject.PREV_ACTION_IN_PROGRESS;
            }
            default: {
                return Error.ErrorObject.UNKNOWN_ERROR;
            }
        }
    }
}
