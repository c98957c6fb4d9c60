package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;

/**
 * Told which graph of a GraphLayout was tapped, as the filter that graph stands for.
 */
public interface ChartClickListener {
    void onChartClick(FilterView filterView);
}
