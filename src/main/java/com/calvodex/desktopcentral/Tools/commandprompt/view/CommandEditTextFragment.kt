/*
 * Wraps the command input field and reports to the host through two callbacks. onCommandEntered
 * gets the full text when Enter is pressed, and the field is then cleared. onCommandTextEntered
 * gets the current text after every edit.
 */
package com.calvodex.desktopcentral.Tools.commandprompt.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.calvodex.desktopcentralmsp.R

class CommandEditTextFragment : Fragment() {
    var onCommandEntered: ((String) -> Unit)? = null
    var onCommandTextEntered: ((String) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.cmd_edittext_fragment, container, false)
        rootView.findViewById<EditText>(R.id.commandInput).setOnKeyListener { view, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    // Blank input is ignored, so Enter on an empty field sends nothing.
                    if (rootView.findViewById<EditText>(R.id.commandInput).text.isNotEmpty()) {
                        onCommandEntered?.invoke(rootView.findViewById<EditText>(R.id.commandInput).text.toString())
                        // Clearing the field also fires the text watcher, so onCommandTextEntered
                        // then receives an empty string.
                        rootView.findViewById<EditText>(R.id.commandInput).setText("")
                    }
                }
                // Enter is consumed on both key down and key up, so the field never gets a
                // newline; every other key is passed on by returning false.
                return@setOnKeyListener true
            } else {
                return@setOnKeyListener false
            }
        }

        rootView.findViewById<EditText>(R.id.commandInput).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null sequence is reported as an empty string.
                onCommandTextEntered?.invoke(s?.toString() ?: "")
            }

        })
        return rootView
    }
}
