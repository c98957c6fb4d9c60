package com.calvodex.notificationlibrary;

import java.util.Map;

/**
 * A pushed message as the app sees it: the data key/values of the push, without the push
 * service's own types.
 */
public class RemoteMessageWrapper {

    private final Map<String, String> data;

    public RemoteMessageWrapper(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
