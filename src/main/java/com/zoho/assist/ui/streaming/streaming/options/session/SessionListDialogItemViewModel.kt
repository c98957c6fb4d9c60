/*
 * Exposes one session option's icon, title and a fixed gray tint to the row layout, and passes row
 * clicks to an optional callback.
 */
package com.zoho.assist.ui.streaming.streaming.options.session

import android.app.Application
import android.graphics.Color
import android.view.View
import com.zoho.base.BaseViewModel

class SessionListDialogItemViewModel(application: Application, val item: SessionDialogFragment.SessionOptionItem) :
    BaseViewModel(application) {

    var clickListener: ((SessionDialogFragment.SessionOptionItem) -> Unit)? = null

    val itemIcon: Int
        get() = item.imageRes
    val itemTitle: String
        get() = item.imageTitle
    val colorFilter: Int
        get() = Color.parseColor("#4A4A4A")

    fun onItemClicked(view: View) {
        // Does nothing while no callback is set.
        clickListener?.let { it(item) }
    }
}
