/*
 * Gives the stream fragment typed handles on every view of its screen, from the render host and
 * pointers to the keyboard, action bar and bottom bar, plus a slot for the stream screen view
 * model. It binds no values itself: a subclass passes all eighteen views to the constructor, which
 * stores each into a public final field, and implements setStreamViewModel. Two fields are
 * nullable, so code that touches them must check for null first.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.streaming.stream.AssistBottomAppBar;
import com.zoho.assist.ui.streaming.streaming.view.AndroidActionsView;
import com.zoho.assist.ui.streaming.streaming.viewmodel.StreamScreenViewModel;

/**
 * Binding of fragment_stream: the remote screen's renderer host and pointers, the waiting state,
 * the mobile agent's action bar, the soft keyboard with its special keys, and the bottom bar. The
 * phone layout has the bar's hide arrow, the tablet layout (sw600dp) a side list of the actions.
 */
public abstract class FragmentStreamBinding extends ViewDataBinding {

    /**
     * A custom view type from the stream view package, kept alongside its separate back, home and
     * recents images.
     */
    @NonNull
    public final AndroidActionsView androidActionBar;

    @NonNull
    public final FrameLayout androidActionBarToggle;

    @NonNull
    public final ImageView androidActionbarBack;

    @NonNull
    public final ImageView androidActionbarHome;

    @NonNull
    public final ImageView androidActionbarRecents;

    @NonNull
    public final AssistBottomAppBar bottomAppBar;

    /**
     * Nullable unlike its neighbours, so every use needs a null check; the constructor stores
     * whatever it is given, null included.
     */
    @Nullable
    public final ImageView bottombarDownarrow;

    @NonNull
    public final LinearLayout keyboardFloatingLayout;

    @NonNull
    public final EditText keyboardInput;

    @NonNull
    public final ImageView localMousePointer;

    /**
     * An animation view from the Lottie library.
     */
    @NonNull
    public final LottieAnimationView lottieImage;

    @NonNull
    public final ImageView remoteMousePointer;

    @NonNull
    public final RecyclerView specialKeysList;

    /**
     * Also nullable; code that fills or scrolls this list has to check it first.
     */
    @Nullable
    public final RecyclerView streamOptionsList;

    @NonNull
    public final FrameLayout streamRenderView;

    @NonNull
    public final TextView text;

    @NonNull
    public final ImageView toggleArrow;

    @NonNull
    public final LinearLayout waitingState;

    @Bindable
    protected StreamScreenViewModel mStreamViewModel;

    /**
     * Parameter order is alphabetical by field name, not layout order, so the subclass must cast
     * each array slot into the matching position; _localFieldCount tells the base class how many
     * observables to track.
     */
    protected FragmentStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AndroidActionsView androidActionBar, FrameLayout androidActionBarToggle,
            ImageView androidActionbarBack, ImageView androidActionbarHome,
            ImageView androidActionbarRecents, AssistBottomAppBar bottomAppBar,
            ImageView bottombarDownarrow, LinearLayout keyboardFloatingLayout,
            EditText keyboardInput, ImageView localMousePointer, LottieAnimationView lottieImage,
            ImageView remoteMousePointer, RecyclerView specialKeysList,
            RecyclerView streamOptionsList, FrameLayout streamRenderView, TextView text,
            ImageView toggleArrow, LinearLayout waitingState) {
        super(_bindingComponent, _root, _localFieldCount);
        this.androidActionBar = androidActionBar;
        this.androidActionBarToggle = androidActionBarToggle;
        this.androidActionbarBack = androidActionbarBack;
        this.androidActionbarHome = androidActionbarHome;
        this.androidActionbarRecents = androidActionbarRecents;
        this.bottomAppBar = bottomAppBar;
        this.bottombarDownarrow = bottombarDownarrow;
        this.keyboardFloatingLayout = keyboardFloatingLayout;
        this.keyboardInput = keyboardInput;
        this.localMousePointer = localMousePointer;
        this.lottieImage = lottieImage;
        this.remoteMousePointer = remoteMousePointer;
        this.specialKeysList = specialKeysList;
        this.streamOptionsList = streamOptionsList;
        this.streamRenderView = streamRenderView;
        this.text = text;
        this.toggleArrow = toggleArrow;
        this.waitingState = waitingState;
    }

    /**
     * Implemented by the subclass and reached through setVariable for the stream view model id;
     * null is accepted.
     */
    public abstract void setStreamViewModel(@Nullable StreamScreenViewModel streamViewModel);
}
