/*
 * Turns the JSON text a server returns for a configuration action into a success flag and an
 * error-code string, and keeps the parsed object in messageResponse. parseJSON tries the success
 * shapes in a fixed order: a status of success, refined by the action text, then Resumed, a
 * template name, a restore message and a deploy status. Anything else takes its error code from
 * the body. When the text is not valid JSON, errorCode and messageResponse keep their earlier
 * values.
 */
package com.calvodex.desktopcentral.Common.Data;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigActionResponse
{
    /**
     * Defaults describe an unparsed response: not successful, the internal-error code, and an
     * empty JSON object.
     */
    public boolean isSuccess = false;
    public String errorCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
    public JSONObject messageResponse = new JSONObject();
    public void parseJSON(String json_string, String action)
    {
        JSONObject responseJSON;
        try
        {
            responseJSON = new JSONObject(json_string);
            // Stored before any branch, so every later check and any caller sees the whole parsed
            // body; if the constructor above throws, the previous object stays.
            this.messageResponse = responseJSON;
            if (responseJSON.optString("status").equals("success"))
            {
                this.isSuccess = true;
                // The action text picks the success code by substring, checked in this order; an
                // action containing none of the three substrings gets the delete code.
                if (action.contains("suspend"))
                {
                    this.errorCode = Error.ErrorObject.CONFIG_SUSPEND_SUCCESS.errorCode;
                }
                else if (action.contains("moveToTrash"))
                {
                    this.errorCode = Error.ErrorObject.CONFIG_MOVETOTRASH_SUCCESS.errorCode;
                }
                else if (action.contains("trash/empty"))
                {
                    this.errorCode = Error.ErrorObject.CONFIG_EMPTYTRASH_SUCCESS.errorCode;
                }
                else
                {
                    this.errorCode = Error.ErrorObject.CONFIG_DELETE_SUCCESS.errorCode;
                }
            }
            else if (this.messageResponse.optString("status").equals("Resumed"))
            {
                this.isSuccess = true;
                this.errorCode = Error.ErrorObject.CONFIG_RESUME_SUCCESS.errorCode;
            }
            else if (this.messageResponse.optString("templateName").contains("_Template"))
            {
                this.isSuccess = true;
                this.errorCode = Error.ErrorObject.CONFIG_SAVEASTEMPLATE_SUCCESS.errorCode;
            }
            else if (this.messageResponse.optString("status").contains("restored successfully"))
            {
                this.isSuccess = true;
                this.errorCode = Error.ErrorObject.CONFIG_RESTORE_SUCCESS.errorCode;
            }
            else if (this.messageResponse.optString("status").equals("Deployed success") && action.contains("deploy"))
            {
                this.isSuccess = true;
                this.errorCode = Error.ErrorObject.CONFIG_DEPLOY_SUCCESS.errorCode;
            }
            else
            {
                // With neither errorCode nor errorMsg present the body is unrecognized, so the
                // internal-error code is used.
                if(!messageResponse.has("errorCode") && !messageResponse.has("errorMsg")){
                    this.isSuccess = false;
                    this.errorCode = Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode;
                }
                else{
                    this.isSuccess = false;
                    // A body with only errorMsg, such as {"errorMsg":"x"}, still ends here and
                    // gets the internal-error code as the optString fallback.
                    this.errorCode = messageResponse.optString("errorCode", Error.ErrorObject.EMBER_API_INTERNAL_ERROR.errorCode);
                }
            }
        }
        catch (JSONException e)
        {
            this.isSuccess = false;
            Log.d("Err-ConfigActionResp", e.toString());
        }
    }
}
