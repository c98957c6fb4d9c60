package com.zoho.assist.listenerImplementations;

import android.text.Editable;
import android.text.TextWatcher;

import com.zoho.assist.activities.MainActivity;
import com.zoho.assist.listeners.DeleteAndEnterKeyListener;
import com.zoho.asissttechnician.assistutils.GenerateProtocols;

/**
 * Types on the remote computer what is typed into the viewer's hidden input field: each new
 * character as a key press and release, Delete as Backspace, Enter as Enter.
 */
public class CustomTextWatcher implements TextWatcher, DeleteAndEnterKeyListener {

    private static final int BACKSPACE = 8;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only what was added is typed; a shorter text was already sent as Backspace.
        for (int i = start + before; i < start + count; i++) {
            char c = s.charAt(i);
            send(GenerateProtocols.INSTANCE.getKeyEventProtocol(c, "0x" + Integer.toHexString(c), null));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onDeleteKeyPressed() {
        send(GenerateProtocols.INSTANCE.getKeyEventProtocol(BACKSPACE, "0x" + Integer.toHexString(BACKSPACE), null));
    }

    @Override
    public void onEnterKeyPressed() {
        send(GenerateProtocols.INSTANCE.getSpecialKeyEventProtocol("ENTER", true));
    }

    private void send(String protocol) {
        GenerateProtocols.writeToSocketDc(MainActivity.socketClient, protocol);
    }
}
