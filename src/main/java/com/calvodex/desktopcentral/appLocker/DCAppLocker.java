/*
 * Wraps a third-party app-lock library in static helpers and also serves as that library's event
 * listener. initiateAppLocker must run first, usually with the Application, because the other
 * static methods use the instance it stores. The static dcAppLockListener must be set before a
 * forgotten PIN or too many failed attempts occur, since both events are forwarded to it. Turning
 * the passcode on or off is recorded as a tracking event, and the other callbacks only write to
 * the log.
 */
package com.calvodex.desktopcentral.appLocker;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.calvodex.desktopcentral.Common.tracking.TrackingService;
import com.calvodex.desktopcentralmsp.R;
import com.zoho.applock.AppLock;
import com.zoho.applock.AppLockListener;
import com.zoho.applock.SettingsViewType;
import com.zoho.zanalytics.ZAEvents;

public class DCAppLocker implements AppLockListener {

    private static AppLock dcAppLocker;

    public static DCAppLockListener dcAppLockListener;

    public static void initiateAppLocker(Application application){
        dcAppLocker = AppLock.getInstance(application, new DCAppLocker(), new DCAppLockerThemeManager(), R.drawable.applockicon);
        // Blocks screen capture of locked content and sets how the app appears in the recents
        // list.
        dcAppLocker.setIsScreenCaptureAllowed(false);
        dcAppLocker.disableHideFromRecents(true);
        dcAppLocker.setViewType(SettingsViewType.LineSeparated);
    }

    public static void startSettingsActivity(Activity activity){
        dcAppLocker.startSettingsActivity(activity);
    }

    public static String getAppLockStatus(){
        // Only status 1 counts as ON; any other value reports OFF.
        return dcAppLocker.getStatus() == 1 ? "ON" : "OFF";
    }

    public static String getLockDuration(){
        String lockDurationStr;
        // Maps the library's duration codes 0 to 3 to labels; any other code gives an empty
        // string.
        int lockDuration = dcAppLocker.getLockDuration();
        switch (lockDuration){
            case 0:
                lockDurationStr = "Immediately";
                break;
            case 1:
                lockDurationStr = "After 1 minute";
                break;
            case 2:
                lockDurationStr = "After 5 minutes";
                break;
            case 3:
                lockDurationStr = "After 10 minutes";
                break;
            default:
                lockDurationStr = "";
                break;
        }
        return lockDurationStr;
    }

    public static void clearAppLockerData(){
        // Clears every piece of lock data the library stores.
        dcAppLocker.clearAllAppLockData();
    }

    @Override
    public void forgotPin(int i) {
        dcAppLockListener.onMaxAttemptsOrForgotPin();
    }

    @Override
    public void maxAttemptsReached(int i) {
        dcAppLockListener.onMaxAttemptsOrForgotPin();
    }

    @Override
    public void passcodeOn() {
        Log.d("AppLock", "passcodeOn");
        TrackingService.INSTANCE.addEvent(ZAEvents.AppLock.ON);
    }

    @Override
    public void passcodeOnboardOn() {
        Log.d("AppLock", "passcodeOnboardOn");
    }

    @Override
    public void passcodeOff() {
        Log.d("AppLock", "passcodeOff");
        TrackingService.INSTANCE.addEvent(ZAEvents.AppLock.OFF);
    }

    @Override
    public void passcodeChange() {
        Log.d("AppLock", "passcodeChange");
    }

    @Override
    public void fingerprintOn() {
        Log.d("AppLock", "fingerprintOn");
    }

    @Override
    public void fingerprintOff() {
        Log.d("AppLock", "fingerprintOff");
    }

    @Override
    public void successAttempt(int i) {
        Log.d("AppLock", "successAttempt");
    }

    @Override
    public void durationStatus(int i) {
        Log.d("AppLock", "durationStatus");
    }
}
