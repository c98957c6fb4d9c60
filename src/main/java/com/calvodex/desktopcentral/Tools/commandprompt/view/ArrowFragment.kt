/*
 * Shows a row of up arrow, down arrow, Ctrl+C and run-as controls and passes each tap to a
 * callback the host sets. The user list starts as "Select" then "SYSTEM", with index 1 chosen.
 * Replacing the list rebuilds the toggle. Picking an entry in the dialog moves the old index into
 * previousSelectedUserIndex before onUserTogged reports the new name, and setPreviousSelectedUser
 * lets the host undo one pick. rootView is set only in onCreateView, so setupUserToggle does
 * nothing before the view exists.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.calvodex.desktopcentral.Common.CustomViews.CustomAlertDialog
import com.calvodex.desktopcentral.Common.CustomViews.DropDownAdapter
import com.calvodex.desktopcentral.Common.CustomViews.FilterDialog
import com.calvodex.desktopcentralmsp.R

class ArrowFragment : Fragment() {
    var onUpArrowClicked: (() -> Unit)? = null
    var onDownArrowClicked: (() -> Unit)? = null
    var onCtrlcClicked: (() -> Unit)? = null
    var onUserTogged: ((String) -> Unit)? = null
    /**
     * Both indexes start at 1, which is "SYSTEM" in the default list. Only one step of history is
     * kept, so a second undo in a row leaves the index where the first one put it.
     */
    private var previousSelectedUserIndex = 1
    private var currentSelectedUserIndex = 1
    var users = ArrayList<String>()
        set(value) {
            // The indexes are not reset here, so after a shorter list is set they can point past
            // its end; the range checks elsewhere cover that case.
            field = value
            setupUserToggle()
        }

    init {
        users.apply {
            add("Select")
            add("SYSTEM")
        }
    }

    fun setupUserToggle() {
        rootView?.findViewById<View>(R.id.userToggle)?.visibility = View.VISIBLE
        rootView?.findViewById<View>(R.id.userToggle)?.setOnClickListener {
            // Ignore taps while a command is still running
            if (activity?.findViewById<ProgressBar>(R.id.cmdPromptProgress)?.isShown == true) {
                return@setOnClickListener
            } else {
                context?.let { context ->
                    val adapter = users.toTypedArray().let { users ->
                        FilterDialog(
                                context,
                                R.layout.custom_spinner,
                                users

                        ).also { adapter ->
                            adapter.setDropDownViewResource(R.layout.custom_spinner)
                            // Preselects the current user only when the index is inside the list;
                            // -1 is skipped as well.
                            if (currentSelectedUserIndex != -1 && currentSelectedUserIndex < users.size) {
                                adapter.setSelection(currentSelectedUserIndex)
                            }
                        }
                    }
                    CustomAlertDialog(
                            context,
                            DropDownAdapter(adapter),
                            resources.getString(R.string.cmd_run_as),
                            { selectedIndex ->
                                previousSelectedUserIndex = currentSelectedUserIndex
                                // Example: with current at 1, picking 2 sets previous to 1 and
                                // current to 2, and onUserTogged receives users[2].
                                currentSelectedUserIndex = selectedIndex
                                this.onUserTogged?.invoke(this.users[currentSelectedUserIndex])
                            }
                    )
                }

            }
        }
    }

    fun setPreviousSelectedUser() {
        currentSelectedUserIndex = previousSelectedUserIndex
        onUserTogged?.invoke(users[currentSelectedUserIndex])
    }

    /**
     * Falls back to "SYSTEM" when the stored index is past the end of the list.
     */
    fun getSelectedUser() = if (currentSelectedUserIndex < users.size) users[currentSelectedUserIndex] else "SYSTEM"

    var rootView: View? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.cmd_arrow_fragment, container, false)
        rootView?.findViewById<View>(R.id.upArrow)?.setOnClickListener {
            onUpArrowClicked?.invoke()
        }
        rootView?.findViewById<View>(R.id.downArrow)?.setOnClickListener {
            onDownArrowClicked?.invoke()
        }
        rootView?.findViewById<View>(R.id.ctrlC)?.setOnClickListener {
            onCtrlcClicked?.invoke()
        }
        // Called here because rootView was still null on any earlier call, such as one made by the
        // users setter before the view was created.
        setupUserToggle()
        return rootView
    }
}
