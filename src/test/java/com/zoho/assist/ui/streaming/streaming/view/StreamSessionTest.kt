package com.zoho.assist.ui.streaming.streaming.view

import android.app.Application
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.network.remote.ApiUtil
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.model.menu.MenuType
import com.zoho.assist.ui.streaming.streaming.connecting.StreamConnectingFragment
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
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
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun startServer() {
        server = AssistStandIn.start(0)
        ApiUtil.TECH_BASE_URL = server.baseUrl()
        StreamActivity.sessionConnected = false
    }

    @After
    fun stopServer() {
        StreamFragment.renderer?.rendererThread?.setRunning(false)
        StreamFragment.renderer = null
        server.stop()
    }

    /**
     * Starts the viewer as the management app does; the screens the activity shows are added to
     * shown as their views are created.
     */
    private fun launch(key: String, shown: MutableList<Fragment> = ArrayList()): StreamActivity {
        StreamScreenArgs("Technician", "technician@example.com", key, ConnectionMode.REMOTE_ACCESS).launch(app)
        val controller = Robolectric.buildActivity(StreamActivity::class.java, shadowOf(app).nextStartedActivity)
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                shown.add(f)
            }
        }, false)
        return controller.setup().get()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun screenShown(activity: StreamActivity): StreamFragment {
        waitFor("the remote screen") {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.stream_screen_container)
            fragment is StreamFragment && fragment.isResumed && StreamFragment.renderer?.drawable != null
        }
        return activity.supportFragmentManager.findFragmentById(R.id.stream_screen_container) as StreamFragment
    }

    @Test
    fun connectingScreenThenTheRemoteScreenInTheRenderer() {
        val shown = ArrayList<Fragment>()
        val activity = launch(server.newKey(), shown)

        val fragment = screenShown(activity)

        assertTrue(shown.first() is StreamConnectingFragment)

        val renderer = StreamFragment.renderer!!
        assertEquals(fragment.viewDataBinding.streamRenderView, renderer.parent)
        val bitmap = (renderer.drawable as BitmapDrawable).bitmap
        assertEquals(1024, bitmap.width)
        assertEquals(0xFF1565C0.toInt(), bitmap.getPixel(10, 10))
        assertEquals(0xFFFFFFFF.toInt(), bitmap.getPixel(512, 384))
        assertTrue(server.screenShown())
    }

    @Test
    fun tapOnTheRendererAndSoftKeyboardReachTheComputer() {
        val activity = launch(server.newKey())
        val fragment = screenShown(activity)
        val renderer = StreamFragment.renderer!!

        val down = SystemClock.uptimeMillis()
        renderer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        renderer.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100f, 100f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor("the click on the computer") { server.received().any { it.startsWith("M ") && it.split(" ")[3] == "16" } }

        fragment.viewDataBinding.bottomAppBar.menu.performIdentifierAction(MenuType.KEYBOARD.ordinal, 0)
        fragment.viewDataBinding.keyboardInput.onCreateInputConnection(EditorInfo()).commitText("a", 1)
        waitFor("the typed key on the computer") { server.typed() == "a" }
    }

    @Test
    fun backAsksToLeaveAndLeavingEndsTheSession() {
        val key = server.newKey()
        val activity = launch(key)
        screenShown(activity)

        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor("the session to end") { server.sessionEnded(key) }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun unlicensedSessionEndsAfterFiveMinutes() {
        val activity = launch(server.newKey())
        screenShown(activity)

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
        server.setLicenseFeatures("MOBILE_APPS_IOS_ANDROID_VIEWER")
        val activity = launch(server.newKey())
        screenShown(activity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6))

        assertTrue(server.connected())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun invalidKeyShowsItsMessageAndCloses() {
        val activity = launch("123456789")

        waitFor("the screen to close") { activity.isFinishing }
        waitFor("the message") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.remote_support_session_error_invalidKey), ShadowToast.getTextOfLatestToast())
    }
}
