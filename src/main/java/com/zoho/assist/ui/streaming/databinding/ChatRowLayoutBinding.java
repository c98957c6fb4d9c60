/*
 * Base type for a chat row: it exposes the message, sender name and timestamp TextViews and holds
 * a ChatRowViewModel, whose setter a concrete binding provides.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel;

/**
 * Base binding of chat_row_layout: one chat message with its sender and time.
 */
public abstract class ChatRowLayoutBinding extends ViewDataBinding {

    @NonNull
    public final TextView chatMessage;

    @NonNull
    public final TextView senderName;

    @NonNull
    public final TextView timestamp;

    /**
     * Per-row view model, separate from the StreamScreenViewModel used by the chat fragment
     * binding.
     */
    @Bindable
    protected ChatRowViewModel mChatViewModel;

    /**
     * Views arrive as message, sender, timestamp and are kept as final public fields.
     */
    protected ChatRowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView chatMessage, TextView senderName, TextView timestamp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatMessage = chatMessage;
        this.senderName = senderName;
        this.timestamp = timestamp;
    }

    public abstract void setChatViewModel(@Nullable ChatRowViewModel chatViewModel);
}
