/*
 * Supplies the lock screen's look to the app-lock library: fixed hex colors for the primary,
 * accent, theme accent and label colors, a settings background, and a style resource. The cell
 * background, text and hint colors come from the library's own defaults via super.
 */
package com.calvodex.desktopcentral.appLocker;

import android.graphics.Color;
import android.graphics.Typeface;

import com.calvodex.desktopcentralmsp.R;
import com.zoho.applock.AppLockThemeManager;

public class DCAppLockerThemeManager extends AppLockThemeManager {

    @Override
    public int getPrimaryColor() {
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getAccentColor() {
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getDefaultLabelColor() {
        return Color.parseColor("#606060");
    }

    @Override
    public int getErrorLabelColor() {
        return Color.parseColor("#990000");
    }

    public int getAlertDialogButtonColor(){
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getSettingsActionBarTitleColor() {
        // Returns 0 instead of a parsed color.
        return 0;
    }

    @Override
    public int getThemeAccentColor() {
        return Color.parseColor("#1273D7");
    }

    @Override
    public int getSettingsBackground() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getSettingsCellBackground() {
        return super.getSettingsCellBackground();
    }

    @Override
    public int getTextColor() {
        return super.getTextColor();
    }

    @Override
    public int getHintTextColor() {
        return super.getHintTextColor();
    }

    @Override
    public Typeface getTextTypeface() {
        // Returns null for the typeface, leaving the choice to the library.
        return null;
    }

    @Override
    public int getThemeId() {
        return R.style.AppLockerStyle;
    }
}
