package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;

import org.json.JSONObject;

/**
 * Callback of a NetworkConnection request: the server's answer, or the error it ended with. Both
 * run on the main thread.
 */
public interface API {
    void success(JSONObject jsonObject);

    void error(ErrorObject errorObject);
}
