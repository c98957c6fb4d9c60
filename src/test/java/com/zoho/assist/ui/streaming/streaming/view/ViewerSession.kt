package com.zoho.assist.ui.streaming.streaming.view

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.zoho.asissttechnician.ConnectionMode
import com.zoho.assist.ui.streaming.R
import com.zoho.assist.ui.streaming.streaming.stream.StreamFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * The viewer started as the management app starts it (StreamScreenArgs(...).launch), for tests
 * against the remote-support stand-in; the screens the activity shows are added to shown.
 */
object ViewerSession {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun launch(key: String, mode: ConnectionMode = ConnectionMode.REMOTE_ACCESS, shown: MutableList<Fragment> = ArrayList()): ActivityController<StreamActivity> {
        StreamScreenArgs("Technician", "technician@example.com", key, mode).launch(app)
        val controller = Robolectric.buildActivity(StreamActivity::class.java, shadowOf(app).nextStartedActivity)
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                shown.add(f)
            }
        }, false)
        return controller.setup()
    }

    /** Waits until condition holds, while the main looper's clock keeps pace with real time. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Waits until the stream screen shows the remote screen, and returns it. */
    fun screenShown(activity: StreamActivity): StreamFragment {
        waitFor("the remote screen") {
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.stream_screen_container)
            fragment is StreamFragment && fragment.isResumed && StreamFragment.renderer?.drawable != null
        }
        return activity.supportFragmentManager.findFragmentById(R.id.stream_screen_container) as StreamFragment
    }

    /** Taps the view that shows text, or its nearest parent that takes clicks; then, unless told not to, runs what is due. */
    fun tapText(root: View, text: String, idle: Boolean = true) {
        var view: View? = find(root) { it is TextView && it.text.toString() == text }
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        assertTrue("no tappable \"$text\"", view != null)
        view!!.performClick()
        if (idle) shadowOf(Looper.getMainLooper()).idle()
    }

    fun find(root: View, match: (View) -> Boolean): View? {
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), match)?.let { return it }
        return null
    }
}
