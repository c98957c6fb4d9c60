/*
 * Callback with one hook, invoked when a save flow finishes.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments.settings;

public interface SaveSettingsListener {
    void onFinish();
}
