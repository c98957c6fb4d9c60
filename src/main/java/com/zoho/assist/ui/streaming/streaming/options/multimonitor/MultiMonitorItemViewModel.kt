/*
 * Exposes one monitor's label and its selected or plain background, and forwards taps on its row
 * to a listener.
 */
package com.zoho.assist.ui.streaming.streaming.options.multimonitor

import android.app.Application
import android.util.Log
import android.view.View
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.Monitor
import com.zoho.base.BaseViewModel

class MultiMonitorItemViewModel(private val monitor: Monitor, application: Application): BaseViewModel(application) {

    companion object{
        /**
         * Shared by every item, so one write changes the highlight of all rows once they rebind.
         */
        var currentMonitor = 1 //default
    }

    val monitorIndex
        get() = monitor.index.toString()

    /**
     * With currentMonitor 2, only the row whose index is 2 gets the selected image.
     */
    val backgroundDrawable
    get() = R.drawable.monitor_image_selected.takeIf {
        currentMonitor == monitor.index
    }?:R.drawable.monitor_image

    fun onItemClicked(view: View){
        Log.d("Clicked", monitor.index.toString())
        clickListener?.invoke(monitor)
    }

    var clickListener : ((Monitor)->Unit)? = null
}
