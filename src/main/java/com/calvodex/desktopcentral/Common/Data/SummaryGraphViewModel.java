package com.calvodex.desktopcentral.Common.Data;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Interfaces.SummaryChartClickListener;

import java.util.ArrayList;

/**
 * One chart of a summary list: an entry per name with its value and colour, the total under its
 * label, and what a tap on an entry does.
 */
public class SummaryGraphViewModel {
    public final ArrayList<Integer> colors;
    public final ArrayList<Integer> values;
    public final ArrayList<String> names;
    public final String title;
    public final String totalLabel;
    public final FilterView filterView;
    public final int total;
    public final SummaryChartClickListener clickListener;

    public SummaryGraphViewModel(ArrayList<Integer> colors, ArrayList<Integer> values, ArrayList<String> names, String title,
                                 String totalLabel, FilterView filterView, int total, SummaryChartClickListener clickListener) {
        this.colors = colors;
        this.values = values;
        this.names = names;
        this.title = title;
        this.totalLabel = totalLabel;
        this.filterView = filterView;
        this.total = total;
        this.clickListener = clickListener;
    }
}
