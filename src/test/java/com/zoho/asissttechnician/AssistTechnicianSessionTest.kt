package com.zoho.asissttechnician

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.zoho.asissttechnician.AssistTechnician.APICallback
import com.zoho.asissttechnician.drawing.ScreenShareRenderer
import com.zoho.asissttechnician.model.AssistFile
import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.model.ParticipantDetails
import com.zoho.asissttechnician.model.SuccessParams
import com.zoho.asissttechnician.model.UserConcern
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.touchlisteners.CustomOnGestureListener
import com.zoho.asissttechnician.touchlisteners.TouchScreenListener
import com.zoho.assist.network.model.Error
import com.zoho.assist.network.remote.ApiUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.assist.AssistStandIn
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Remote-support sessions through AssistTechnician, driven as StreamScreenViewModel.startAssistSession
 * drives it (same calls, same callbacks), against the stand-in server on a free loopback port. The
 * server runs per test: its computer keeps the monitor and pointer a test leaves.
 */
@RunWith(RobolectricTestRunner::class)
class AssistTechnicianSessionTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val viewer = Viewer()
    private lateinit var server: AssistStandIn
    private lateinit var technician: AssistTechnician

    @Before
    fun startServer() {
        server = AssistStandIn.start(0)
        ApiUtil.TECH_BASE_URL = server.baseUrl()
    }

    @After
    fun stopSessionAndServer() {
        viewer.rendererThreads.forEach { it.setRunning(false) }
        AssistSocket.closeSocket()
        server.stop()
    }

    @Test
    fun validKeyConnectsAndTheFirstScreenLandsInTheRendererBitmap() {
        val key = connect()

        assertTrue(viewer.validation.any { it.first == APICallback.API_SUCCESS })
        assertTrue(server.received().containsAll(listOf("KEY $key", "DISPLAY_NAME Technician")))
        val bitmap = viewer.renderer!!.getBitmap()
        assertEquals(1024 to 768, bitmap.width to bitmap.height)
        // the first monitor's colour, and the pointer's white square at its centre
        assertEquals(0xFF1565C0.toInt(), bitmap.getPixel(10, 10))
        assertEquals(Color.WHITE, bitmap.getPixel(512, 384))
        waitFor("the image acknowledged") { server.screenShown() }
    }

    @Test
    fun unknownKeyIsRefusedWithItsStatus() {
        startAssistSession("123456789")

        waitFor("the key check's answer") { viewer.validation.any { it.first == APICallback.API_ERROR } }
        assertEquals(listOf(APICallback.API_START, APICallback.API_END, APICallback.API_ERROR), viewer.validation.map { it.first })
        assertEquals("4004", (viewer.validation.last().second as Error).code)
    }

    @Test
    fun tapAndTypedKeyArriveAtTheServerAsMouseAndKeyLines() {
        connect()
        // as StreamScreenViewModel.initializeTouchScreenListeners, then a tap on the renderer
        technician.initializeTouchListeners(ImageView(context), null, TouchScreenListener())
        val time = SystemClock.uptimeMillis()
        viewer.renderer!!.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200f, 100f, 0))
        viewer.renderer!!.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 200f, 100f, 0))
        // the A key pressed and released, as StreamActivity's onKeyDown / onKeyUp send it
        technician.sendKeyDownEventProtocol(asciiValue = 'A'.code, keyboardVariables = KeyboardVariables)
        technician.sendKeyUpEventProtocol(asciiValue = 'A'.code, keyboardVariables = KeyboardVariables)

        waitFor("the tap") { server.pointer() == java.awt.Point(200, 100) }
        assertTrue(server.received().containsAll(listOf(
            "M 200 100 16 123 1 0", "M 200 100 0 123 0 0", "K 0x41 97 D 123 0 0", "K 0x41 97 U 123 0 0"
        )))
        assertEquals("a", server.typed())
    }

    @Test
    fun chatGoesBothWays() {
        connect()
        technician.sendChatMessage("Hello, can you see my pointer?")
        server.customerChat("Yes, go ahead")

        waitFor("both chat lines") { viewer.chat.isNotEmpty() && server.chat().size == 2 }
        assertTrue(server.chat().contains("technician: Hello, can you see my pointer?"))
        assertEquals(listOf("REMOTE-PC: Yes, go ahead"), viewer.chat)
    }

    @Test
    fun sentFileArrivesWhole() {
        connect()
        val file = File(context.cacheDir, "report.txt").apply { writeBytes(fourParts()) }
        technician.sendFiles(arrayListOf(AssistFile(file.name, file.length(), Uri.fromFile(file))))

        waitFor("the file sent") { viewer.sent != null }
        assertArrayEquals(file.readBytes(), Files.readAllBytes(server.receivedFiles().single()))
    }

    @Test
    fun offeredFileIsReceived() {
        connect()
        technician.receiveFiles(viewer.clientId!!)
        val offered = Files.write(Files.createTempDirectory("customer").resolve("notes.txt"), fourParts())
        server.offerFile(offered)

        waitFor("the offer") { viewer.offered != null }
        technician.acknowledgeFileReceive(viewer.offered!!)
        waitFor("the file received") { viewer.received != null }
        assertArrayEquals(Files.readAllBytes(offered), File(technician.fileStoragePath + "notes.txt").readBytes())
    }

    @Test
    fun monitorSwitchChangesTheImageSize() {
        connect()
        technician.switchMonitorWithIndex(2)
        // a tile that comes before RES is handled is lost: once it is, the screen is asked again
        waitFor("the second monitor's size") { viewer.renderer!!.getBitmap().width == 1280 && server.screenShown() }
        server.refreshScreen()

        val shown = { (viewer.renderer!!.drawable as BitmapDrawable).bitmap }
        waitFor("the second monitor's image") { shown().getPixel(10, 10) == 0xFF2E7D32.toInt() }
        assertEquals(1280 to 720, shown().width to shown().height)
        assertEquals(1, viewer.monitorIndex)
    }

    @Test
    fun leavingEndsTheSessionOnBothSides() {
        val key = connect()
        technician.leaveSession()

        // the socket is closed 5 s after the leave line
        waitFor("the session's end") { server.sessionEnded(key) && AssistSocket.socket?.isOpen == false }
        assertTrue(server.received().contains("ATT STOP ALL"))
        assertFalse(server.connected())
    }

    /** The calls of StreamScreenViewModel.startAssistSession, in its order. */
    private fun startAssistSession(key: String) {
        technician = AssistTechnician(ApiUtil.TECH_BASE_URL, key, ConnectionMode.REMOTE_SUPPORT, null, null)
        technician.setCallbacks(viewer)
        technician.user = User("Technician", "technician@example.com")
        technician.addSessionCallback(viewer)
        technician.addFileTransferCallback(viewer)
        technician.addToolsCallback(viewer)
        technician.setLeaveSessionCallback(viewer)
        technician.startSession(context)
        technician.addRemoteSessionCallback(viewer)
        technician.addMobileAgentCallback(viewer)
        technician.addUserConcernCallback(viewer)
        technician.addClipBoardCallback(viewer)
        technician.addRoleChangeCallback(viewer)
        technician.addMotionEventListener(viewer)
    }

    /** A session with a new key, once its first screen is shown; returns the key. */
    private fun connect(): String = server.newKey().also {
        startAssistSession(it)
        waitFor("the first screen") { viewer.renderer?.drawable != null }
    }

    /** Runs the main looper (its clock 5 times faster than the wall clock) until the condition holds, for 10 s at most. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("no $what within 10 s", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** 130000 bytes: four parts of at most 40000, each part's text starting at another letter. */
    private fun fourParts() = ByteArray(130_000) { ('a' + it % 26).code.toByte() }

    /** What the view model keeps of the SDK's callbacks. */
    private class Viewer : AssistCallbacks, SessionCallback, FileTransferCallback, ToolsCallback,
        LeaveSessionCallback, RemoteSessionCallback, MobileAgentCallback, UserConcernCallback,
        ClipboardCallback, RoleChangeCallback, MotionEventListener {
        val validation = CopyOnWriteArrayList<Pair<APICallback?, Any?>>()
        val rendererThreads = CopyOnWriteArrayList<ScreenShareRenderer.RendererThread>()
        val chat = CopyOnWriteArrayList<String>()
        @Volatile var clientId: String? = null
        @Volatile var renderer: ScreenShareRenderer? = null
        @Volatile var monitorIndex = -1
        @Volatile var offered: ArrayList<AssistFile>? = null
        @Volatile var sent: AssistFile? = null
        @Volatile var received: AssistFile? = null

        override fun onApiCallBegin() {}
        override fun onValidationCallback(caller: APICallback?, data: Any?, message: String?) {
            validation += caller to data
        }
        override fun onSuccessResponse(successParams: SuccessParams) {
            clientId = successParams.clientId
        }
        // each RES gives the renderer a new drawing thread
        override fun onScreenShareView(renderView: ScreenShareRenderer) {
            rendererThreads += renderView.rendererThread
            renderer = renderView
        }
        override fun onChatMessageReceived(participantDetails: ParticipantDetails, message: String, timestamp: Long) {
            chat += "${participantDetails.participantName}: $message"
        }
        override fun onCurrentMonitorIndex(currentMonitorIndex: Int) {
            monitorIndex = currentMonitorIndex
        }
        override fun onFileReceiveRequestReceived(filesList: ArrayList<AssistFile>) {
            offered = filesList
        }
        override fun onFileSent(assistFile: AssistFile) {
            sent = assistFile
        }
        override fun onFileReceived(assistFile: AssistFile) {
            received = assistFile
        }
        override fun onResponse(response: String) {}
        override fun onSessionExpired() {}
        override fun onSessionTimeOut() {}
        override fun onDisconnected() {}
        override fun onConnectError(exception: String) {}
        override fun onDisableRemoteInput(responseCode: Int, response: String) {}
        override fun onEnableRemoteInput(responseCode: Int, response: String) {}
        override fun onBlankScreen(responseCode: Int, response: String) {}
        override fun onUnBlankScreen(responseCode: Int, response: String) {}
        override fun onInviteResponse(responseCode: Int, response: String) {}
        override fun onAllow(userConcern: UserConcern) {}
        override fun onDeny(userConcern: UserConcern) {}
        override fun onClipboardCopy(copiedText: String) {}
        override fun onRoleChangeResponse(success: Boolean) {}
        override fun onRoleChangeRequest(success: Boolean) {}
        override fun onTap(coordinates: PointF, pointerCount: Int) {}
        override fun onDoubleTap(coordinates: PointF) {}
        override fun onSingleFingerScroll(coordinates: PointF) {}
        override fun onTwoFingerScroll(scrollValue: Int) {}
        override fun onLongPress(coord: PointF, state: CustomOnGestureListener.LongPressState) {}
        override fun onTwoFingerTap(coordinates: PointF) {}
        override fun onThreeFingerTap(event: MotionEvent) {}
    }
}
