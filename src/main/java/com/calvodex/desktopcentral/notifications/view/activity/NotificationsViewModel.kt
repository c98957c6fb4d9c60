/*
 * Exposes stored notifications as LiveData by passing a list of module ids, and optionally a
 * count, straight to a DAO taken from NotificationDatabase.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.calvodex.notificationlibrary.persistence.Notification
import com.calvodex.notificationlibrary.persistence.NotificationDao
import com.calvodex.notificationlibrary.persistence.NotificationDatabase

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Fetched once when the view model is built, so both query methods share this DAO.
     */
    private val notificationDao: NotificationDao = NotificationDatabase.getDatabase(application).notificationDao()

    fun getAllNotifications(validModules: List<Int>): LiveData<List<Notification>> {
        return notificationDao.getNotifications(validModules)
    }

    /**
     * Calls the DAO overload that also takes count; that overload decides how count shapes the
     * result.
     */
    fun getNotifications(validModules: List<Int>, count: Int): LiveData<List<Notification>> {
        return notificationDao.getNotifications(validModules, count)
    }
}
