/*
 * Pairs an image resource id with a description for one pager entry.
 */
package com.calvodex.desktopcentral.Introduction;

public class ViewPagerStructure {

    int imageResource;
    String description;

    ViewPagerStructure(int imageResource, String description) {

        this.imageResource = imageResource;
        this.description = description;

    }
}
