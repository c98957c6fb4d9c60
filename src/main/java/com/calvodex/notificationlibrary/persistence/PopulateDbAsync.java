/*
 * Queues one insert of a Notification on an AsyncTask worker thread.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Stores one notification off the main thread.
 */
public class PopulateDbAsync extends AsyncTask<Void, Void, Void> {

    private final NotificationDao dao;
    private final Notification notification;

    public PopulateDbAsync(Context context, Notification notification) {
        // The DAO is fetched on the calling thread; only the insert runs in the background.
        this.dao = NotificationDatabase.getDatabase(context).notificationDao();
        this.notification = notification;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Room assigns the id here, because 0 counts as unset when autoGenerate is on.
        dao.insert(notification);
        return null;
    }
}
