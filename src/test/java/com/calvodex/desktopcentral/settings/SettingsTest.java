package com.calvodex.desktopcentral.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.calvodex.administrator.desktopcentral.BuildConfig;
import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.LogIn.LoginActionHandler;
import com.calvodex.desktopcentral.LogIn.LoginActivity;
import com.calvodex.desktopcentral.SupportAndSettings.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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
    public void settingsShowServerUserAndVersionKeepTheAutoLogOutChoiceAndSignOut() {
        device.openFromDrawer("Settings");
        device.waitFor(Settings.class);
        for (String shown : new String[]{"Server Settings", "127.0.0.1", String.valueOf(server.port()), "100520", "Authentication",
                "admin", "App Lock", "OFF", "Auto log-out settings", "15 minutes", "About", BuildConfig.VERSION_NAME})
            device.find(shown);

        // The new timing must still be selected after the screen is left and opened again from the
        // drawer.
        device.select("detail_spinner", "30 minutes");
        device.back();
        device.openFromDrawer("Settings");
        device.waitFor(Settings.class);
        assertEquals("30 minutes", ((Spinner) device.find("detail_spinner")).getSelectedItem());

        // Signing out from the menu asks for confirmation first, and only "Yes" ends the session.
        device.menu("Sign Out");
        device.tap("Yes");
        device.waitFor(LoginActivity.class);
        assertFalse(LoginActionHandler.isAppLoggedIn(device.app));
    }

    @Test
    public void comingBackAfterLongerAwayThanTheChosenTimingSignsOut() {
        device.openFromDrawer("Settings");
        device.waitFor(Settings.class);
        device.select("detail_spinner", "5 minutes");
        // With 5 minutes chosen, an absence of 4 keeps the screen, while an absence of 6 exceeds
        // the timing and signs out.
        device.away(4);
        assertTrue(device.top() instanceof Settings);
        device.away(6);
        device.waitFor(LoginActivity.class);
        assertFalse(LoginActionHandler.isAppLoggedIn(device.app));
    }
}
