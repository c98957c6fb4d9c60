package com.calvodex.desktopcentral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvodex.desktopcentral.Common.SharedPrefHelper;
import com.calvodex.desktopcentral.Introduction.DemoServerHelper;
import com.calvodex.desktopcentral.Introduction.IntroductionActivity;
import com.calvodex.desktopcentral.LogIn.LoginActionHandler;
import com.calvodex.desktopcentral.LogIn.LoginActivity;
import com.calvodex.desktopcentralmsp.R;

/**
 * The app's start: a signed-in user goes straight to the logged-in view; otherwise the sign-in
 * screen when a server is stored, else the introduction.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginActionHandler.isAppLoggedIn(this)) {
            LoginActionHandler.openLoggedInView(this, false);
        } else {
            String serverName = SharedPrefHelper.INSTANCE.getInstance(this).getString(getString(R.string.server_name), "");
            boolean serverStored = !serverName.isEmpty() && !DemoServerHelper.checkIfDemoServerSetup(this);
            startActivity(new Intent(this, serverStored ? LoginActivity.class : IntroductionActivity.class));
        }
        finish();
    }
}
