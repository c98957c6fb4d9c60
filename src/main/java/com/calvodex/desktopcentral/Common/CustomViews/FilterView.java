package com.calvodex.desktopcentral.Common.CustomViews;

import com.calvodex.desktopcentral.Common.Data.Enums;

import java.io.Serializable;

/**
 * One filter of a list and its current choice: selected says whether it filters at all, index is
 * the chosen entry of the filter's choices and value the text shown for it (for a filter without
 * choices, the typed name).
 */
public class FilterView implements Serializable {
    public Enums.Filters filter;
    public boolean isSelected;
    public int index;
    public String value;

    public FilterView(Enums.Filters filter, boolean isSelected, int index, String value) {
        this.filter = filter;
        this.isSelected = isSelected;
        this.index = index;
        this.value = value;
    }

    /** What the request sends for this filter: the choice's code, or the typed name. */
    public String getRequestValue() {
        return filter.filterModel.hasChoices() && index > 0 && index < filter.filterModel.values.length
                ? filter.filterModel.values[index] : value;
    }
}
