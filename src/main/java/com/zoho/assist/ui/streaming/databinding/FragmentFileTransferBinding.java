/*
 * Base type for the file transfer panel: it exposes the close button, the transfer list and the
 * send and receive buttons, and holds a StreamScreenViewModel named fileTransferViewModel. A
 * concrete binding supplies the four views through the constructor, in the order close button,
 * list, receive, send, and implements the setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_file_transfer: send, receive and close buttons and the transfer list.
 */
public abstract class FragmentFileTransferBinding extends ViewDataBinding {

    @NonNull
    public final ImageView fileTransferCloseButton;

    @NonNull
    public final RecyclerView fileTransferList;

    @NonNull
    public final Button receiveFileButton;

    @NonNull
    public final Button sendFileButton;

    /**
     * Same StreamScreenViewModel type as the chat and bottom bar bindings, stored under this
     * binding's own variable name.
     */
    @Bindable
    protected StreamScreenViewModel mFileTransferViewModel;

    /**
     * The send button comes last and the receive button third, so callers must keep the two Button
     * arguments in this order.
     */
    protected FragmentFileTransferBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView fileTransferCloseButton, RecyclerView fileTransferList,
            Button receiveFileButton, Button sendFileButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fileTransferCloseButton = fileTransferCloseButton;
        this.fileTransferList = fileTransferList;
        this.receiveFileButton = receiveFileButton;
        this.sendFileButton = sendFileButton;
    }

    public abstract void setFileTransferViewModel(@Nullable StreamScreenViewModel fileTransferViewModel);
}
