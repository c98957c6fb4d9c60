package com.calvodex.desktopcentral.tools

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject
import org.json.JSONObject

/**
 * This interface will act as an common action handler for different inner tools
 */
interface ToolsActionHandler {

    /**
     * This method will call on success of action
     */
    fun onSuccess(result: JSONObject)

    /**
     * This will call on error
     */
    fun onError(errorObject: ErrorObject)
}
