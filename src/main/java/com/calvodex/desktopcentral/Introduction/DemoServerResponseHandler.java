/*
 * Callbacks DemoServerHelper fires when a demo sign-in attempt ends.
 */
package com.calvodex.desktopcentral.Introduction;

public interface DemoServerResponseHandler {
    void success();
    void failure();
}
