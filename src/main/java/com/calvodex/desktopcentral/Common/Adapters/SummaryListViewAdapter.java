/*
 * Inflates a fresh card for each SummaryGraphViewModel and fills a bar chart from its values,
 * names and colors. The legend is built by asking a LegendListView for each row view and adding it
 * to a LinearLayout. Both the chart's value listener and the legend callback call the model's
 * clickListener with an entry position. So values, names and colors are matched by index.
 */
package com.calvodex.desktopcentral.Common.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.Data.SummaryGraphViewModel;
import com.calvodex.desktopcentralmsp.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zoho.chatbotclient.view.adapter.LegendListView;

import java.util.ArrayList;

import kotlin.Unit;

/**
 * One card per summary chart: its title, the total under its label, a bar per entry and a legend
 * row per entry with its value. Tapping a bar or a legend row runs the chart's click listener with
 * the entry's position.
 */
public class SummaryListViewAdapter extends BaseAdapter {

    private final ArrayList<SummaryGraphViewModel> charts;

    public SummaryListViewAdapter(ArrayList<SummaryGraphViewModel> charts) {
        this.charts = charts;
    }

    @Override
    public int getCount() {
        return charts.size();
    }

    @Override
    public Object getItem(int position) {
        return charts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Cards take no list taps; taps are handled by the chart and legend inside each card.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SummaryGraphViewModel chart = charts.get(position);
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.summary_graph_layout, parent, false);
        ((TextView) card.findViewById(R.id.summary_title)).setText(chart.title);
        ((TextView) card.findViewById(R.id.summary_total)).setText(chart.total + " " + chart.totalLabel);

        ArrayList<BarEntry> bars = new ArrayList<>();
        ArrayList<Entry> legendEntries = new ArrayList<>();
        // Each bar's x index is its position in values, and onValueSelected hands that index back
        // through getXIndex. For example, the third value becomes bar 2.
        for (int i = 0; i < chart.values.size(); i++) {
            bars.add(new BarEntry(chart.values.get(i), i));
            legendEntries.add(new Entry(chart.values.get(i), i));
        }
        BarDataSet dataSet = new BarDataSet(bars, chart.title);
        dataSet.setColors(chart.colors);
        BarChart barChart = card.findViewById(R.id.summary_chart);
        // The empty description, hidden built-in legend and hidden x axis leave only the bars
        // drawn. The card's own legend replaces the chart's.
        barChart.setDescription("");
        barChart.getLegend().setEnabled(false);
        barChart.getXAxis().setEnabled(false);
        // BarData pairs each x index with the label at that position in names.
        barChart.setData(new BarData(chart.names, dataSet));
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Tapping a bar of value zero does nothing. The legend callback has no such check,
                // so tapping a zero row still calls the listener.
                if (e.getVal() != 0)
                    chart.clickListener.onSummaryChartClickListener(e.getXIndex());
            }

            @Override
            public void onNothingSelected() {
            }
        });

        LinearLayout legend = card.findViewById(R.id.summary_legend);
        // The callback gets the row's position and returns Unit to satisfy the Kotlin function
        // type it is passed as.
        LegendListView legendAdapter = new LegendListView(parent.getContext(), legendEntries, chart.colors, chart.names, entry -> {
            chart.clickListener.onSummaryChartClickListener(entry);
            return Unit.INSTANCE;
        });
        // The rows are built with no convertView and added to a plain layout, so every legend row
        // of the card is shown at once inside the outer list.
        for (int i = 0; i < legendAdapter.getCount(); i++)
            legend.addView(legendAdapter.getView(i, null, legend));
        return card;
    }
}
