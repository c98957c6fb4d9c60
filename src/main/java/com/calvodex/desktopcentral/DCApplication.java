package com.calvodex.desktopcentral;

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
}
