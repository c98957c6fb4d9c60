/*
 * Keeps one Room database, in the file notifications.db, for the whole process.
 */
package com.calvodex.notificationlibrary.persistence;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's one notification store, opened on first use.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {

    private static volatile NotificationDatabase instance;

    public abstract NotificationDao notificationDao();

    public static NotificationDatabase getDatabase(Context context) {
        // The outer check skips the lock once the database exists. The inner check stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (NotificationDatabase.class) {
                if (instance == null) {
                    // The application context keeps the instance from holding on to an activity.
                    instance = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabase.class, "notifications.db").build();
                }
            }
        }
        return instance;
    }
}
