/*
 * Copies text received from the remote side into the local clipboard, but only when the license
 * grants the CLIPBOARD_SHARING feature and the fragment is still attached to an activity.
 * Depending on an agent setting, the copy happens at once or only after the user confirms a
 * dialog.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import androidx.lifecycle.Observer
import com.zoho.asissttechnician.util.hasFeature
import com.zoho.assist.extensions.copyToClipBoard
import com.zoho.assist.extensions.showDialog
import com.zoho.assist.model.LicensePermissions
import com.zoho.assist.ui.streaming.R

internal class ClipboardObserver(private val fragment: StreamFragment, private val licensePermissions: LicensePermissions?) : Observer<String> {
    override fun onChanged(clipText: String?) {
        fragment.activity?.let  { activity ->
            if (licensePermissions?.hasFeature("CLIPBOARD_SHARING") == true)
                // Only a flag value of exactly 1 asks first; null settings or any other value copy
                // directly, and Cancel drops the text.
                if (fragment.viewModel.agentSettings?.confirmationNeededForClipboard == 1) {
                    activity.showDialog(
                        R.string.remote_support_dialog_copy_title,
                        R.string.remote_support_dialog_copy_confirmation,
                        true, { clipText?.copyToClipBoard(activity) }, {}, fragment.getString(R.string.common_ok), fragment.getString(R.string.common_cancel)
                    )
                } else {
                    clipText?.copyToClipBoard(activity)
                }
        }
    }
}
