/*
 * Builds and shows a list dialog with a custom header as soon as this view is constructed, so
 * creating an instance is enough to open it.
 */
package com.calvodex.desktopcentral.Common.CustomViews

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.calvodex.desktopcentralmsp.R

class CustomAlertDialog(context: Context, adapter: DropDownAdapter, title: String,
                        callback: (which: Int) -> Unit) : View(context) {
    init {
        val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        val dialogHeader: View = View.inflate(context, R.layout.spinner_header, null)
        dialogHeader.findViewById<TextView>(butterknife.R.id.title).text = title
        alertDialogBuilder.setCustomTitle(dialogHeader)
        // The tapped row's adapter position is passed to the callback.
        alertDialogBuilder.setAdapter(adapter) { _, which -> callback(which) }.show()
    }
}
