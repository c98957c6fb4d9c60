package com.calvodex.desktopcentral.Common;

import java.io.Serializable;

/**
 * What one list filter offers: its title, the request parameter it sets, and its choices. Choice
 * 0 stands for "all" and sets nothing; choice i sends values[i]. A filter without choices takes a
 * name typed by the user (a domain, a remote office, ...), which is sent as it is.
 */
public class FilterModel implements Serializable {
    public final String title;
    public final String key;
    public final String[] displayValues;
    public final String[] values;

    public FilterModel(String title, String key, String[] displayValues, String[] values) {
        this.title = title;
        this.key = key;
        this.displayValues = displayValues;
        this.values = values;
    }

    /** A filter that takes a typed name. */
    public FilterModel(String title, String key) {
        this(title, key, new String[0], new String[0]);
    }

    public boolean hasChoices() {
        return displayValues.length > 0;
    }

    /** The text of the choice that sends this code, e.g. "22" gives "Installed"; other codes as they are. */
    public String displayValueOf(String code) {
        for (int i = 1; i < values.length; i++)
            if (values[i].equals(code))
                return displayValues[i];
        return code;
    }
}
