package com.calvodex.desktopcentral.Common.Interfaces;

import android.content.Intent;

/**
 * Told by ApplyFilter when the chosen filters should reload the list, and when a filter tag was
 * removed (data carries the remaining filters under "filterTags").
 */
public interface ApplyFilterListener {
    void onApplyFilter();

    void onFilterRefresh(Intent data);
}
