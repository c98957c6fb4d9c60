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
        // Only the count characters that replaced the before characters at start are new.
        val changedTxt = s?.subSequence(start, start + count)?.toString()
        // The replaced characters go first, one delete each.
        repeat(before) {
            AssistSocket.sendKeyEventProtocol(KeycodeUtil.DELETE_KEY_HEX, 0, KeyboardVariables)
        }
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
