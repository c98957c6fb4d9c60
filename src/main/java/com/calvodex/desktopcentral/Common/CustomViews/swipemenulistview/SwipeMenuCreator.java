package com.calvodex.desktopcentral.Common.CustomViews.swipemenulistview;

/**
 * Fills a row's swipe menu with its buttons.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
