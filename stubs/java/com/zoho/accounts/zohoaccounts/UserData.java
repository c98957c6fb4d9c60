package com.zoho.accounts.zohoaccounts;

/**
 * Stand-in for the cloud sign-in SDK's signed-in account (see IAMOAuth2SDK). The stand-in's only
 * account lives in the "us" data centre.
 */
public class UserData {

    /** The data centre that holds the account, such as "us" or "eu". */
    public String getLocation() {
        return "us";
    }
}
