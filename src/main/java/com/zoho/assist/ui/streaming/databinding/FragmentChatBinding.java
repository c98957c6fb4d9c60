/*
 * Base type for the chat panel: it exposes the close button, message input, message list and send
 * button, and holds a StreamScreenViewModel under the name chatViewModel. A concrete binding
 * passes the four views into the constructor in its parameter order and implements the setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_chat: the close button, the message list, the input and the send button.
 */
public abstract class FragmentChatBinding extends ViewDataBinding {

    @NonNull
    public final ImageView chatCloseButton;

    @NonNull
    public final EditText chatEdittext;

    @NonNull
    public final RecyclerView chatRecyclerview;

    @NonNull
    public final ImageView chatSendButton;

    /**
     * Same StreamScreenViewModel type as the bottom bar and file transfer bindings, stored under
     * this binding's own variable name.
     */
    @Bindable
    protected StreamScreenViewModel mChatViewModel;

    /**
     * The parameter order is close button, input, list, send button, which differs from the slot
     * order of the id table in the concrete binding.
     */
    protected FragmentChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView chatCloseButton, EditText chatEdittext, RecyclerView chatRecyclerview,
            ImageView chatSendButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatCloseButton = chatCloseButton;
        this.chatEdittext = chatEdittext;
        this.chatRecyclerview = chatRecyclerview;
        this.chatSendButton = chatSendButton;
    }

    public abstract void setChatViewModel(@Nullable StreamScreenViewModel chatViewModel);
}
