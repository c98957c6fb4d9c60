package com.calvodex.desktopcentral.Common.Model;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;

import java.util.ArrayList;

/**
 * What a GraphLayout draws: noOfGraphs bars, each with a title, a value out of total, a colour
 * resource and the filter a tap on it opens.
 */
public class GraphModel {
    public final int noOfGraphs;
    public final String title;
    public final ArrayList<String> titles;
    public final ArrayList<Integer> values;
    public final ArrayList<Integer> colorRes;
    public final ArrayList<FilterView> filters;
    public final int total;
    public final ChartClickListener chartClickListener;

    public GraphModel(int noOfGraphs, String title, ArrayList<String> titles, ArrayList<Integer> values, ArrayList<Integer> colorRes,
                      ArrayList<FilterView> filters, int total, ChartClickListener chartClickListener) {
        this.noOfGraphs = noOfGraphs;
        this.title = title;
        this.titles = titles;
        this.values = values;
        this.colorRes = colorRes;
        this.filters = filters;
        this.total = total;
        this.chartClickListener = chartClickListener;
    }
}
