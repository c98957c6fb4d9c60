package com.calvodex.notificationlibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The library's state, kept in its own preferences: the device token the push service handed
 * over, and whether the app has registered that token with its server. The app hands pushed
 * messages on through the listener it sets.
 */
public class NotificationAccessor {

    /** Receives each pushed message. */
    public interface NotificationListener {
        void onNotificationReceived(Context context, RemoteMessageWrapper message);
    }

    private static final String PREFERENCES = "notification_library";
    private static final String DEVICE_TOKEN = "device_token";
    private static final String TOKEN_REGISTERED = "token_registered";

    private static NotificationListener listener;

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** The token the push service handed over last, or null before it has. */
    public static String getDeviceToken(Context context) {
        return preferences(context).getString(DEVICE_TOKEN, null);
    }

    /** A new token is not registered with the app's server yet. */
    static void setDeviceToken(Context context, String token) {
        preferences(context).edit().putString(DEVICE_TOKEN, token).putBoolean(TOKEN_REGISTERED, false).apply();
    }

    public static void setNotificationTokenRegistrationStatus(Context context, boolean registered) {
        preferences(context).edit().putBoolean(TOKEN_REGISTERED, registered).apply();
    }

    public static void setNotificationListener(NotificationListener notificationListener) {
        listener = notificationListener;
    }

    /** A message that arrives before the app has set its listener is dropped. */
    static void onMessage(Context context, RemoteMessageWrapper message) {
        if (listener != null) listener.onNotificationReceived(context, message);
    }
}
