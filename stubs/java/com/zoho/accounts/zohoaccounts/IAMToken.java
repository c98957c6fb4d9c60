package com.zoho.accounts.zohoaccounts;

/**
 * Stand-in for the cloud sign-in SDK's access token (see IAMOAuth2SDK).
 */
public class IAMToken {
    private final String token;

    public IAMToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
