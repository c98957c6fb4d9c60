package com.calvodex.desktopcentral.Common.Framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvodex.desktopcentral.Common.CustomViews.FilterView;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;

/**
 * The filter screen of a list: a row per filter, with its choices (or a box for a name), started
 * by SearchLayout's filter button. Apply returns the filters with their choices under
 * "filterTags"; Reset clears all choices.
 */
public class FilterActivity extends BaseDrawerActivity {

    public static final int REQUEST_CODE = 10;
    private static final String FILTERS = "filterTags";
    private static final String NAVIGATION_ID = "navigationDrawerPosition";

    private ArrayList<FilterView> filters;
    private final ArrayList<View> inputs = new ArrayList<>();

    public static Intent getIntent(Context context, ArrayList<FilterView> filters, int navigationId) {
        return new Intent(context, FilterActivity.class).putExtra(FILTERS, filters).putExtra(NAVIGATION_ID, navigationId);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.filter_layout, frameLayout);
        titleText.setText("Filter");
        filters = (ArrayList<FilterView>) getIntent().getSerializableExtra(FILTERS);
        if (filters == null)
            filters = new ArrayList<>();
        LinearLayout rows = findViewById(R.id.filter_rows);
        for (FilterView filter : filters) {
            TextView title = new TextView(this);
            title.setText(filter.filter.filterModel.title);
            rows.addView(title);
            View input;
            if (filter.filter.filterModel.hasChoices()) {
                Spinner choices = new Spinner(this);
                choices.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spinner, filter.filter.filterModel.displayValues));
                choices.setSelection(filter.isSelected && filter.index > 0 ? filter.index : 0);
                input = choices;
            } else {
                EditText name = new EditText(this);
                name.setSingleLine();
                name.setText(filter.isSelected ? filter.value : "");
                input = name;
            }
            rows.addView(input);
            inputs.add(input);
        }
        findViewById(R.id.apply_filter).setOnClickListener(view -> apply());
        findViewById(R.id.reset_filter).setOnClickListener(view -> {
            for (View input : inputs) {
                if (input instanceof Spinner)
                    ((Spinner) input).setSelection(0);
                else
                    ((EditText) input).setText("");
            }
        });
    }

    private void apply() {
        ArrayList<FilterView> chosen = new ArrayList<>();
        for (int i = 0; i < filters.size(); i++) {
            FilterView filter = filters.get(i);
            View input = inputs.get(i);
            if (input instanceof Spinner) {
                int index = ((Spinner) input).getSelectedItemPosition();
                chosen.add(new FilterView(filter.filter, index > 0, index > 0 ? index : -1,
                        index > 0 ? filter.filter.filterModel.displayValues[index] : ""));
            } else {
                String name = ((EditText) input).getText().toString().trim();
                chosen.add(new FilterView(filter.filter, !name.isEmpty(), -1, name));
            }
        }
        setResult(Activity.RESULT_OK, new Intent().putExtra(FILTERS, chosen));
        finish();
    }

    @Override
    protected boolean hasBackActivity() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        int navigationId = getIntent().getIntExtra(NAVIGATION_ID, -1);
        if (navigationId >= 100) {
            expandItem(navigationId / 100);
            setItemSelectedInNavDrawer(navigationId, false);
        }
    }

    @Override
    protected void onCustomerChanged() {
        finish();
    }

    @Override
    protected boolean isRootNavigationActivity() {
        return false;
    }
}
