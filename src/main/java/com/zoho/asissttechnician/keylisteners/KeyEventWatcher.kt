package com.zoho.asissttechnician.keylisteners

import android.content.Context
import android.text.Editable
import android.text.TextWatcher

import androidx.lifecycle.MutableLiveData

import com.zoho.asissttechnician.model.KeyboardVariables
import com.zoho.asissttechnician.socket.AssistSocket
import com.zoho.asissttechnician.util.logAll

/**
 *
 * listener that forwards text changes of an edit field as key events over the socket
 *
 * @param keyEventLiveData posted with true whenever a character key event is sent
 */
class KeyEventWatcher(val context: Context?, var keyEventLiveData: MutableLiveData<Boolean>) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        logAll("OnTextChanged", s, start, before, count)
        // Takes everything from start to the end, not just count characters, so text after the
        // edit point is sent again; "abc" with start 1 sends 'b' then 'c'.
        val changedTxt = s?.subSequence(start, s.length)?.toString()
        // An empty tail, as when the last character is removed, is sent as one delete.
        if (changedTxt == "") {
            AssistSocket.sendKeyEventProtocol(KeycodeUtil.DELETE_KEY_HEX, 0, KeyboardVariables)
        } else {
            changedTxt?.forEach { char ->
                if(char != '\n'){
                    AssistSocket.sendKeyEventProtocol("",char.toInt(),KeyboardVariables)
                    keyEventLiveData.postValue(true)
                }else{
                    AssistSocket.sendKeyEventProtocol(KeycodeUtil.ENTER_KEY_HEX, 0, KeyboardVariables)
                }
            }
        }
    }
}
