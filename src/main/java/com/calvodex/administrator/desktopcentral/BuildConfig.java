package com.calvodex.administrator.desktopcentral;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.calvodex.desktopcentralmsp";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "desktopcentralmsp";
    public static final int VERSION_CODE = 68;
    public static final String VERSION_NAME = "23.03.01";
}
