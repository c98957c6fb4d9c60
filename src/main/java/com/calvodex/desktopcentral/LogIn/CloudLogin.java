/*
 * Opened as the OAuth redirect target, this passes itself to the IAM OAuth2 SDK, which handles the
 * redirection.
 */
package com.calvodex.desktopcentral.LogIn;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class CloudLogin extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMOAuth2SDK.getInstance(this).handleRedirection(this);

    }
}
