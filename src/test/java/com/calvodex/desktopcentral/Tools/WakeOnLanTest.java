/*
 * Checks that Wake on LAN lists the expected computers and wakes them one at a time, as a
 * selection and from the detail screen, each after a confirmation. Results are read both from the
 * on-screen messages and from the live status the server stores under each computer's id.
 */
package com.calvodex.desktopcentral.Tools;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Tools.wol.WolDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.mgmt.MgmtStandIn;
import standin.mgmt.ToolsRoutes;

/** Wake on LAN from the drawer, against the management stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class WakeOnLanTest {

    private final AppDriver device = new AppDriver();
    /**
     * Assigned in openWakeOnLan, which each test must call first so that stopServer has a server
     * to stop.
     */
    private MgmtStandIn server;

    @After
    public void stopServer() {
        server.stop();
    }

    private int liveStatus(int computer) {
        return ToolsRoutes.of(server).computer(computer).get("computer_live_status").getAsInt();
    }

    private void openWakeOnLan() throws Exception {
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Tools", "Wake on LAN");
        device.waitFor("the computers", () -> device.isShown("ACME-WS03"));
    }

    @Test
    public void listsTheWindowsComputersAndWakesOneAndSeveralAfterConfirmingAndFromTheDetail() throws Exception {
        openWakeOnLan();
        ListView list = (ListView) device.find("listView");
        // getCount includes the ListView's header rows, so these are subtracted to count only the
        // 22 computers.
        assertEquals(22, list.getCount() - list.getHeaderViewsCount());

        device.tapIn("ACME-WS03", "action");
        device.waitFor("the confirmation", () -> device.isShown("Wake on LAN 1 computers?"));
        device.tap("OK");
        device.waitFor("woken", () -> device.isShown("Wake on LAN initiated successfully"));
        // A woken computer's stored live status becomes 1.
        assertEquals(1, liveStatus(303));

        device.hold("ACME-WS06");
        device.tap("ACME-WS07");
        device.menu("wol");
        device.waitFor("the confirmation", () -> device.isShown("Wake on LAN 2 computers?"));
        device.tap("OK");
        device.waitFor("both woken", () -> liveStatus(306) == 1 && liveStatus(307) == 1);
        // Computer 317 was not selected and keeps status 2, which shows that the action reached
        // only the two chosen computers.
        assertEquals(2, liveStatus(317));

        device.tap("ACME-WS01");
        device.waitFor(WolDetailActivity.class);
        // The detail screen counts as loaded once its MAC address and subnet mask are shown,
        // before the menu action is used.
        device.waitFor("the detail", () -> device.isShown("00:1A:2B:01:01:00") && device.isShown("255.255.255.0"));
        device.menu("wol");
        device.tap("OK");
        device.waitFor("woken", () -> device.isShown("Wake on LAN initiated successfully"));
    }
}
