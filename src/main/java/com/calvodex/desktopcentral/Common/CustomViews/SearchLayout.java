package com.calvodex.desktopcentral.Common.CustomViews;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.calvodex.desktopcentral.Common.Framework.FilterActivity;
import com.calvodex.desktopcentral.Common.Interfaces.SearchDelegate;
import com.calvodex.desktopcentral.Common.Utilities;
import com.calvodex.desktopcentralmsp.R;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;

/**
 * The search box and filter button at the top of a list (search_layout). A search puts
 * "searchtype", "searchcolumn" (the searched column) and "searchvalue" into the list's request
 * parameters and reloads; an emptied box takes them out again. The filter button opens the filter
 * screen (FilterActivity) with filterViews, whose result comes back to the screen's
 * onActivityResult with request code FilterActivity.REQUEST_CODE.
 */
public class SearchLayout {

    @BindView(R.id.search_text)
    EditText searchText;
    @BindView(R.id.filter_button)
    ImageView filterButton;

    /** The list's filters with their current choices. */
    public ArrayList<FilterView> filterViews = new ArrayList<>();

    public void setSearchView(HashMap<String, String> params, String searchColumn, SearchDelegate searchDelegate, int navigationId) {
        searchText.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE && event == null)
                return false;
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
                return true;
            String text = searchText.getText().toString().trim();
            if (!text.isEmpty()) {
                params.put("searchtype", searchColumn);
                params.put("searchcolumn", searchColumn);
                params.put("searchvalue", text);
                Activity activity = getActivity(searchText.getContext());
                if (activity != null)
                    Utilities.hideKeyboard(activity);
                searchDelegate.doSearchFunction();
            }
            return true;
        });
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty() && params.remove("searchvalue") != null) {
                    params.remove("searchtype");
                    params.remove("searchcolumn");
                    searchDelegate.doSearchFunction();
                }
            }
        });
        filterButton.setOnClickListener(view -> {
            Activity activity = getActivity(view.getContext());
            if (activity != null)
                activity.startActivityForResult(FilterActivity.getIntent(activity, filterViews, navigationId), FilterActivity.REQUEST_CODE);
        });
    }

    /** Sends the filter screen's result to the fragment that shows the list. */
    public void setFilterButtonForFragments(Fragment fragment, int navigationId) {
        filterButton.setOnClickListener(view -> fragment.startActivityForResult(
                FilterActivity.getIntent(fragment.requireContext(), filterViews, navigationId), FilterActivity.REQUEST_CODE));
    }

    private static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }
}
