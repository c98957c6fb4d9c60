/*
 * Declares the invite dialog's texts, close and send images and e-mail field as typed, public
 * final references, plus a slot for the stream screen view model. The subclass maps the layout,
 * casts each view into the constructor in field-name order and implements setViewViewModel, which
 * setVariable calls for the matching id.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_invite_dialog: the invite form with its e-mail input.
 */
public abstract class FragmentInviteDialogBinding extends ViewDataBinding {

    @NonNull
    public final ImageView chatSendButton;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final ImageView inviteCloseButton;

    @NonNull
    public final TextView inviteDialogDesc;

    @NonNull
    public final TextView inviteDialogSessionKey;

    @NonNull
    public final TextView inviteDialogTitle;

    @Bindable
    protected StreamScreenViewModel mViewViewModel;

    /**
     * The arguments are stored as given, with no null check; _localFieldCount tells the base class
     * how many observables to watch.
     */
    protected FragmentInviteDialogBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView chatSendButton, EditText emailInput,
            ImageView inviteCloseButton, TextView inviteDialogDesc,
            TextView inviteDialogSessionKey, TextView inviteDialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.chatSendButton = chatSendButton;
        this.emailInput = emailInput;
        this.inviteCloseButton = inviteCloseButton;
        this.inviteDialogDesc = inviteDialogDesc;
        this.inviteDialogSessionKey = inviteDialogSessionKey;
        this.inviteDialogTitle = inviteDialogTitle;
    }

    /**
     * The subclass decides whether setting the model also schedules a rebind.
     */
    public abstract void setViewViewModel(@Nullable StreamScreenViewModel viewViewModel);
}
