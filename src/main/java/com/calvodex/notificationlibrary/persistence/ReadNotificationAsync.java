/*
 * Runs one markAsRead update on an AsyncTask worker thread, so this class never touches the
 * database on the main thread.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Marks one stored notification as read by the given user, off the main thread.
 */
public class ReadNotificationAsync extends AsyncTask<Void, Void, Void> {

    private final NotificationDao dao;
    private final int notificationId;
    private final String userId;

    public ReadNotificationAsync(Context context, int notificationId, String userId) {
        this.dao = NotificationDatabase.getDatabase(context).notificationDao();
        this.notificationId = notificationId;
        this.userId = userId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Sets read and stores userId on the row with this id; an id with no row updates nothing.
        dao.markAsRead(notificationId, userId);
        return null;
    }
}
