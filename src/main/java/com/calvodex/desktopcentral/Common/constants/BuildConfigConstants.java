package com.calvodex.desktopcentral.Common.constants;

import android.content.Context;

import com.calvodex.administrator.desktopcentral.BuildConfig;

/**
 * Which edition of the app this is, by the flavour it was built as. This build is the MSP one.
 */
public class BuildConfigConstants {

    public static boolean isDC(Context context) {
        return "desktopcentral".equals(BuildConfig.FLAVOR);
    }

    public static boolean isDCMSP(Context context) {
        return "desktopcentralmsp".equals(BuildConfig.FLAVOR);
    }

    public static boolean isPMP(Context context) {
        return "pmp".equals(BuildConfig.FLAVOR);
    }

    public static boolean isRAP(Context context) {
        return "rap".equals(BuildConfig.FLAVOR);
    }
}
