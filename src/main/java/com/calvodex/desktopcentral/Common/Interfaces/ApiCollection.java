/*
 * Contract for a listable resource that supplies its endpoint, filters and search parameters, and
 * parses a JSON response into typed items.
 */
package com.calvodex.desktopcentral.Common.Interfaces;

import com.calvodex.desktopcentral.Common.FilterModel;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ApiCollection<T> {
    String getApiEndpoint();
    ArrayList<FilterModel> getFilters();
    ArrayList<String> getSearchParam();
    ArrayList<T> populateFromJson(JSONObject json);
}
