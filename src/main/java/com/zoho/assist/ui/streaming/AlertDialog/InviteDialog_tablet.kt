package com.zoho.assist.ui.streaming.AlertDialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialog
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment

/**
 * The invite form on tablets: the phone's invite sheet, shown as a dialog in the middle of the
 * screen.
 */
class InviteDialog_tablet : InviteDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AppCompatDialog(requireContext())

    companion object {
        fun newInstance(key: String?, listener: ((String) -> Unit)?, type: String): InviteDialog_tablet {
            sessionKey = key
            clickListener = listener
            InviteDialogFragment.type = type
            return InviteDialog_tablet()
        }
    }
}
