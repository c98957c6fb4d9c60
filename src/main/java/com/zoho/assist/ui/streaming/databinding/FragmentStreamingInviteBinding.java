/*
 * Declares the invite screen's binding: public final references to the card, its title,
 * description, icon, buttons, session key text and waiting animation, plus one bindable
 * StreamScreenViewModel that a subclass applies to the views. Each subclass constructor casts the
 * views out of its bindings array and passes them here in parameter order. The view fields are
 * fixed for the binding's lifetime.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_streaming_invite: the card that shows the session key with the share, invite
 * and leave buttons, and the waiting state that takes its place.
 */
public abstract class FragmentStreamingInviteBinding extends ViewDataBinding {

    /**
     * The layout root; both implementations pass slot 0 of their bindings array here.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Button inviteButton;

    @NonNull
    public final LinearLayout inviteCard;

    @NonNull
    public final TextView inviteDesc;

    @NonNull
    public final Button inviteExitButton;

    @NonNull
    public final ImageView inviteIcon;

    @NonNull
    public final Guideline inviteLeftguideline;

    @NonNull
    public final Guideline inviteRightguideline;

    /**
     * The only view that the implementations fill from data, with the view model's
     * sessionKeyDashes value; the other views receive nothing from the bindings.
     */
    @NonNull
    public final TextView inviteSessionKey;

    @NonNull
    public final Button inviteShareButton;

    @NonNull
    public final TextView inviteTitle;

    @NonNull
    public final LinearLayout inviteView;

    @NonNull
    public final LottieAnimationView lottieImage;

    @NonNull
    public final TextView text;

    @NonNull
    public final LinearLayout waitingState;

    /**
     * Changed only through setInviteScreenViewModel and may be null, in which case the
     * implementations set the session key text to null.
     */
    @Bindable
    protected StreamScreenViewModel mInviteScreenViewModel;

    /**
     * Parameters are matched by position, not by name, so swapping two views of the same type,
     * such as the left and right guidelines, still compiles but binds the wrong fields.
     */
    protected FragmentStreamingInviteBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout container, Button inviteButton,
            LinearLayout inviteCard, TextView inviteDesc, Button inviteExitButton,
            ImageView inviteIcon, Guideline inviteLeftguideline, Guideline inviteRightguideline,
            TextView inviteSessionKey, Button inviteShareButton, TextView inviteTitle,
            LinearLayout inviteView, LottieAnimationView lottieImage, TextView text,
            LinearLayout waitingState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.inviteButton = inviteButton;
        this.inviteCard = inviteCard;
        this.inviteDesc = inviteDesc;
        this.inviteExitButton = inviteExitButton;
        this.inviteIcon = inviteIcon;
        this.inviteLeftguideline = inviteLeftguideline;
        this.inviteRightguideline = inviteRightguideline;
        this.inviteSessionKey = inviteSessionKey;
        this.inviteShareButton = inviteShareButton;
        this.inviteTitle = inviteTitle;
        this.inviteView = inviteView;
        this.lottieImage = lottieImage;
        this.text = text;
        this.waitingState = waitingState;
    }

    /**
     * In both implementations this stores the value, sets its dirty bit and requests a rebind.
     */
    public abstract void setInviteScreenViewModel(@Nullable StreamScreenViewModel inviteScreenViewModel);
}
