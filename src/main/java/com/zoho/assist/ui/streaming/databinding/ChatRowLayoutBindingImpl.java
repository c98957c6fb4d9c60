/*
 * Fills one chat message row from a ChatRowViewModel: the sender name, message text and timestamp,
 * together with the message background, end alignment, gravity and the start and end padding of
 * the row, the message and the timestamp. Assigning the view model sets dirty bit 0x1 and requests
 * a rebind; invalidateAll sets bit 0x2 for the first bind. executeBindings takes and clears the
 * bits under the object lock, reads all twelve values from the model once, and writes them to the
 * views in a single pass. Changes inside the model are not observed, so the row refreshes only
 * when the model is set again or the binding is invalidated.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zoho.assist.ui.streaming.BR;

public class ChatRowLayoutBindingImpl extends ChatRowLayoutBinding  {

    /**
     * No included layouts and no id-only views, so mapBindings finds every view through its
     * binding tag alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * The bindings array has 4 slots: 0 is the RelativeLayout root, 1 the sender name, 2 the chat
     * message and 3 the timestamp.
     */
    public ChatRowLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * The slots are cast in the order the base class constructor expects (message, sender,
     * timestamp). Tags are cleared, the binding is attached to the root, and the first bind is
     * scheduled last, when all fields are set.
     */
    private ChatRowLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the lookup tags that mapBindings relied on, now that each view is held in a
        // field.
        this.chatMessage.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.senderName.setTag(null);
        this.timestamp.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2 instead of OR-ing them; any set bit leads to the same full
     * rebind, so a pending 0x1 is not lost in effect.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True while any dirty bit is waiting for the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the chatViewModel id is handled; for any other id the method returns false and the
     * value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.chatViewModel == variableId) {
            setChatViewModel((com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The model is stored before bit 0x1 is set, so a rebind that runs straight after the lock is
     * released already sees it.
     */
    @Override
    public void setChatViewModel(@Nullable com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel ChatViewModel) {
        this.mChatViewModel = ChatViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.chatViewModel);
        super.requestRebind();
    }

    /**
     * Always false: the constructor registered no observable fields, so no change inside the model
     * triggers a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Snapshotting and zeroing mDirtyFlags in one synchronized block means a setter called during
     * this bind leaves its own bit for a later pass. Every local starts at 0 or null, and these
     * are the values applied when the model is null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModel chatViewModel = mChatViewModel;
        int chatViewModelTimePaddingEnd = 0;
        java.lang.String chatViewModelAlignEnd = null;
        int chatViewModelPaddingEnd = 0;
        java.lang.String chatViewModelTimeStamp = null;
        int chatViewModelChatBackground = 0;
        int chatViewModelTimePaddingStart = 0;
        int chatViewModelTimeStampGravity = 0;
        java.lang.String chatViewModelSenderName = null;
        int chatViewModelRowPaddingEnd = 0;
        int chatViewModelRowPaddingStart = 0;
        java.lang.String chatViewModelChatMessage = null;
        int chatViewModelPaddingStart = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model nothing is read, so all text becomes null, every padding
                // becomes 0, gravity becomes 0 and the background resource id is 0.
                if (chatViewModel != null) {
                    // read chatViewModel.timePaddingEnd
                    chatViewModelTimePaddingEnd = chatViewModel.getTimePaddingEnd();
                    // read chatViewModel.alignEnd
                    chatViewModelAlignEnd = chatViewModel.getAlignEnd();
                    // read chatViewModel.paddingEnd
                    chatViewModelPaddingEnd = chatViewModel.getPaddingEnd();
                    // read chatViewModel.timeStamp
                    chatViewModelTimeStamp = chatViewModel.getTimeStamp();
                    // read chatViewModel.chatBackground
                    chatViewModelChatBackground = chatViewModel.getChatBackground();
                    // read chatViewModel.timePaddingStart
                    chatViewModelTimePaddingStart = chatViewModel.getTimePaddingStart();
                    // read chatViewModel.timeStampGravity
                    chatViewModelTimeStampGravity = chatViewModel.getTimeStampGravity();
                    // read chatViewModel.senderName
                    chatViewModelSenderName = chatViewModel.getSenderName();
                    // read chatViewModel.rowPaddingEnd
                    chatViewModelRowPaddingEnd = chatViewModel.getRowPaddingEnd();
                    // read chatViewModel.rowPaddingStart
                    chatViewModelRowPaddingStart = chatViewModel.getRowPaddingStart();
                    // read chatViewModel.chatMessage
                    chatViewModelChatMessage = chatViewModel.getChatMessage();
                    // read chatViewModel.paddingStart
                    chatViewModelPaddingStart = chatViewModel.getPaddingStart();
                }
        }
        // Both blocks test the same 0x3 mask, so either flag, 0x1 from the setter or 0x2 from
        // invalidateAll, leads to the same full write of all thirteen view properties.
        if ((dirtyFlags & 0x3L) != 0) {

            com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModelKt.setBackgroundResource(this.chatMessage, chatViewModelChatBackground);
            // alignEnd is a String passed to a custom adapter and applied to both the message and
            // the sender name, so the two stay aligned together.
            com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModelKt.setAlignEnd(this.chatMessage, chatViewModelAlignEnd);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.chatMessage, chatViewModelPaddingStart);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.chatMessage, chatViewModelPaddingEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.chatMessage, chatViewModelChatMessage);
            // Row padding goes on the RelativeLayout root, separate from the padding of the
            // message and of the timestamp, so the whole row and each text can be inset
            // independently.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.mboundView0, chatViewModelRowPaddingStart);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.mboundView0, chatViewModelRowPaddingEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.senderName, chatViewModelSenderName);
            com.zoho.assist.ui.streaming.streaming.options.chat.ChatRowViewModelKt.setAlignEnd(this.senderName, chatViewModelAlignEnd);
            // The timestamp gravity is set directly on the view rather than through an adapter; a
            // null model gives gravity 0.
            this.timestamp.setGravity(chatViewModelTimeStampGravity);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingStart(this.timestamp, chatViewModelTimePaddingStart);
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingEnd(this.timestamp, chatViewModelTimePaddingEnd);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.timestamp, chatViewModelTimeStamp);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chatViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
