package com.calvodex.desktopcentral.Common.Interfaces;

/**
 * Runs the search once SearchLayout has put the search text into the request parameters.
 */
public interface SearchDelegate {
    void doSearchFunction();
}
