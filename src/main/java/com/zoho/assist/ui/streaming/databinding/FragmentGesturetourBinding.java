/*
 * Declares the views of the gesture tour screen as typed, public final references, plus a slot for
 * the tour's view model. The subclass finds each view and passes it to the constructor, which only
 * stores it. Callers then reach the pager, dots and buttons through these fields and hand the
 * model in through setGestureTourViewModel, which setVariable also routes to.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zoho.assist.ui.streaming.streaming.gesturetour.GestureTourViewModel;

/**
 * Binding of fragment_gesturetour: the tour's pager, its dots and the control type switch.
 */
public abstract class FragmentGesturetourBinding extends ViewDataBinding {

    @NonNull
    public final TextView controlType;

    @NonNull
    public final TabLayout dots;

    @NonNull
    public final ConstraintLayout gestureTourLayout;

    @NonNull
    public final ViewPager gestureViewpager;

    @NonNull
    public final Button skipGestureButton;

    @NonNull
    public final Button switchControlType;

    @Bindable
    protected GestureTourViewModel mGestureTourViewModel;

    /**
     * Parameters follow field names in alphabetical order, not layout order; _localFieldCount is
     * the number of observables the base class tracks, and the subclass passes 0.
     */
    protected FragmentGesturetourBinding(Object _bindingComponent, View _root,
            int _localFieldCount, TextView controlType, TabLayout dots,
            ConstraintLayout gestureTourLayout, ViewPager gestureViewpager,
            Button skipGestureButton, Button switchControlType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.controlType = controlType;
        this.dots = dots;
        this.gestureTourLayout = gestureTourLayout;
        this.gestureViewpager = gestureViewpager;
        this.skipGestureButton = skipGestureButton;
        this.switchControlType = switchControlType;
    }

    /**
     * Implemented by the subclass; a null model is accepted.
     */
    public abstract void setGestureTourViewModel(@Nullable GestureTourViewModel gestureTourViewModel);
}
