/*
 * Room query and write methods for the notifications table. Both reads return LiveData that
 * re-runs when the table changes.
 */
package com.calvodex.notificationlibrary.persistence;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Stored notifications of the given modules, newest first.
 */
@Dao
public interface NotificationDao {

    @Insert
    void insert(Notification notification);

    @Query("SELECT * FROM notifications WHERE moduleId IN (:validModules) ORDER BY time DESC")
    LiveData<List<Notification>> getNotifications(List<Integer> validModules);

    /**
     * Rows come newest first, so a count of 200 yields the 200 latest rows.
     */
    @Query("SELECT * FROM notifications WHERE moduleId IN (:validModules) ORDER BY time DESC LIMIT :count")
    LiveData<List<Notification>> getNotifications(List<Integer> validModules, int count);

    /**
     * An id with no matching row changes nothing.
     */
    @Query("UPDATE notifications SET read = 1, userId = :userId WHERE id = :notificationId")
    void markAsRead(int notificationId, String userId);
}
