/*
 * Base type for one gesture tour page: it exposes a LottieAnimationView for the gesture animation
 * and TextViews for the title and message, and holds a GestureTourViewModel set through the
 * abstract setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel;

/**
 * Binding of fragment_gesture: one page of the gesture tour.
 */
public abstract class FragmentGestureBinding extends ViewDataBinding {

    @NonNull
    public final LottieAnimationView gestureAnimation;

    @NonNull
    public final TextView gestureMessage;

    @NonNull
    public final TextView gestureTitle;

    /**
     * Set through the subclass setter, directly or by its BR id through setVariable.
     */
    @Bindable
    protected GestureTourViewModel mGestureTourViewModel;

    /**
     * The constructor takes animation, message, title in that order; a concrete binding must pass
     * matching views.
     */
    protected FragmentGestureBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LottieAnimationView gestureAnimation, TextView gestureMessage, TextView gestureTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gestureAnimation = gestureAnimation;
        this.gestureMessage = gestureMessage;
        this.gestureTitle = gestureTitle;
    }

    public abstract void setGestureTourViewModel(@Nullable GestureTourViewModel gestureTourViewModel);
}
