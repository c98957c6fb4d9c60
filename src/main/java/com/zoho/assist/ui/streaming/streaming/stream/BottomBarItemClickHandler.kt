/*
 * Routes taps on the stream screen's bottom bar to the matching action by comparing the item id
 * with MenuType ordinals. Most items open a dialog fragment in the stream fragment's child
 * fragment manager. File transfer opens only after a GDPR confirmation step, and leave-session
 * goes through the activity's back handling. Item ids that match no case are logged and otherwise
 * ignored.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import com.zoho.asissttechnician.util.logDebug
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.Feature
import com.zoho.assist.ui.streaming.model.menu.BottomBarItem
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.SessionInfoDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.ViewListDialogFragment

/**
 * Implements the function type itself, so an instance can be handed straight to anything expecting
 * a (BottomBarItem) -> Unit click callback.
 */
class BottomBarItemClickHandler(val streamFragment: StreamFragment) : (BottomBarItem) -> Unit {

    override fun invoke(it: BottomBarItem) {
        logDebug(it.itemTitle, "MenuClicked")

        // Menu item ids are the MenuType ordinals, so reordering that enum changes which branch
        // each item hits.
        when (it.itemId) {
            MenuType.VIEW.ordinal -> {
                ViewListDialogFragment.newInstance().show(
                    streamFragment.childFragmentManager,
                    "View"
                )
            }

            MenuType.SESSION_INFO.ordinal -> {
                SessionInfoDialogFragment.newInstance().show(
                    streamFragment.childFragmentManager,
                    "SessionInfo"
                )
            }

            MenuType.CHAT.ordinal -> {
                // Guards against showing the same chat fragment instance twice, which a repeated
                // tap would otherwise attempt while it is still attached.
                if (!streamFragment.chatFragment.isAdded) {
                    streamFragment.chatFragment.show(streamFragment.childFragmentManager, "Chat")
                    // Opening chat clears the unread indicator by swapping the bar icon back to
                    // the plain chat drawable.
                    streamFragment.viewDataBinding.bottomAppBar.menu.findItem(MenuType.CHAT.ordinal)
                        ?.setIcon(R.drawable.ic_chat_without_notification)
                }
            }

            MenuType.SESSION.ordinal -> {
                // Passes this handler into the session dialog's screenshot handler so that dialog
                // can call back into the same click routing.
                SessionDialogFragment.newInstance(SessionScreenshotHandler(this)).show(
                    streamFragment.childFragmentManager,
                    "Session"
                )
            }

            MenuType.FILE_TRANSFER.ordinal -> {
                streamFragment.askGDPRConfirmation(
                    Feature.FILE_TRANSFER,
                    streamFragment.viewModel.agentSettings?.confirmationNeededForFileTransfer == 1
                ) {
                    FileTransferFragment.newInstance().show(
                        streamFragment.childFragmentManager,
                        "FileTransfer"
                    )
                }
            }

            MenuType.LEAVE_SESSION.ordinal -> {
                // A null activity makes this a no-op.
                streamFragment.activity?.onBackPressed()
            }
        }
    }
}
