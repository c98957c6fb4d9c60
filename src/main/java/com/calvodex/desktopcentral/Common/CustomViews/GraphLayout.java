package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvodex.desktopcentral.Common.Model.GraphModel;
import com.calvodex.desktopcentralmsp.R;

import butterknife.BindView;

/**
 * A card of bar graphs (graph_layout): a row per graph with its title, a bar of its value out of
 * the total in its colour, and the value. Tapping a row with a value opens its filter.
 */
public class GraphLayout {

    @BindView(R.id.graph_title)
    TextView graphTitle;
    @BindView(R.id.graph_total)
    TextView graphTotal;
    @BindView(R.id.graph_rows)
    LinearLayout graphRows;

    public void setGraphLayout(Activity activity, GraphModel graphModel) {
        graphTitle.setText(graphModel.title);
        graphTotal.setText("Total: " + graphModel.total);
        graphRows.removeAllViews();
        for (int i = 0; i < graphModel.noOfGraphs; i++) {
            View row = activity.getLayoutInflater().inflate(R.layout.graph_row, graphRows, false);
            int value = graphModel.values.get(i);
            ((TextView) row.findViewById(R.id.graph_label)).setText(graphModel.titles.get(i));
            ((TextView) row.findViewById(R.id.graph_value)).setText(String.valueOf(value));
            ProgressBar bar = row.findViewById(R.id.graph_bar);
            bar.setMax(Math.max(graphModel.total, 1));
            bar.setProgress(value);
            bar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, graphModel.colorRes.get(i))));
            FilterView filter = graphModel.filters.get(i);
            row.setOnClickListener(view -> {
                if (value > 0)
                    graphModel.chartClickListener.onChartClick(filter);
            });
            graphRows.addView(row);
        }
    }
}
