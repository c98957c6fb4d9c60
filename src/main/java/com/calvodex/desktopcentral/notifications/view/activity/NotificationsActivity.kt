/*
 * Lists stored notifications of the permitted modules through NotificationsViewModel and
 * NotificationsRecycler. observe() swaps in a larger query whenever count grows. Each delivered
 * list is kept in shown, so onStop knows which rows to mark read.
 */
package com.calvodex.desktopcentral.notifications.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.desktopcentral.Common.Framework.ErrorMessageBuilder
import com.calvodex.desktopcentral.notifications.utility.NotificationHelper
import com.calvodex.desktopcentralmsp.R
import com.calvodex.notificationlibrary.persistence.Notification
import org.json.JSONObject

/**
 * The stored product notifications of the modules the user may see, newest first, 200 at a time
 * (the list asks for the next 200 as its end comes near). Unread ones stand out while the screen
 * is shown and are marked read, for the signed-in user, when the user leaves it.
 */
class NotificationsActivity : AppCompatActivity(), NotificationRecyclerListener {

    private val pageSize = 200
    /**
     * The number of rows the current query asks for. It grows by pageSize with each
     * loadMoreNotifications: 200, then 400, then 600.
     */
    private var count = pageSize
    private lateinit var viewModel: NotificationsViewModel
    private lateinit var adapter: NotificationsRecycler
    /**
     * The live query being observed, held so that observe() can detach it before starting a larger
     * one.
     */
    private var notifications: LiveData<List<Notification>>? = null
    /**
     * The last list the query delivered, which onStop treats as seen.
     */
    private var shown: List<Notification> = emptyList()
    private val errorMessageBuilder = ErrorMessageBuilder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.dc_mobileapp_notifications_title)
        errorMessageBuilder.setDisplaySnackBarActivity(this)
        adapter = NotificationsRecycler(this)
        findViewById<RecyclerView>(R.id.notificationsRecycler).apply {
            layoutManager = LinearLayoutManager(this@NotificationsActivity)
            adapter = this@NotificationsActivity.adapter
        }
        // The provider returns the same view model after a rotation, but count starts again at 200
        // in the new activity.
        viewModel = ViewModelProvider(this).get(NotificationsViewModel::class.java)
        observe()
    }

    private fun observe() {
        // Without this, the older and shorter query would keep pushing its list to the adapter
        // alongside the new one.
        notifications?.removeObservers(this)
        notifications = viewModel.getNotifications(NotificationHelper.getValidModulesList(this), count).also {
            it.observe(this) { list ->
                shown = list
                findViewById<TextView>(R.id.noNotifications).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                adapter.setData(list)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        val userId = getSharedPreferences(getString(R.string.shared_preference_name), Context.MODE_PRIVATE)
            .getString(getString(R.string.user_name), "") ?: ""
        // Every unread row in the last delivered list counts as seen, including rows never
        // scrolled into view.
        shown.filter { !it.read }.forEach {
            // The module id is read from the JSON string held in the data's payload field. For
            // example, data {"payload":"{\"moduleId\":5}"} gives 5, and data without these fields
            // throws JSONException.
            val moduleId = JSONObject(JSONObject(it.data).getString("payload")).getInt("moduleId")
            NotificationHelper.markNotificationAsRead(this, userId, it.id, moduleId.toString(), it.time.toString())
        }
    }

    override fun onNotificationClicked(context: Context, intent: Intent) {
        NotificationHelper.onNotificationClicked(context, intent)
    }

    override fun loadMoreNotifications() {
        // The next query fetches the first count rows again, for example 400, not only the next
        // 200.
        count += pageSize
        observe()
    }

    override fun onItemRead(moduleKey: String, time: String) {
        // The first unread notification ever shown brings the hint that a tap opens it.
        NotificationHelper.showTapToRead(this, errorMessageBuilder)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
