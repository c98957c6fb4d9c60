package com.zoho.accounts.zohoaccounts;

/**
 * Stand-in for the cloud sign-in SDK's error codes (see IAMOAuth2SDK).
 */
public enum IAMErrorCodes {
    user_cancelled("The sign-in was cancelled");

    private final String description;

    IAMErrorCodes(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
