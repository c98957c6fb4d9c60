package com.calvodex.notificationlibrary.persistence;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored product notification: when it arrived, its module, the push's data as a JSON string,
 * and whether (and by which user) it has been read.
 */
@Entity(tableName = "notifications")
public class Notification {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public long time;

    public int moduleId;

    @NonNull
    public String data;

    public boolean read;

    public String userId;

    public Notification(long time, int moduleId, @NonNull String data) {
        this.time = time;
        this.moduleId = moduleId;
        this.data = data;
    }
}
