/*
 * Checks that the app lock, turned on from the settings screen with a passcode, shows the lock
 * screen when the app is left and returned to. It also checks that "Forgot passcode?" signs the
 * user out, after which leaving and returning shows the login screen rather than the lock. The
 * server is started and the admin signed in before the test, and the server is stopped after it.
 */
package com.calvodex.desktopcentral.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.LogIn.LoginActionHandler;
import com.calvodex.desktopcentral.LogIn.LoginActivity;
import com.calvodex.desktopcentral.SupportAndSettings.Settings;
import com.zoho.applock.AppLockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The app lock, turned on from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void signIn() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theLockTurnedOnInSettingsLocksOnReturnAndForgotPasscodeSignsOut() {
        device.openFromDrawer("Settings");
        device.waitFor(Settings.class);
        device.tap("App Lock");
        device.waitFor(AppLockActivity.class);
        // A four-digit passcode is typed and turned on, after which Settings lists the lock as ON.
        device.type("Passcode", "2468");
        device.tap("Turn on");
        device.waitFor(Settings.class);
        assertTrue(device.describe(), device.isShown("ON"));

        // Leaving and returning is what brings up the lock screen.
        device.away();
        device.waitFor(AppLockActivity.class);
        device.tap("Forgot passcode?");
        device.waitFor(LoginActivity.class);
        assertFalse(LoginActionHandler.isAppLoggedIn(device.app));
        // Once the user is signed out, a second leave and return shows no lock: the login screen
        // stays on top.
        device.away();
        assertTrue(device.top() instanceof LoginActivity);
    }
}
