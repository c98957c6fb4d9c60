package com.zoho.applock;

/**
 * Stand-in for the app-lock library's settings look (see AppLock): rows with separator lines, or
 * plain rows.
 */
public enum SettingsViewType {
    LineSeparated, Plain
}
