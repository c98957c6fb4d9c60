/*
 * Covers a remote session's lifecycle in StreamActivity: connecting, the first frame in the
 * renderer, input, leaving, the customer ending, the unlicensed time limit and an invalid key.
 * Each test launches through ViewerSession with a key from a fresh server and polls with waitFor,
 * since frames and commands move over the socket on other threads. The time-limit tests instead
 * move the main looper's clock forward by minutes. Static state is reset around each test: the
 * renderer thread stopped and cleared, sessionConnected set false, and TECH_BASE_URL pointed at
 * the new server.
 */
package com.zoho.assist.ui.streaming.streaming.view

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.streaming.connecting.StreamConnectingFragment
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.app
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.launch
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.screenShown
import com.zoho.assist.ui.streaming.streaming.view.ViewerSession.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.assist.AssistStandIn
import java.time.Duration

/**
 * A remote session in the viewer, started as the management app starts it
 * (StreamScreenArgs(...).launch), against the remote-support stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StreamSessionTest {

    private lateinit var server: AssistStandIn

    @Before
    fun startServer() {
        server = AssistStandIn.start(0)
        // Static URL the app reads for its calls, so it must point at this test's server before
        // launch.
        ApiUtil.TECH_BASE_URL = server.baseUrl()
        StreamActivity.sessionConnected = false
    }

    @After
    fun stopServer() {
        // Stops the static renderer's thread and drops it so it cannot draw into the next test.
        StreamFragment.renderer?.rendererThread?.setRunning(false)
        StreamFragment.renderer = null
        server.stop()
    }

    @Test
    fun connectingScreenThenTheRemoteScreenInTheRenderer() {
        // Collects each fragment whose view the activity creates, in order, so its first entry is
        // the first screen shown.
        val shown = ArrayList<Fragment>()
        val activity = launch(server.newKey(), shown = shown).get()

        val fragment = screenShown(activity)

        assertTrue(shown.first() is StreamConnectingFragment)

        val renderer = StreamFragment.renderer!!
        assertEquals(fragment.viewDataBinding.streamRenderView, renderer.parent)
        val bitmap = (renderer.drawable as BitmapDrawable).bitmap
        assertEquals(1024, bitmap.width)
        // Pixels at (10, 10) and at the centre (512, 384) of the 1024-wide frame are checked
        // against fixed colours.
        assertEquals(0xFF1565C0.toInt(), bitmap.getPixel(10, 10))
        assertEquals(0xFFFFFFFF.toInt(), bitmap.getPixel(512, 384))
        // The acknowledgement of the drawn screen reaches the server over the socket a moment later.
        waitFor("the screen acknowledged") { server.screenShown() }
    }

    @Test
    fun tapOnTheRendererAndSoftKeyboardReachTheComputer() {
        val activity = launch(server.newKey()).get()
        val fragment = screenShown(activity)
        val renderer = StreamFragment.renderer!!

        val down = SystemClock.uptimeMillis()
        renderer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        renderer.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        // Moves the main looper a second forward so tap handling delayed on it can run before the
        // click is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Matches a line that starts with M and whose fourth space-separated field is 16.
        waitFor("the click on the computer") { server.received().any { it.startsWith("M ") && it.split(" ")[3] == "16" } }

        fragment.viewDataBinding.bottomAppBar.menu.performIdentifierAction(MenuType.KEYBOARD.ordinal, 0)
        // The input connection is taken straight from the keyboard view, as a soft keyboard would
        // take it.
        val keyboard = fragment.viewDataBinding.keyboardInput.onCreateInputConnection(EditorInfo())
        keyboard.commitText("a", 1)
        waitFor("the typed key on the computer") { server.typed() == "a" }
        // Only what is new goes out, and each removed character is one delete.
        keyboard.commitText("bc", 1)
        keyboard.deleteSurroundingText(2, 0)
        keyboard.commitText("d", 1)
        // Traced: after a, bc sends b and c, deleting 2 before the cursor sends two deletes, and d
        // then leaves ad on the server.
        waitFor("the edits on the computer") { server.typed() == "ad" }
    }

    @Test
    fun backAsksToLeaveAndLeavingEndsTheSession() {
        val key = server.newKey()
        val activity = launch(key).get()
        screenShown(activity)

        // Back raises a dialog first; its positive button confirms leaving, after which the server
        // must mark this key ended and the activity must finish.
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor("the session to end") { server.sessionEnded(key) }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theCustomerEndingTheSessionShowsTheyLeft() {
        val fragment = screenShown(launch(server.newKey()).get())

        server.endSession()

        // The waiting state turning visible marks the end; its text must be the agent-down message
        // and the render view must be gone.
        waitFor("the customer's leaving") { fragment.viewDataBinding.waitingState.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.remote_support_session_toast_agentDown), fragment.viewDataBinding.text.text.toString())
        assertEquals(View.GONE, fragment.viewDataBinding.streamRenderView.visibility)
    }

    @Test
    fun unlicensedSessionEndsAfterFiveMinutes() {
        val activity = launch(server.newKey()).get()
        screenShown(activity)

        // Five minutes of looper time with no licence feature must raise the timeout dialog; its
        // negative button closes the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.remote_support_common_timeOut),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor("the session to close") { !server.connected() }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun licensedSessionOutlastsFiveMinutes() {
        // With this feature the time limit does not apply, so six minutes later the session is
        // still connected.
        server.setLicenseFeatures("MOBILE_APPS_IOS_ANDROID_VIEWER")
        val activity = launch(server.newKey()).get()
        screenShown(activity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))

        assertTrue(server.connected())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun invalidKeyShowsItsMessageAndCloses() {
        // A fixed key not issued by newKey, expected to be refused.
        val activity = launch("123456789").get()

        waitFor("the screen to close") { activity.isFinishing }
        // The toast is awaited separately, since it may appear only after finishing has begun.
        waitFor("the message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.remote_support_session_error_invalidKey), ShadowToast.getTextOfLatestToast())
    }
}
