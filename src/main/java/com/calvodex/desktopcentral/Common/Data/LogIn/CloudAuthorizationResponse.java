/*
 * Parses a cloud authorisation answer into the same user and permission fields as a sign-in
 * answer, through AuthenticationResponse.parseUser. This answer has no token or two-factor part,
 * and a null or incomplete answer leaves the empty defaults.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A cloud authorisation answer: {"authorization": {"user_data": {...}, "user_permissions":
 * {...}}}, read like the user part of AuthenticationResponse.
 */
public class CloudAuthorizationResponse {
    public AuthenticationResponse.UserData userData = new AuthenticationResponse.UserData();
    public ArrayList<String> Read = new ArrayList<>();
    public ArrayList<String> Write = new ArrayList<>();
    public ArrayList<String> Admin = new ArrayList<>();

    public CloudAuthorizationResponse ParseJSON(JSONObject jsonObject) {
        JSONObject authorization = jsonObject == null ? null : jsonObject.optJSONObject("authorization");
        if (authorization != null)
            AuthenticationResponse.parseUser(authorization, userData, Read, Write, Admin);
        return this;
    }
}
