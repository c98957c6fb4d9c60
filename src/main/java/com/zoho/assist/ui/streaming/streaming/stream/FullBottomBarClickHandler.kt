/*
 * Routes a tapped bottom bar item to its action by comparing the item's itemId with MenuType
 * ordinals, so item ids must be built from those ordinals. Most branches open a dialog fragment on
 * the stream fragment's child fragment manager under a fixed tag. Screenshot and file transfer run
 * only inside askGDPRConfirmation's block. Tools and file transfer first go through the host
 * StreamActivity's requestControlBasedOnViewOnlyModeStatus. The gesture item swaps the viewModel's
 * input listeners and rewrites its own title, which stores the current mode.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import android.widget.Toast
import com.zoho.asissttechnician.util.logDebug
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorFragment
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.tools.ToolsListDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.SessionInfoDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.ViewListDialogFragment
import com.zoho.assist.ui.streaming.streaming.view.StreamActivity

class FullBottomBarClickHandler(private val streamFragment: StreamFragment) : (BottomBarItem) -> Unit {
    override fun invoke(item: BottomBarItem) {
        // The item title is logged before dispatch, so every tap is logged, including items whose
        // id matches no branch.
        logDebug(item.itemTitle, "MenuClicked")
        if (item.itemId == MenuType.VIEW.ordinal) {
            val viewListDialogFragment = ViewListDialogFragment.newInstance()
            viewListDialogFragment.show(streamFragment.childFragmentManager, "View")
        } else if (item.itemId == MenuType.KEYBOARD.ordinal) {
            // With a physical keyboard attached, a toast is shown and the on-screen keyboard is
            // not toggled.
            if (streamFragment.isKeyboardConnected()) {
                Toast.makeText(
                    streamFragment.requireActivity(),
                    R.string.remote_support_session_physicalKeyboardDetected,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                streamFragment.toggleKeyBoard()
            }
        } else if (item.itemId == MenuType.SESSION_INFO.ordinal) {
            val sessionInfoDialogFragment = SessionInfoDialogFragment.newInstance()
            sessionInfoDialogFragment.show(streamFragment.childFragmentManager, "SessionInfo")
        } else if (item.itemId == MenuType.SCREENSHOT.ordinal) {
            // Confirmation is requested only when agent settings exist and
            // confirmationNeededForScreenShot equals 1.
            streamFragment.askGDPRConfirmation(
                Feature.SCREEN_SHOT,
                streamFragment.viewModel.agentSettings != null && streamFragment.viewModel.agentSettings?.confirmationNeededForScreenShot == 1
            ) {
                streamFragment.takeScreenshot()
            }
        } else if (item.itemId == MenuType.CHAT.ordinal) {
            // A repeated tap while chat is open does nothing. Opening chat also resets the chat
            // icon to its no-notification version.
            if (!streamFragment.chatFragment.isAdded) {
                streamFragment.chatFragment.show(streamFragment.childFragmentManager, "Chat")

                streamFragment.viewDataBinding.bottomAppBar.menu?.findItem(MenuType.CHAT.ordinal)?.setIcon(
                    R.drawable.ic_chat_without_notification)
            }
        } else if (item.itemId == MenuType.SESSION.ordinal) {
            // The dialog gets a callback that takes a screenshot behind the same GDPR confirmation
            // as the screenshot item.
            val dialogFragment = SessionDialogFragment.newInstance {

                    streamFragment.askGDPRConfirmation(
                        Feature.SCREEN_SHOT,
                        streamFragment.viewModel.agentSettings != null && streamFragment.viewModel.agentSettings?.confirmationNeededForScreenShot == 1) {
                        streamFragment.takeScreenshot()
                    }

            }
            dialogFragment.show(streamFragment.childFragmentManager, "Session")
        } else if (item.itemId == MenuType.TOOLS.ordinal) {
            (streamFragment.activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                // Runs only if requestControlBasedOnViewOnlyModeStatus invokes this block; the
                // host activity is cast to StreamActivity, so any other host throws.
                val dialogFragment = ToolsListDialogFragment.newInstance()
                dialogFragment.show(streamFragment.childFragmentManager, "Tools")
            }
        } else if (item.itemId == MenuType.FILE_TRANSFER.ordinal) {
            (streamFragment.activity as StreamActivity).requestControlBasedOnViewOnlyModeStatus {
                // GDPR confirmation is asked only after the control request passes, and the dialog
                // opens only after confirmation.
                streamFragment.askGDPRConfirmation(
                    Feature.FILE_TRANSFER,
                    streamFragment.viewModel.agentSettings != null && streamFragment.viewModel.agentSettings?.confirmationNeededForFileTransfer == 1
                ) {
                    val fileTransferFragment = FileTransferFragment.newInstance()
                    fileTransferFragment.show(streamFragment.childFragmentManager, "FileTransfer")
                }
            }
        } else if (item.itemId == MenuType.MULTI_MONITOR.ordinal) {
            val dialogFragment = MultiMonitorFragment.newInstance()
            dialogFragment.show(streamFragment.childFragmentManager, "MultiMonitor")
        } else if (item.itemId == MenuType.LEAVE_SESSION.ordinal) {
            // Leaving the session goes through the activity's back handling rather than a separate
            // exit path.
            streamFragment.activity?.onBackPressed()
        } else if (item.itemId == MenuType.TOUCH_SCREEN_GESTURE.ordinal) {
            val binding = streamFragment.viewDataBinding
            // The title string is the mode flag. For example, with the touchPad title a tap
            // installs touch-screen listeners and sets the title to trackPad. The next tap then
            // installs track-pad listeners and sets it back to touchPad.
            if (item.itemTitle == streamFragment.getString(R.string.remote_support_gesture_touchPad)) {
                streamFragment.viewModel.initializeTouchScreenListeners(binding.localMousePointer, binding.remoteMousePointer)
                // The title is updated on the entry that getItemWithId finds in
                // streamFragment.items; if no entry has this id, nothing is renamed.
                binding.bottomAppBar.getItemWithId(streamFragment.items,MenuType.TOUCH_SCREEN_GESTURE.ordinal)?.itemTitle =
                    streamFragment.getString(R.string.remote_support_gesture_trackPad)
            } else {
                streamFragment.viewModel.initializeTrackPadListeners(binding.localMousePointer, binding.remoteMousePointer)
                binding.bottomAppBar.getItemWithId(streamFragment.items,MenuType.TOUCH_SCREEN_GESTURE.ordinal)?.itemTitle =
                    streamFragment.getString(R.string.remote_support_gesture_touchPad)
            }
        }
    }
}
