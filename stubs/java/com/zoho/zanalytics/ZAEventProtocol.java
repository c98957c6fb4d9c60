package com.zoho.zanalytics;

/**
 * Stand-in for the analytics SDK's event type: an event reports its numeric id.
 */
public interface ZAEventProtocol {
    long getValue();
}
