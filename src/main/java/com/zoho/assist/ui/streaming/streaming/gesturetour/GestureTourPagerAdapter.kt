/*
 * Supplies the pages of a swipeable gesture tour. Each of five positions maps to a GestureFragment
 * that receives two sets of a title, an explanation and a .json file name: one set for touch-pad
 * mode and one for track-pad mode. Titles and explanations are read from the application's string
 * resources each time a page is built, and the adapter keeps no page state of its own.
 */
package com.zoho.assist.ui.streaming.streaming.gesturetour

import android.app.Application

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.zoho.assist.ui.streaming.R

/**
 * Passes BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is resumed while
 * neighbouring pages stay started. The Application is kept only to read strings.
 */
class GestureTourPagerAdapter(
    fm: FragmentManager,
    val application: Application
) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * This is fixed at 5 and must match the branches of getItem. A higher count would add pages
     * from the else branch, which gets all six arguments empty.
     */
    override fun getCount(): Int {
        return 5
    }

    /**
     * FragmentPagerAdapter calls this only when it has no fragment for the position yet, so each
     * call builds a new fragment.
     */
    override fun getItem(pos: Int): Fragment {
        return when (pos) {
            // Arguments run touch-pad title, explanation and file, then track-pad title,
            // explanation and file. Every branch keeps this order.
            0 -> GestureFragment.newInstance(
                application.resources.getString(R.string.remote_support_gesture_touch_pad_left_click_title),
                application.resources.getString(R.string.remote_support_gesture_touch_pad_left_click_explanation),
                "touch_single_click.json",
                application.resources.getString(R.string.remote_support_gesture_track_pad_left_click_title),
                application.resources.getString(R.string.remote_support_gesture_track_pad_left_click_explanation),
                "track_single_click.json"
            )
            1 -> GestureFragment.newInstance(
                application.resources.getString(R.string.remote_support_gesture_touch_pad_right_click_title),
                application.resources.getString(R.string.remote_support_gesture_touch_pad_right_click_explanation),
                "touch_right_click.json",
                application.resources.getString(R.string.remote_support_gesture_track_pad_right_click_title),
                application.resources.getString(R.string.remote_support_gesture_track_pad_right_click_explanation),
                "track_right_click.json"
            )
            2 -> GestureFragment.newInstance(
                application.resources.getString(R.string.remote_support_gesture_touch_pad_scroll_title),
                application.resources.getString(R.string.remote_support_gesture_touch_pad_scroll_explanation),
                "touch_scroll.json",
                application.resources.getString(R.string.remote_support_gesture_track_pad_scroll_title),
                application.resources.getString(R.string.remote_support_gesture_track_pad_scroll_explanation),
                "track_scroll.json"
            )
            3 -> GestureFragment.newInstance(
                application.resources.getString(R.string.remote_support_gesture_touch_pad_drag_and_drop_title),
                application.resources.getString(R.string.remote_support_gesture_touch_pad_drag_and_drop_explanation),
                "touch_drag_and_drop.json",
                application.resources.getString(R.string.remote_support_gesture_track_pad_drag_and_drop_title),
                application.resources.getString(R.string.remote_support_gesture_track_pad_drag_and_drop_explanation),
                "track_drag_and_drop.json"
            )
            // The keyboard page passes the same three values for both modes, so it looks the same
            // whichever mode is chosen.
            4 -> GestureFragment.newInstance(
                application.resources.getString(R.string.remote_support_gesture_keyboard_gesture_title),
                application.resources.getString(R.string.remote_support_gestureTour_keyboard_explanation),
                "keyboard.json",
                application.resources.getString(R.string.remote_support_gesture_keyboard_gesture_title),
                application.resources.getString(R.string.remote_support_gestureTour_keyboard_explanation),
                "keyboard.json"
            )
            else -> GestureFragment.newInstance("", "", "", "", "", "")
        }
    }
}
