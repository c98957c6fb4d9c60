/*
 * Exercises the stream screen's extra features through a running StreamActivity. Each test
 * launches a viewer with a fresh key from a newly started server whose base URL has been written
 * into ApiUtil.TECH_BASE_URL. Actions go through the bottom bar or the "more" sheet via
 * openFromMore. Results are checked on the views, toasts, dialogs and notifications Robolectric
 * records, or on what the server reports it received. The session works on background threads, so
 * checks poll with waitFor while the main looper is advanced; idle() only runs main-thread work
 * already due.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RemoteInput
import android.content.ClipData
import android.content.ContentValues
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.service.KillNotificationsService
import com.zoho.assist.ui.streaming.service.PictureInPictureHeadServiceImpl
import com.zoho.assist.ui.streaming.streaming.db.DeeplinkProvider
import com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourDialog
import com.zoho.assist.ui.streaming.streaming.options.BottomSheetDisplayFragment
import com.zoho.assist.ui.streaming.streaming.options.filetransfer.view.FileTransferFragment
import com.zoho.assist.ui.streaming.streaming.options.multimonitor.MultiMonitorFragment
import com.zoho.assist.ui.streaming.streaming.options.session.SessionDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.InviteDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.SessionInfoDialogFragment
import com.zoho.assist.ui.streaming.streaming.options.view.ViewListDialogFragment
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.app
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.find
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.launch
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.screenShown
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.tapText
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import standin.assist.AssistStandIn
import java.io.File
import java.io.RandomAccessFile
import java.nio.file.Files
import kotlin.random.Random

/**
 * The features of the stream screen's bottom bar and its "more" sheet, used as a user uses them
 * during a session with the remote-support stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StreamFeaturesTest {

    private lateinit var server: AssistStandIn

    @Before
    fun startServer() {
        server = AssistStandIn.start(0)
        // The app reads this static URL for its calls, so it must point at this test's server
        // before launch.
        ApiUtil.TECH_BASE_URL = server.baseUrl()
        // The static flag outlives an activity; it is reset so a session from an earlier test does
        // not count as connected.
        StreamActivity.sessionConnected = false
    }

    @After
    fun stopServer() {
        // The renderer is static and runs its own thread; stopping the thread and dropping the
        // reference keeps it from drawing into the next test's session.
        StreamFragment.renderer?.rendererThread?.setRunning(false)
        StreamFragment.renderer = null
        server.stop()
    }

    /**
     * Runs only main-looper tasks already due, without moving the clock forward, unlike waitFor,
     * which also lets time pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun chatBothWaysAndInTheBackgroundTheNotificationsReply() {
        val controller = launch(server.newKey())
        val fragment = screenShown(controller.get())
        // The bottom bar's menu items use MenuType ordinals as their ids, so CHAT.ordinal opens
        // the chat.
        fragment.viewDataBinding.bottomAppBar.menu.performIdentifierAction(MenuType.CHAT.ordinal, 0)
        idle()
        val chat = fragment.chatFragment.viewDataBinding
        // A whitespace-only message is sent first; the later check that the server's chat holds
        // exactly "technician: Hello" shows the blank line never went out.
        chat.chatEdittext.setText("   ")
        chat.chatSendButton.performClick()
        chat.chatEdittext.setText("Hello")
        chat.chatSendButton.performClick()
        assertFalse("sending leaves the keyboard hidden", shadowOf(app.getSystemService(InputMethodManager::class.java)).isSoftInputVisible)
        waitFor("the line at the computer") { server.chat().isNotEmpty() }
        assertEquals(listOf("technician: Hello"), server.chat())

        server.customerChat("Hi there")
        waitFor("the customer's line in the chat") { find(chat.root) { it is TextView && it.text.toString() == "Hi there" } != null }

        // Pausing and stopping the activity puts the app in the background, where the next
        // customer line must come as a notification instead of a chat row.
        controller.pause().stop()
        server.customerChat("Still there?")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitFor("the chat notification") { notifications.allNotifications.any { it.actions != null } }
        // The notification that has actions is taken as the chat one, and its first action as the
        // reply.
        val message = notifications.allNotifications.first { it.actions != null }
        val reply = message.actions[0]
        // Targeting API 31+, each pending intent says whether it is mutable; the reply's is, to take the text.
        assertTrue(shadowOf(message.contentIntent).isImmutable && shadowOf(reply.actionIntent).flags and PendingIntent.FLAG_MUTABLE != 0)
        // The reply is delivered as the system would: the text goes into a RemoteInput result
        // under KEY_TEXT_REPLY and the pending intent is sent with that intent filled in, which
        // only a mutable pending intent accepts.
        val answer = Intent()
        RemoteInput.addResultsToIntent(reply.remoteInputs, answer, Bundle().apply { putCharSequence("KEY_TEXT_REPLY", "Yes") })
        reply.actionIntent.send(app, 0, answer)
        waitFor("the reply at the computer") { server.chat().contains("technician: Yes") }
        // Replying clears every notification the manager holds.
        assertTrue(notifications.allNotifications.isEmpty())

        // The notifications go when the app's task is removed.
        server.customerChat("Bye")
        waitFor("the next notification") { notifications.allNotifications.isNotEmpty() }
        // The service is built from the intent the app last started, and onTaskRemoved is called
        // on it directly, as when the task is swiped away.
        Robolectric.buildService(KillNotificationsService::class.java, shadowOf(app).nextStartedService).create().get().onTaskRemoved(null)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /** Opens an item of the bottom bar's "more" sheet and returns the screen it shows under tag. */
    private fun openFromMore(fragment: StreamFragment, title: Int, tag: String): Fragment {
        // The first ImageButton found depth-first in the bottom bar is taken as the "more" button.
        find(fragment.viewDataBinding.bottomAppBar) { it is ImageButton }!!.performClick()
        idle()
        // The sheet is the child fragment tagged Navigation; its item is tapped by its visible
        // title.
        tapText(fragment.childFragmentManager.findFragmentByTag("Navigation")!!.requireView(), app.getString(title))
        // The !! fails the test if the tap added no fragment under tag.
        return fragment.childFragmentManager.findFragmentByTag(tag)!!
    }

    /**
     * Returns the file-transfer row whose subtree shows exactly text, or null; a partial name does
     * not match.
     */
    private fun row(list: View, text: String) =
        find(list) { it.id == R.id.file_transfer_item && find(it) { v -> v is TextView && v.text.toString() == text } != null }

    @Test
    fun filesSentWholeOneOverTheLimitOneCancelledAndOneReceivedAndOpened() {
        val activity = launch(server.newKey()).get()
        val fragment = screenShown(activity)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        var sheet = openFromMore(fragment, R.string.remote_support_menu_file_transfer, "FileTransfer") as FileTransferFragment
        // The seeded Random makes the 100 000 bytes repeatable, and they are later compared byte
        // for byte with what the server got.
        val notes = File(app.filesDir, "notes.txt").apply { writeBytes(Random(1).nextBytes(100_000)) }
        // setLength gives a 2147483649-byte file without writing its content; picked with
        // notes.txt, it must be turned down with the size-limit toast while notes.txt still goes.
        val huge = File(app.filesDir, "huge.bin").apply { RandomAccessFile(this, "rw").use { it.setLength(2147483649L) } }
        val big = File(app.filesDir, "big.bin").apply { writeBytes(ByteArray(4_000_000)) }
        // Plays the system picker: tapping send starts an activity for result, which the test
        // answers with RESULT_OK and a ClipData listing each file as a file URI, the first through
        // newRawUri and the rest as added items.
        fun pick(vararg files: File) {
            sheet.viewDataBinding.sendFileButton.performClick()
            idle()
            val picked = Intent().apply { clipData = ClipData.newRawUri("", Uri.fromFile(files[0])) }
            files.drop(1).forEach { picked.clipData!!.addItem(ClipData.Item(Uri.fromFile(it))) }
            shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, picked)
            idle()
        }

        pick(huge, notes)
        assertEquals(app.getString(R.string.remote_support_file_upload_size_limit_restriction), ShadowToast.getTextOfLatestToast())
        waitFor("the file at the computer") { server.receivedFiles().isNotEmpty() }
        // single() also fails if more than one file arrived, so the over-limit file must not have
        // been sent at all.
        assertArrayEquals(notes.readBytes(), Files.readAllBytes(server.receivedFiles().single()))
        assertEquals("notes.txt", server.receivedFiles().single().fileName.toString())

        pick(big)
        waitFor("the big file's row") { row(sheet.requireView(), "big.bin") != null }
        // The row's cancel action is tapped while the big file is listed; its row must then read
        // Cancelled.
        row(sheet.requireView(), "big.bin")!!.findViewById<View>(R.id.cancel_action).performClick()
        waitFor("the cancelled row") { find(row(sheet.requireView(), "big.bin")!!) { it is TextView && it.text.toString() == "Cancelled" } != null }

        // Receiving is started by the receive button before the server offers a file; the offer
        // shows a dialog whose positive button accepts it.
        sheet.viewDataBinding.receiveFileButton.performClick()
        idle()
        val offered = File(app.filesDir, "report.pdf").apply { writeBytes(Random(2).nextBytes(90_000)) }
        server.offerFile(offered.toPath())
        waitFor("the offer") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Looked up again by tag instead of reusing the earlier reference, so the rows read are
        // those of the fragment now shown.
        sheet = fragment.childFragmentManager.findFragmentByTag("FileTransfer") as FileTransferFragment
        waitFor("the received file") { row(sheet.requireView(), "report.pdf")?.findViewById<View>(R.id.file_transfer_open_file_button)?.visibility == View.VISIBLE }
        // The accepted file is expected in the received-files folder under external storage, with
        // the same bytes as the file offered.
        val received = File(Environment.getExternalStorageDirectory(), "ZohoAssist/Received Files/report.pdf")
        assertArrayEquals(offered.readBytes(), received.readBytes())
        row(sheet.requireView(), "report.pdf")!!.findViewById<View>(R.id.file_transfer_open_file_button).performClick()
        // Open must start an activity whose data is the saved file's file URI.
        assertEquals(Uri.fromFile(received), shadowOf(app).nextStartedActivity.data)
        // Receiving adds nothing to what the server got: it still holds only notes.txt.
        assertEquals(1, server.receivedFiles().size)

        // A file that can't be written at its place stops instead of finishing incomplete.
        File(received.parentFile, "blocked.bin").mkdirs()
        server.offerFile(File(app.filesDir, "blocked.bin").apply { writeBytes(ByteArray(90_000)) }.toPath())
        // The safe cast keeps each poll from throwing while the latest dialog is of another type.
        waitFor("the second offer") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The row for blocked.bin must end as Cancelled, the same state a user's cancel gives.
        waitFor("the stopped row") { row(sheet.requireView(), "blocked.bin")?.let { find(it) { v -> v is TextView && v.text.toString() == "Cancelled" } } != null }
    }

    @Test
    fun monitorSwitchViewQualityRemoteCursorAndTheDisplaySheet() {
        val fragment = screenShown(launch(server.newKey()).get())
        val monitors = openFromMore(fragment, R.string.remote_support_menu_monitors, "MultiMonitor")
        // The monitor list fills from the server's answer, so the test waits for the row labelled
        // 2 before counting exactly two items.
        waitFor("the monitors") { find(monitors.requireView()) { it is TextView && it.text.toString() == "2" } != null }
        assertEquals(2, (monitors as MultiMonitorFragment).adapter.itemCount)
        // The main thread stays busy a moment after the tap while the new screen comes.
        tapText(monitors.requireView(), "2", idle = false)
        // With idle = false the tap's main-thread work stays queued; this real-time pause and then
        // waitFor's 20 ms looper steps let it run while the new frame comes.
        Thread.sleep(400)
        // A frame 1280 wide with the expected pixel at (10, 10) marks the second monitor, and
        // server.monitor() must then report 2.
        waitFor("the second monitor's screen") {
            (StreamFragment.renderer!!.drawable as BitmapDrawable).bitmap.let { it.width == 1280 && it.getPixel(10, 10) == 0xFF2E7D32.toInt() }
        }
        assertEquals(2, server.monitor())

        val view = openFromMore(fragment, R.string.remote_support_menu_view, "View") as ViewListDialogFragment
        // Best speed must go out as FWD IMG_QUALITY SET 25_PERCENT and the checked cursor toggle
        // as FWD ENABLE_REMOTE_CURSOR 1; containsAll ignores order and any other commands.
        tapText(view.requireView(), app.getString(R.string.remote_support_view_bestSpeed))
        view.viewDataBinding.showHideRemoteCursorToggle.isChecked = true
        waitFor("the commands at the computer") {
            server.received().containsAll(listOf("FWD IMG_QUALITY SET 25_PERCENT", "FWD ENABLE_REMOTE_CURSOR 1"))
        }

        // The display sheet is shown directly rather than from the menu; the test only checks that
        // it reaches the resumed state.
        BottomSheetDisplayFragment().show(fragment.childFragmentManager, "Display")
        idle()
        assertTrue(fragment.childFragmentManager.findFragmentByTag("Display")!!.isResumed)
    }

    private fun sessionOptions(fragment: StreamFragment) =
        openFromMore(fragment, R.string.remote_support_menu_session, "Session") as SessionDialogFragment

    /**
     * Reads the titles of a newly opened session sheet, then dismisses it and idles so the next
     * openFromMore finds a fresh one; inside waitFor this opens and closes the sheet on every
     * poll.
     */
    private fun optionTitles(fragment: StreamFragment) =
        sessionOptions(fragment).let { sheet -> sheet.adapter!!.listItems.map { it.imageTitle }.also { sheet.dismiss(); idle() } }

    /**
     * Accepts the latest dialog and runs the main-thread work that follows.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun withoutALicenceTheFreeOptionsToolsAndSessionInfo() {
        val key = server.newKey()
        val fragment = screenShown(launch(key).get())
        val session = sessionOptions(fragment)
        // With no licence features the session sheet offers SEND_ALT_TAB and nothing else.
        assertEquals(listOf(SessionDialogFragment.SEND_ALT_TAB), session.adapter!!.listItems.map { it.imageTitle })
        tapText(session.requireView(), SessionDialogFragment.SEND_ALT_TAB)

        val tools = openFromMore(fragment, R.string.remote_support_menu_tools, "Tools")
        // Power Options must be absent from the tools; assertNull on find checks that no view
        // shows that text.
        assertNull(find(tools.requireView()) { it is TextView && it.text.toString() == "Power Options" })
        tapText(tools.requireView(), "Task Manager")
        waitFor("the keys and the tool at the computer") {
            // Alt+Tab is expected as FWD ALT_TAB and Task Manager as a QO quick-launch command.
            server.received().containsAll(listOf("FWD ALT_TAB", "FWD QUICK_LAUNCH QO QO_TASK_MANAGER"))
        }

        val info = (openFromMore(fragment, R.string.remote_support_menu_session_info, "SessionInfo") as SessionInfoDialogFragment).viewDataBinding
        // The key is shown in groups of three joined by dashes, so 123456789 becomes 123-456-789.
        assertEquals(key.chunked(3).joinToString("-"), info.infoDialogSessionKey.text.toString())
        assertEquals("REMOTE-PC", info.infoDialogCustomerName.text.toString())
        // Right after connecting the duration reads as 0 minutes.
        assertEquals(app.getString(R.string.remote_support_time_x_mins, 0), info.infoDialogDuration.text.toString())
    }

    @Test
    fun aLicenceShowsThePaidOptionsTheComputerAnswers() {
        // The features are set before launch, so the sheets are built with them from the start.
        server.setLicenseFeatures("SESSION_TRANSFER_OR_INVITE_TECHNICIAN", "SHARE_MY_SCREEN", "DISABLE_INPUT",
            "BLACKEN_SCREEN", "SERVICE_MODE", "SEND_CTRL_ALT_DEL", "POWER_OPTIONS")
        val fragment = screenShown(launch(server.newKey(), ConnectionMode.REMOTE_SUPPORT).get())
        SessionDialogFragment.run {
            // Both the order and the content of the list are asserted.
            assertEquals(listOf(INVITE_TECHNICIAN, SHARE_MY_SCREEN_OPTION, DISABLE_REMOTE_INPUT, BLANK_REMOTE_INPUT,
                RUN_AS_SERVICE_OPTION, SEND_CTRL_ALT_DELETE, SEND_ALT_TAB), optionTitles(fragment))
            // Ctrl+Alt+Del needs service mode first
            tapText(sessionOptions(fragment).requireView(), SEND_CTRL_ALT_DELETE)
            // confirm() accepts the dialog the first Ctrl+Alt+Del tap raises; the final check
            // expects FWD SERVICE_MODE among the commands.
            confirm()
            tapText(sessionOptions(fragment).requireView(), DISABLE_REMOTE_INPUT)
            tapText(sessionOptions(fragment).requireView(), BLANK_REMOTE_INPUT)
            // The titles only flip to ENABLE_REMOTE_INPUT and UNBLANK_REMOTE_INPUT once the
            // computer answers, so the poll reopens the sheet until both show.
            waitFor("the computer's answers") { optionTitles(fragment).containsAll(listOf(ENABLE_REMOTE_INPUT, UNBLANK_REMOTE_INPUT)) }
            // With service mode on, the run-as-service option is no longer offered.
            assertFalse(optionTitles(fragment).contains(RUN_AS_SERVICE_OPTION))
            tapText(sessionOptions(fragment).requireView(), SEND_CTRL_ALT_DELETE)

            tapText(sessionOptions(fragment).requireView(), SHARE_MY_SCREEN_OPTION)
            // Sharing my screen is confirmed, then the server sends the customer's role change,
            // whose question is confirmed too; the final check expects ACT ROLE_CHANGE INITIATED 1
            // and APPROVED.
            confirm()
            server.customerRoleChange()
            waitFor("the role-change question") { ShadowDialog.getLatestDialog()?.isShowing == true }
            confirm()

            tapText(sessionOptions(fragment).requireView(), INVITE_TECHNICIAN)
        }
        // The invite screen is found under the tag View, the same tag the view options use.
        val invite = (fragment.childFragmentManager.findFragmentByTag("View") as InviteDialogFragment).viewDataBinding
        invite.emailInput.setText("helper@")
        invite.chatSendButton.performClick()
        // An invalid address is turned down locally with the error text followed by the address,
        // so only the valid one reaches the server.
        assertEquals(app.getString(R.string.remote_support_common_error_invalid_emailids) + " helper@", ShadowToast.getTextOfLatestToast())
        invite.emailInput.setText("helper@example.com")
        invite.chatSendButton.performClick()
        waitFor("the invitation's answer") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.remote_support_invite_inviteSuccess) }

        val tools = openFromMore(fragment, R.string.remote_support_menu_tools, "Tools")
        tapText(tools.requireView(), "Lock Screen")
        confirm()
        waitFor("the commands at the computer") {
            server.received().containsAll(listOf("FWD SERVICE_MODE", "FWD CTRL_ALT_DEL", "ACT ROLE_CHANGE INITIATED 1",
                "ACT ROLE_CHANGE APPROVED", "ATT INVITE SEND TECHNICIAN helper@example.com", "FWD QUICK_LAUNCH PO PO_LOCK_USER"))
        }
        // Exactly one invitation went out, so the rejected address sent nothing.
        assertEquals(1, server.received().count { it.startsWith("ATT INVITE") })
    }

    /**
     * True when some TextView under root shows the string resource text exactly.
     */
    private fun shows(root: View, text: Int) = find(root) { it is TextView && it.text.toString() == app.getString(text) } != null

    @Test
    fun gestureTourPagesAndTheirSwitchOnceTheCustomerShares() {
        val fragment = screenShown(launch(server.newKey()).get())
        // The gesture tour opens only after the customer accepts sharing, so the test waits for it
        // to be resumed.
        server.customerAcceptsSharing()
        waitFor("the gesture tour") { fragment.childFragmentManager.findFragmentByTag("GestureTour")?.isResumed == true }
        val tour = fragment.childFragmentManager.findFragmentByTag("GestureTour") as GestureTourDialog
        val pages = tour.viewDataBinding.gestureViewpager
        // The pages start on the track-pad explanation; the switch must change both the
        // control-type label and the pages to touch pad.
        assertTrue(shows(pages, R.string.remote_support_gesture_track_pad_left_click_explanation))

        tour.viewDataBinding.switchControlType.performClick()
        idle()
        assertEquals(app.getString(R.string.remote_support_gesture_touchPad), tour.viewDataBinding.controlType.text.toString())
        assertTrue(shows(pages, R.string.remote_support_gesture_touch_pad_left_click_explanation))

        // Setting page index 4 jumps to the keyboard page, where the skip button reads Done and
        // closing removes the tour's fragment.
        pages.currentItem = 4
        idle()
        assertTrue(shows(pages, R.string.remote_support_gestureTour_keyboard_explanation))
        assertEquals(app.getString(R.string.remote_support_gesture_done), tour.viewDataBinding.skipGestureButton.text.toString())
        tour.viewDataBinding.skipGestureButton.performClick()
        idle()
        assertNull(fragment.childFragmentManager.findFragmentByTag("GestureTour"))
    }

    @Test
    fun theFloatingWindowTakesTheRendererAndReturnsToTheSession() {
        val controller = launch(server.newKey())
        val fragment = screenShown(controller.get())
        val renderer = StreamFragment.renderer!!
        // Overlay permission is granted before the activity leaves the foreground, so pausing and
        // stopping it starts PictureInPictureHeadServiceImpl.
        ShadowSettings.setCanDrawOverlays(true)
        controller.pause().stop()
        // The last service started is taken as the one the stop launched.
        val started = shadowOf(app).allStartedServices.last()
        assertEquals(PictureInPictureHeadServiceImpl::class.java.name, started.component!!.className)
        // The platform's rule for apps targeting API 34: a receiver says whether other apps may reach it.
        System.setProperty("robolectric.validateReceiverExportFlags", "true")
        try {
            // Creating the service moves the shared renderer into the floating view, checked below
            // by its parent's id being collapsed_pip_view.
            Robolectric.buildService(PictureInPictureHeadServiceImpl::class.java, started).create()
        } finally {
            // Cleared in finally so the property cannot leak into later tests even if creation
            // throws.
            System.clearProperty("robolectric.validateReceiverExportFlags")
        }
        assertEquals(R.id.collapsed_pip_view, (renderer.parent as View).id)

        val overlay = renderer.rootView.findViewById<View>(R.id.drag_overlay)
        val now = SystemClock.uptimeMillis()
        // A down and an up 50 ms apart at the same point make a tap on the drag overlay, which
        // must start StreamActivity again.
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        val back = shadowOf(app).nextStartedActivity
        assertEquals(StreamActivity::class.java.name, back.component!!.className)
        // The started intent goes back to the same controller, which restarts and resumes; the
        // renderer must then sit in the stream view again with the server still connected.
        controller.newIntent(back).restart().resume()
        idle()
        assertEquals(fragment.viewDataBinding.streamRenderView, renderer.parent)
        assertTrue(server.connected())
    }

    @Test
    fun deeplinkProviderStoresLinksAndReadsThemBack() {
        val link = ContentValues().apply {
            put(DeeplinkProvider.SESSION_KEY, "123456789")
            put(DeeplinkProvider.AGENT_ID, "1")
            put(DeeplinkProvider.REFERRER, "mail")
            put(DeeplinkProvider.TIMEDOUT, "false")
            put(DeeplinkProvider.TIMESTAMP, "1700000000")
            put(DeeplinkProvider.VIEWER_ID, "2")
            put(DeeplinkProvider.VIEWER_NAME, "Technician")
        }
        // The provider returns a URI whose last segment is the new row's id, expected to be 1 for
        // the first row.
        assertEquals("1", app.contentResolver.insert(DeeplinkProvider.CONTENT_URI, link)!!.lastPathSegment)
        // Querying by session key must find exactly the one inserted row with its viewer name.
        app.contentResolver.query(DeeplinkProvider.CONTENT_URI, null, "${DeeplinkProvider.SESSION_KEY} = ?", arrayOf("123456789"), null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals("Technician", it.getString(it.getColumnIndexOrThrow(DeeplinkProvider.VIEWER_NAME)))
            assertEquals(1, it.count)
        }
    }
}
