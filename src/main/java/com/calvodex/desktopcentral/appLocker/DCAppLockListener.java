/*
 * Callback fired when the lock screen gives up on PIN entry.
 */
package com.calvodex.desktopcentral.appLocker;

public interface DCAppLockListener {
    void onMaxAttemptsOrForgotPin();
}
