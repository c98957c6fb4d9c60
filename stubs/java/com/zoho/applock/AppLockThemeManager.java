package com.zoho.applock;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Stand-in for the app-lock library's theme hook (see AppLock): the app overrides the colours the
 * lock and settings screens use.
 */
public abstract class AppLockThemeManager {

    public int getPrimaryColor() {
        return Color.DKGRAY;
    }

    public int getAccentColor() {
        return Color.DKGRAY;
    }

    public int getDefaultLabelColor() {
        return Color.GRAY;
    }

    public int getErrorLabelColor() {
        return Color.RED;
    }

    public int getSettingsActionBarTitleColor() {
        return Color.WHITE;
    }

    public int getThemeAccentColor() {
        return Color.DKGRAY;
    }

    public int getSettingsBackground() {
        return Color.WHITE;
    }

    public int getSettingsCellBackground() {
        return Color.WHITE;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public int getHintTextColor() {
        return Color.GRAY;
    }

    public Typeface getTextTypeface() {
        return Typeface.DEFAULT;
    }

    /** A style resource for the lock screens; 0 keeps the activity's own theme. */
    public int getThemeId() {
        return 0;
    }
}
