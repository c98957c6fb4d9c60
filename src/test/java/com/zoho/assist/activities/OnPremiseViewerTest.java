/*
 * Drives the on-premise viewer end to end under Robolectric. Before each test it starts a fresh
 * management server, signs in, opens Remote Control, picks ACME-WS02 and connects, which must
 * bring up MainActivity. The single test reads each decoded frame through the static
 * CustomSurfaceView.originalBitmap. It sends a tap and typing, switches monitor, runs a
 * quick-launch item and closes the session. It then checks what the server recorded for 302. The
 * static frame is cleared before connecting so a frame from an earlier test cannot satisfy the
 * waits.
 */
package com.zoho.assist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Tools.remote_control.RemoteDesktopActivity;
import com.zoho.assist.views.CustomSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.mgmt.MgmtStandIn;
import standin.mgmt.ToolsRoutes;

/** The on-premise viewer, opened by the remote control screen's connect, against the management stand-in's gateway. */
@RunWith(RobolectricTestRunner.class)
public class OnPremiseViewerTest {

    private static final int BLUE = 0xFF1565C0, GREEN = 0xFF2E7D32, WHITE = 0xFFFFFFFF;
    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void connect() throws Exception {
        // The frame sits in a static field that outlives a test; left set, an earlier test's frame
        // could pass screen() before this connection draws anything.
        CustomSurfaceView.originalBitmap = null;
        server = MgmtStandIn.start(0);
        device.signIn(server, "admin", "Acme Dental");
        device.openFromDrawer("Tools", "Remote Control");
        device.waitFor("the computers", () -> device.isShown("ACME-WS02"));
        device.tapIn("ACME-WS02", "side_image");
        device.tap("Connect");
        device.waitFor(MainActivity.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * True only once a frame exists whose width and pixel at (10, 10) both match; the width tells
     * the monitors apart, 1024 for the first screen and 1280 after switching to Monitor 2.
     */
    private static boolean screen(int width, int colour) {
        Bitmap screen = CustomSurfaceView.originalBitmap;
        return screen != null && screen.getWidth() == width && screen.getPixel(10, 10) == colour;
    }

    @Test
    public void showsTheRemoteScreenSendsTapsAndTypingAndItsBarSwitchesMonitorsAndEndsTheSession() {
        device.waitFor("the remote screen", () -> screen(1024, BLUE));

        long now = SystemClock.uptimeMillis();
        // A quarter of the surface's size in each direction keeps the tap inside the view whatever
        // its size; toRemote maps that same point to remote-screen coordinates, where a WHITE
        // pixel is expected once the pointer has moved.
        float x = MainActivity.surface.getWidth() / 4f, y = MainActivity.surface.getHeight() / 4f;
        MainActivity.surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        MainActivity.surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        PointF remote = MainActivity.surface.toRemote(x, y);
        device.waitFor("the pointer moved", () -> CustomSurfaceView.originalBitmap.getPixel((int) remote.x, (int) remote.y) == WHITE);

        // Each item of the session bar is reached by toggling rds_bar_toggle first.
        device.tap("rds_bar_toggle");
        device.tap("Keyboard");
        assertTrue(MainActivity.keyboardOpen);
        device.type("rds_dummy", "hi");
        // Typing is checked through typedOn rather than the command list, which is why it is
        // absent from the commands expected below.
        device.waitFor("typed", () -> ToolsRoutes.of(server).typedOn(302).equals("hi"));

        device.tap("rds_bar_toggle");
        device.tap("Monitors");
        device.tap("Monitor 2");
        device.waitFor("the second monitor", () -> screen(1280, GREEN));

        device.tap("rds_bar_toggle");
        device.tap("Quick launch");
        device.tap("Quick Launch");
        device.tap("Group Policy Editor");
        device.tap("rds_bar_toggle");

        device.tap("rds_bar_toggle");
        device.tap("Close");
        device.tap("OK");
        device.waitFor(RemoteDesktopActivity.class);
        List<String> commands = ToolsRoutes.of(server).viewerCommands(302);
        // The list must match in content and order: the monitor switch, the quick-launch item,
        // then the stop, as tapped.
        assertEquals(List.of("MONITOR 2", "QO_GROUP_POLICY", "STOP"), commands);
        // After Close and OK the server must hold no running session for 302 any more.
        assertNull(ToolsRoutes.of(server).runningSession(302));
    }
}
