/*
 * Parses a sign-in answer into the fields of this instance and returns it, so a call chains onto
 * the constructor. ParseJSON reads the token itself, passes the user and permission parts to
 * parseUser, and leaves the two-factor part to TwoFactorDataModel. parseUser is package-private,
 * so CloudAuthorizationResponse reads the same layout through it.
 */
package com.calvodex.desktopcentral.Common.Data.LogIn;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A sign-in answer: {"authentication": {"auth_data": {"auth_token"}, "user_data": {"user_name",
 * "email", "user_id"}, "user_permissions": {"read", "write", "admin"}, "two_factor_data": {...}}}.
 * Missing parts leave empty values, never null ones.
 */
public class AuthenticationResponse {

    public static class AuthData {
        public String AuthToken = "";
    }

    public static class UserData {
        public String UserName = "";
        public String Email = "";
        public String UserId = "";
    }

    public AuthData authData = new AuthData();
    public UserData userData = new UserData();
    public ArrayList<String> Read = new ArrayList<>();
    public ArrayList<String> Write = new ArrayList<>();
    public ArrayList<String> Admin = new ArrayList<>();
    public TwoFactorDataModel twoFactorData = new TwoFactorDataModel();

    public AuthenticationResponse ParseJSON(JSONObject jsonObject) {
        // A null input and an answer without "authentication" both return the untouched defaults.
        JSONObject authentication = jsonObject == null ? null : jsonObject.optJSONObject("authentication");
        if (authentication == null)
            return this;
        JSONObject auth = authentication.optJSONObject("auth_data");
        if (auth != null)
            authData.AuthToken = auth.optString("auth_token");
        parseUser(authentication, userData, Read, Write, Admin);
        // Null is allowed here: parseJSON returns at once and leaves the defaults.
        twoFactorData.parseJSON(authentication.optJSONObject("two_factor_data"));
        return this;
    }

    /** Reads "user_data" and "user_permissions", which sign-in and cloud authorisation share. */
    static void parseUser(JSONObject json, UserData userData, ArrayList<String> read, ArrayList<String> write, ArrayList<String> admin) {
        JSONObject user = json.optJSONObject("user_data");
        if (user != null) {
            userData.UserName = user.optString("user_name");
            userData.Email = user.optString("email");
            userData.UserId = user.optString("user_id");
        }
        JSONObject permissions = json.optJSONObject("user_permissions");
        if (permissions != null) {
            // The lists are added to, not cleared first, so each parse adds to whatever they
            // already hold.
            addAll(permissions.optJSONArray("read"), read);
            addAll(permissions.optJSONArray("write"), write);
            addAll(permissions.optJSONArray("admin"), admin);
        }
    }

    private static void addAll(JSONArray array, ArrayList<String> list) {
        // The null check sits in the loop condition, so a missing array adds nothing, and each
        // entry is added as optString text.
        for (int i = 0; array != null && i < array.length(); i++)
            list.add(array.optString(i));
    }
}
