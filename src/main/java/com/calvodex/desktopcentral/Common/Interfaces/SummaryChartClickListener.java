package com.calvodex.desktopcentral.Common.Interfaces;

/**
 * Told which entry (by position) of a summary chart was tapped.
 */
public interface SummaryChartClickListener {
    void onSummaryChartClickListener(int position);
}
