package com.zoho.accounts.zohoaccounts;

/**
 * Stand-in for the cloud sign-in SDK's token callback (see IAMOAuth2SDK).
 */
public interface IAMTokenCallback {
    void onTokenFetchInitiated();

    void onTokenFetchComplete(IAMToken iamToken);

    void onTokenFetchFailed(IAMErrorCodes iamErrorCodes);
}
