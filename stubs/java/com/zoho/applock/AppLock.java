package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

/**
 * Stand-in for the app-lock library: a passcode lock. The passcode and the lock delay are kept in
 * the stand-in's own preference file. When the app comes back to the front after it was away for
 * longer than the delay, the lock screen (AppLockActivity) covers it until the passcode is
 * entered. startSettingsActivity opens the same screen to turn the lock on or off.
 */
public class AppLock implements Application.ActivityLifecycleCallbacks {

    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    /** Lock delays by duration code: immediately, 1, 5 and 10 minutes. */
    static final long[] DURATIONS_MS = {0, 60_000, 300_000, 600_000};
    static final int MAX_ATTEMPTS = 5;

    private static final String PREFS = "app_lock_stand_in";
    private static final String KEY_PASSCODE = "passcode";
    private static final String KEY_DURATION = "duration";
    private static AppLock instance;

    private final Application application;
    final AppLockListener listener;
    final AppLockThemeManager themeManager;
    final int iconResource;
    private final SharedPreferences preferences;
    private boolean screenCaptureAllowed = true;
    private boolean hideFromRecentsDisabled;
    SettingsViewType viewType = SettingsViewType.Plain;
    private int startedActivities;
    private long backgroundSince = -1;
    boolean locked;

    private AppLock(Application application, AppLockListener listener, AppLockThemeManager themeManager, int iconResource) {
        this.application = application;
        this.listener = listener;
        this.themeManager = themeManager;
        this.iconResource = iconResource;
        preferences = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // A lock that is on guards the first screen of a fresh start too.
        locked = getStatus() == STATUS_ON;
        application.registerActivityLifecycleCallbacks(this);
    }

    public static synchronized AppLock getInstance(Application application, AppLockListener listener, AppLockThemeManager themeManager, int iconResource) {
        // One lock per application (a new process has a new one).
        if (instance == null || instance.application != application)
            instance = new AppLock(application, listener, themeManager, iconResource);
        return instance;
    }

    static AppLock getInstance() {
        return instance;
    }

    public void setIsScreenCaptureAllowed(boolean allowed) {
        screenCaptureAllowed = allowed;
    }

    /** With true the app's screens stay visible in the recent-apps list even while locked. */
    public void disableHideFromRecents(boolean disable) {
        hideFromRecentsDisabled = disable;
    }

    public void setViewType(SettingsViewType viewType) {
        this.viewType = viewType;
    }

    public void startSettingsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AppLockActivity.class).putExtra(AppLockActivity.EXTRA_SETTINGS, true));
    }

    public int getStatus() {
        return preferences.getString(KEY_PASSCODE, "").isEmpty() ? STATUS_OFF : STATUS_ON;
    }

    /** The lock delay code: 0 immediately, 1 one minute, 2 five minutes, 3 ten minutes. */
    public int getLockDuration() {
        return preferences.getInt(KEY_DURATION, 0);
    }

    public void clearAllAppLockData() {
        preferences.edit().clear().apply();
        locked = false;
    }

    boolean checkPasscode(String passcode) {
        return !passcode.isEmpty() && passcode.equals(preferences.getString(KEY_PASSCODE, ""));
    }

    void savePasscode(String passcode, int duration) {
        preferences.edit().putString(KEY_PASSCODE, passcode).putInt(KEY_DURATION, duration).apply();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Unless kept in recents on purpose, a locked app's screens leave no thumbnail there.
        if (!screenCaptureAllowed || (!hideFromRecentsDisabled && getStatus() == STATUS_ON))
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && backgroundSince >= 0 && getStatus() == STATUS_ON
                && SystemClock.elapsedRealtime() - backgroundSince >= DURATIONS_MS[getLockDuration()]) {
            locked = true;
        }
        backgroundSince = -1;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (locked && getStatus() == STATUS_ON && !(activity instanceof AppLockActivity))
            activity.startActivity(new Intent(activity, AppLockActivity.class));
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0)
            backgroundSince = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
