package com.zoho.assist.listeners;

/**
 * The soft keyboard's Delete and Enter keys, sent to the remote computer as keys of their own:
 * the hidden input field the viewer types through is mostly empty, so they change no text a
 * text watcher could see.
 */
public interface DeleteAndEnterKeyListener {
    void onDeleteKeyPressed();

    void onEnterKeyPressed();
}
