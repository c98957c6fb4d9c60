package com.calvodex.desktopcentral;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentral.LogIn.LoginActionHandler;
import com.calvodex.desktopcentral.appLocker.DCAppLocker;
import com.calvodex.desktopcentral.notifications.framework.DCNotificationReceiver;
import com.calvodex.notificationlibrary.NotificationAccessor;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.assist.ui.streaming.StreamApplication;

import java.util.ArrayList;

/**
 * The app's Application: the remote viewer's StreamApplication, and the holder of the list that a
 * list screen hands on to its detail screen.
 */
public class DCApplication extends StreamApplication {

    /**
     * The list the last list screen handed on; raw, since each screen puts its own kind of item.
     */
    public ArrayList dataHolder;
    /** When the app's last screen left the front (elapsed time; 0 none yet). */
    private long pausedAt;

    @Override
    public void onCreate() {
        super.onCreate();
        // Before any other DCAppLocker call: they all use the locker made here.
        DCAppLocker.initiateAppLocker(this);
        // A forgotten passcode, or too many wrong ones, signs the user out.
        DCAppLocker.dcAppLockListener = () -> LoginActionHandler.logout(this);
        IAMOAuth2SDK.getInstance(this).init(Utilities.getApiScope(this), true);
        // Tracking is on until a server's discovery answer says otherwise.
        Utilities.janalyticsInit(this, true);
        TrackingService.INSTANCE.addUser(this);
        // Pushed messages are shown, and kept for the notification list.
        NotificationAccessor.setNotificationListener((context, message) -> new DCNotificationReceiver(context).showNotification(message));
        // Auto log-out: coming back after being away longer than the timing chosen in Settings (an
        // on-premise setting) signs out as Settings' Sign Out does, to the sign-in screen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (pausedAt > 0 && SystemClock.elapsedRealtime() - pausedAt > Utilities.getSelectedAutoLogoutTiming(activity) * 60_000L
                        && LoginActionHandler.isAppLoggedIn(activity) && !Utilities.isCloudConnection(activity))
                    LoginActionHandler.logout(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                pausedAt = SystemClock.elapsedRealtime();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
