package com.zoho.zanalytics;

/**
 * Stand-in for the analytics SDK's event type: every event constant reports its numeric id.
 */
public interface ZAEventProtocol {
    long getValue();
}
