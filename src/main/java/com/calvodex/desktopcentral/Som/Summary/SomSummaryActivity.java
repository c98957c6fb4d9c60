/*
 * Shows the SoM summary: a five-bar graph of agent installation states and a bar chart of agent
 * last-contact age buckets. onCreate draws the graph right away with zero placeholders and then
 * calls getSummary. getSummary fetches "som/summary", stores the parsed counts in summaryData,
 * redraws the graph through setGraphData and builds the chart through createBarChart. Tapping a
 * graph bar or a non-zero chart bar opens SomComputerActivity with a five-entry filter list in a
 * fixed order, where only the tapped category's filter is active. The title, colour and filter
 * lists for the graph are matched by position, so they must keep the same order as the values.
 */
package com.calvodex.desktopcentral.Som.Summary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.cardview.widget.CardView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentral.Common.CustomViews.GraphLayout;
import com.calvodex.desktopcentral.Common.Data.Enums;
import com.calvodex.desktopcentral.Common.Data.Error.ErrorObject;
import com.calvodex.desktopcentral.Common.Data.PageInfo;
import com.calvodex.desktopcentral.Common.Framework.BaseDrawerActivity;
import com.calvodex.desktopcentral.Common.Framework.network.NetworkConnection;
import com.calvodex.desktopcentral.Common.Interfaces.API;
import com.calvodex.desktopcentral.Common.Interfaces.ChartClickListener;
import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentral.Som.Computer.SomComputerActivity;
import com.calvodex.desktopcentral.Som.Summary.Data.SomSummaryData;
import com.calvodex.desktopcentralmsp.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SomSummaryActivity<T extends Serializable> extends BaseDrawerActivity {

    /**
     * Relative path given to NetworkConnection.sendRequest.
     */
    public String summaryURL = "som/summary";
    public ArrayList<String> Resourceids = new ArrayList<>();
    /**
     * Holds the latest parsed summary. somSummaryData below is only used to call ParseJSON.
     */
    SomSummaryData summaryData = new SomSummaryData();
    PageInfo page = new PageInfo();
    ListView listView;
    SomSummaryData somSummaryData = new SomSummaryData();
    ArrayList filterTags = new ArrayList();
    ProgressBar progressBar;
    CardView first_card, second_card;
    int filterCount;
    GraphLayout graphLayout = new GraphLayout();
    String graphMainTitle = "Agent Installation Status";
    /**
     * Must equal the size of values and of the title, colour and filter lists.
     */
    int noOfGraphs = 5;
    ArrayList<Integer> values = new ArrayList<>();
    /**
     * The tapped bar's filter takes the third slot. The other four are inactive placeholders built
     * with false, -1 and "", so the computer list shows the same filter order whichever bar was
     * tapped.
     */
    ChartClickListener chartClickListener = (FilterView) -> {

        ArrayList<FilterView> defaultFilter = new ArrayList<>();
        defaultFilter.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
        defaultFilter.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
        defaultFilter.add(FilterView);
        defaultFilter.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, false, -1, ""));
        defaultFilter.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));

        Intent intent = new Intent(SomSummaryActivity.this, SomComputerActivity.class);
        intent.putExtra("filterTags", defaultFilter);
        intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
        startActivity(intent);
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends NetworkConnection error snackbars to this screen. onResume does this again.
        NetworkConnection.getInstance(this).errorMessageBuilder.setDisplaySnackBarActivity(this);
        somCurrentPosition = 0;
        getLayoutInflater().inflate(R.layout.som_summary, frameLayout);
        // On phones, adds a 25dp right margin to the title.
        if (!Utilities.isTablet(getResources())) {
            int paddingInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            layoutParams.setMargins(0, 0, paddingInPx, 0);
        }
        first_card = (CardView) findViewById(R.id.first_card);
        second_card = (CardView) findViewById(R.id.os_card);
        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when no "filterTags" extra is present, which
            // replaces the empty list. filterCount falls back to 2.
            filterTags = (ArrayList) intent.getSerializableExtra("filterTags");
            filterCount = intent.getIntExtra("filterCount", 2);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        titleText.setText("SoM Summary");

        // Five zeros, one per bar, so the graph can be drawn before the response arrives.
        values = new ArrayList<>();
        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);
        values.add(0);


        View graphView = getLayoutInflater().inflate(R.layout.graph_layout, listView, false);
        graphView.findViewById(R.id.bottomPadding).setVisibility(View.GONE);
        graphView.findViewById(R.id.topPadding).setVisibility(View.GONE);
        // Binds the inflated views into graphLayout's fields. setGraphLayout needs them, so this
        // must run first.
        ButterKnife.bind(graphLayout, graphView);
        // The total of 100 is only a placeholder until setGraphData passes summaryData.Total.
        GraphModel graphModel = new GraphModel(noOfGraphs, graphMainTitle, getChartTitles(), values, getGraphColors(), getChartFilters(), 100, chartClickListener);
        graphLayout.setGraphLayout(SomSummaryActivity.this, graphModel);

        first_card.addView(graphView);
        getSummary();
        titleText.setText("SoM Summary");

    }

    public void getSummary() {
        // Both cards stay hidden and the spinner shows until the request finishes. On error only
        // the spinner is hidden, so the cards stay invisible.
        first_card.setVisibility(View.INVISIBLE);
        second_card.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        NetworkConnection.getInstance(this).sendRequest(new API() {
            @Override
            public void success(JSONObject response) {
                // Parsing must happen before the two draw calls, because both read summaryData.
                summaryData = somSummaryData.ParseJSON(response);
                first_card.setVisibility(View.VISIBLE);
                second_card.setVisibility(View.VISIBLE);
                setGraphData();
                createBarChart();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void error(ErrorObject error) {
                progressBar.setVisibility(View.GONE);

            }
        }, summaryURL);

    }

    public void setGraphData() {

        // Refills the same list in place. The order must match getChartTitles, getGraphColors and
        // getChartFilters, so Installed pairs with green and with status display index 2.
        values.clear();
        values.add(summaryData.Installed);
        values.add(summaryData.InstallationFailed);
        values.add(summaryData.YetToInstall);
        values.add(summaryData.Uninstalled);
        values.add(summaryData.UninstallationFailed);
        GraphModel graphModel = new GraphModel(noOfGraphs, graphMainTitle, getChartTitles(), values, getGraphColors(), getChartFilters(), summaryData.Total, chartClickListener);
        graphLayout.setGraphLayout(SomSummaryActivity.this, graphModel);
    }

    /**
     * Returns colour resource ids, not resolved colour ints.
     */
    private ArrayList<Integer> getGraphColors() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(R.color.green);
        colors.add(R.color.yellow);
        colors.add(R.color.graph_purple);
        colors.add(R.color.red);
        colors.add(R.color.orange);
        return colors;
    }

    private ArrayList<String> getChartTitles() {
        ArrayList<String> chartTitles = new ArrayList<String>();
        chartTitles.add("Installed");
        // The "\n" splits this title over two lines.
        chartTitles.add("Installation\nFailure");
        chartTitles.add("Yet to Install");
        chartTitles.add("Uninstalled");
        chartTitles.add("Uninstall Failed");
        return chartTitles;
    }

    private ArrayList<FilterView> getChartFilters() {
        ArrayList<FilterView> chartFilters = new ArrayList<FilterView>();

        // The indices 2, 5, 1, 3, 4 choose the AGENT_INSTALL_STATUS display value for each bar in
        // title order. The same index is passed as the filter's selection.
        chartFilters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 2, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[2]));
        chartFilters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 5, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[5]));
        chartFilters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 1, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[1]));
        chartFilters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 3, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[3]));
        chartFilters.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, true, 4, Enums.Filters.AGENT_INSTALL_STATUS.filterModel.displayValues[4]));

        return chartFilters;
    }

    public void createBarChart() {
        BarChart barChart = (BarChart) findViewById(R.id.chart);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.getXAxis().setAvoidFirstLastClipping(true);

        // Five last-contact buckets, in the same order as the labels in bottomValues.
        ArrayList<Float> num = new ArrayList<Float>();
        num.add((float) summaryData.EqualsThree);
        num.add((float) summaryData.FourToSeven);
        num.add((float) summaryData.EightToFifteen);
        num.add((float) summaryData.SixteenToThirty);
        num.add((float) summaryData.GreaterThirty);

        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // Each bar is placed at x index i (0 to 4). The listener below uses that index to pick a
        // filter.
        for (int i = 0; i < 5; i++)
            entries.add(new BarEntry(num.get(i), i));

        List<Integer> colors = new ArrayList<Integer>();
        // Bar colours are used in order, one per bucket.
        colors.add(Color.parseColor("#49ae48"));
        colors.add(Color.parseColor("#1273D7"));
        colors.add(Color.parseColor("#f1ad43"));
        colors.add(Color.parseColor("#ffd200"));
        colors.add(Color.parseColor("#f65854"));

        ArrayList<String> bottomValues = new ArrayList<String>();
        bottomValues.add("3");
        bottomValues.add("4 - 7");
        bottomValues.add("8 - 15");
        bottomValues.add("16 - 30");
        bottomValues.add("> 30");

        BarDataSet barDataSet = new BarDataSet(entries, "");
        // Turning highlighting off keeps tapped bars from being drawn highlighted. The selection
        // listener still gets the taps.
        barDataSet.setHighlightEnabled(false);

        barChart.setDescription("");
        barChart.animateY(1000);
        // With this API, the x labels are given alongside the data set.
        BarData theData = new BarData(bottomValues, barDataSet);
        barChart.setData(theData);

        Legend mylegend = barChart.getLegend();
        mylegend.setEnabled(false);

        // All zoom, drag and scale gestures are off, so the five bars stay fixed on screen.
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDragEnabled(false);
        barChart.setScaleEnabled(false);

        YAxis mAxis = barChart.getAxisLeft();
        mAxis.setDrawZeroLine(true);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);

        // MyValueFormatter returns an empty string, so no numbers are drawn above the bars.
        theData.setValueFormatter(new MyValueFormatter());
        barDataSet.setBarSpacePercent(50f);
        barDataSet.setColors(colors);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(true);
        // Setting the minimum to 0 anchors the bars at the baseline even when every count is
        // small.
        mAxis.setAxisMinValue(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 0 skips no labels, so all five bucket labels are shown.
        xAxis.setLabelsToSkip(0);


        // Tells the data and then the chart that the data changed, and invalidate redraws it with
        // the new values.
        theData.notifyDataChanged();
        barChart.notifyDataSetChanged();
        barChart.invalidate();

        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Taps on empty buckets are ignored. For a tapped bar at x index i, the filter
                // uses index i + 1 of AGENT_LAST_CONTACT, so tapping "8 - 15" (index 2) selects
                // display value 3.
                if (e.getVal() != 0.0f) {
                    ArrayList<FilterView> defaultFilter = new ArrayList<>();
                    defaultFilter.add(new FilterView(Enums.Filters.DOMAIN, false, -1, ""));
                    defaultFilter.add(new FilterView(Enums.Filters.BRANCH_OFFICE, false, -1, ""));
                    defaultFilter.add(new FilterView(Enums.Filters.AGENT_INSTALL_STATUS, false, -1, ""));
                    defaultFilter.add(new FilterView(Enums.Filters.AGENT_LAST_CONTACT, true, e.getXIndex() + 1, Enums.Filters.AGENT_LAST_CONTACT.filterModel.displayValues[e.getXIndex() + 1]));
                    defaultFilter.add(new FilterView(Enums.Filters.LIVE_STATUS_WITH_UNKNOWN, false, -1, ""));
                    Intent intent = new Intent(SomSummaryActivity.this, SomComputerActivity.class);
                    intent.putExtra("filterTags", defaultFilter);
                    intent.putExtra("HAS_BACK_ACTIVITY_KEY", true);
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });


    }



    // Hides the value labels drawn above the bars.
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return "";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        expandItem(1);
        setItemSelectedInNavDrawer(101, false);
        // Registers this screen for error snackbars again on each resume, so it applies again
        // after returning from another screen.
        NetworkConnection.getInstance(getApplicationContext()).errorMessageBuilder.setDisplaySnackBarActivity(this);
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return true;
    }

    @Override
    protected void onCustomerChanged() {
        // Leaves the customer-change handling to the base class.
        restartOnCustomerChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
