package com.calvodex.desktopcentral.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvodex.desktopcentral.AppDriver;
import com.calvodex.desktopcentral.Patch.view_configurations.ViewConfigurationsActivity;
import com.calvodex.desktopcentral.notifications.view.activity.NotificationsActivity;
import com.calvodex.desktopcentral.notifications.view.browser.MarketingNotification;
import com.calvodex.notificationlibrary.NotificationAccessor;
import com.calvodex.notificationlibrary.persistence.NotificationDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.mgmt.MgmtStandIn;

/** Pushed messages shown and stored, the notification list and the marketing page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final AppDriver device = new AppDriver();
    private MgmtStandIn server;

    @Before
    public void start() throws Exception {
        server = MgmtStandIn.start(0);
        device.pointServersAt(server.baseUrl(), null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The system notification with that title, or null. */
    private Notification shown(String title) {
        // Scans every notification the shadowed NotificationManager has recorded and compares the
        // title extra as a string, so a CharSequence title still matches; the first match is
        // returned.
        for (Notification n : shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications())
            if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                return n;
        return null;
    }

    /** The user taps the notification. */
    private void open(Notification notification) throws PendingIntent.CanceledException {
        // Sending the content intent stands in for the tap; the driver then settles so the screen
        // it starts can be waited for.
        notification.contentIntent.send();
        device.settle(0);
    }

    /** The stored notifications of all modules, newest first. */
    private List<com.calvodex.notificationlibrary.persistence.Notification> stored() {
        List<com.calvodex.notificationlibrary.persistence.Notification> rows = new ArrayList<>();
        // A one-element array, because the lambda may only capture effectively final locals; the
        // observer sets it once a list arrives.
        boolean[] loaded = {false};
        NotificationDatabase.getDatabase(device.app).notificationDao().getNotifications(List.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13))
                .observeForever(list -> {
                    rows.addAll(list);
                    loaded[0] = true;
                });
        // Blocks until the observer has delivered, so the returned list holds the store's answer
        // rather than an empty list.
        device.waitFor("the store", () -> loaded[0]);
        return rows;
    }

    /**
     * Depth-first search for the first WebView, returning null when there is none; for a view that
     * is not a group, the loop condition stops at once.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView)
            return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void pushedProductAndMarketingMessagesAreShownAndTheProductOneIsStored() throws Exception {
        device.signIn(server, "admin", "Acme Dental");
        // The push service hands over a device token; this MSP edition registers none with its
        // server (NotificationHelper.checkForNotificationsFeature is for the other edition).
        device.push(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-1"));
        // The token from the NEW_TOKEN intent is kept on the device, yet the server records no
        // token.
        assertEquals("device-token-1", NotificationAccessor.getDeviceToken(device.app));
        assertTrue(server.notificationTokens().isEmpty());

        device.push(Map.of("title", "Patch Configuration - Chrome update", "message", "Succeeded ( 2 )",
                "payload", "{\"n_type\":\"prod\",\"moduleId\":4}"));
        // The product push is shown with a rewritten title: "Patch Configuration - Chrome update"
        // becomes "Patch configuration Chrome update deployed", with a fixed tap hint as its text
        // instead of the pushed message.
        Notification product = shown("Patch configuration Chrome update deployed");
        assertEquals("Tap to see the deployment status.", product.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        device.push(Map.of("title", "Spring offer", "message", "Two months free", "payload",
                "{\"n_type\":\"mktg\",\"moduleId\":12,\"contentUrl\":\"https://www.example.com/offer\",\"imageUrl\":\"\"}"));
        // The marketing notification is waited for rather than assumed posted at once; its title
        // and message are shown as pushed.
        device.waitFor("the marketing notification", () -> shown("Spring offer") != null);
        assertEquals("Two months free", shown("Spring offer").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        open(shown("Spring offer"));
        MarketingNotification page = device.waitFor(MarketingNotification.class);
        // The marketing page loads the payload's contentUrl into its WebView, and an empty
        // imageUrl does not stop the notification.
        assertEquals("https://www.example.com/offer", shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

        // Tapping the product notification opens the list, where the stored message "Succeeded ( 2
        // )" is shown as "Succeeded - 2".
        open(product);
        device.waitFor(NotificationsActivity.class);
        device.waitFor("the stored notification", () -> device.isShown("Succeeded - 2"));
    }

    @Test
    public void theListShowsStoredNotificationsAndATapOpensTheModulesScreenAndMarksThemRead() throws Exception {
        device.signIn(server, "admin", "Acme Dental");
        // The patch message's counts later show as "Failed - 0", and the inventory push's hwCount
        // shows as "Hardware Count - 2".
        device.push(Map.of("title", "Patch Configuration - September update", "message", "Succeeded ( 3 ), Failed ( 0 )",
                "payload", "{\"n_type\":\"prod\",\"moduleId\":4,\"collectionId\":\"12\"}"));
        device.push(Map.of("title", "Scheduled inventory scan is completed", "message", "Scan completed on 28 computers",
                "payload", "{\"n_type\":\"prod\",\"moduleId\":3,\"hwCount\":\"2\"}"));
        open(shown("Scheduled inventory scan completed"));
        device.waitFor(NotificationsActivity.class);
        device.waitFor("both notifications", () -> device.isShown("Hardware Count - 2") && device.isShown("Failed - 0"));
        // The newest row comes first: the inventory push came second, so its rewritten title heads
        // the list, followed by " •" and more text.
        assertTrue(device.texts().get(0).startsWith("Scheduled inventory scan completed •"));
        assertTrue(device.texts().contains("Scan completed on 28 computers"));

        // Tapping the patch row, with moduleId 4, opens the patch configurations screen.
        device.tap("Failed - 0");
        device.waitFor(ViewConfigurationsActivity.class);
        device.waitFor("the configurations", () -> device.isShown("Monthly Windows patches"));
        // Each call to stored() observes and waits afresh, so every poll re-reads the store until
        // all rows are read and belong to admin.
        device.waitFor("the notifications read", () -> stored().stream().allMatch(n -> n.read && "admin".equals(n.userId)));
    }

    @Test
    public void pushesOfAModuleTheUserMayNotReadOrWithoutAMessageAreDropped() {
        // Two-factor is set off for operator so that this sign-in needs no second step.
        server.setTwoFactor("operator", "off");
        device.signIn(server, "operator", "Acme Dental");
        // This operator may not read module 1, and the second push has moduleId 4 but no message
        // field.
        device.push(Map.of("title", "Configuration - Firewall", "message", "Succeeded ( 5 )", "payload", "{\"n_type\":\"prod\",\"moduleId\":1}"));
        device.push(Map.of("title", "Patch Configuration - October update", "payload", "{\"n_type\":\"prod\",\"moduleId\":4}"));
        assertEquals(null, shown("Configuration Firewall deployed"));
        assertEquals(null, shown("Patch configuration October update deployed"));
        // Neither dropped push reaches the store: no row's data mentions Firewall or October.
        assertTrue(stored().stream().noneMatch(n -> n.data.contains("Firewall") || n.data.contains("October")));
    }
}
