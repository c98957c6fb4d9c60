/*
 * Activity with no layout that passes itself to IAMOAuth2SDK.handleRedirection on creation,
 * letting the SDK process the sign-in redirect.
 */
package com.calvodex.desktopcentral.LogIn;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;

public class CloudRedirectionHandler extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       IAMOAuth2SDK.getInstance(CloudRedirectionHandler.this).handleRedirection(this);

   }
}
