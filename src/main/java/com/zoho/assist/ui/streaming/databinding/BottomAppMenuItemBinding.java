/*
 * Base type for one row of the bottom bar menu: it keeps the icon, the icon's ConstraintLayout
 * holder and the title TextView, plus a BottomAppBarNavigationViewModel slot. A concrete subclass
 * supplies the three views through the constructor and implements the setter.
 */
package com.zoho.assist.ui.streaming.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.zoho.assist.ui.streaming.streaming.stream.BottomAppBarNavigationViewModel;

/**
 * Base binding of bottom_app_menu_item: one row of the bottom bar's navigation sheet.
 */
public abstract class BottomAppMenuItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView bottomBarMenuIcon;

    @NonNull
    public final ConstraintLayout bottomBarMenuIconHolder;

    @NonNull
    public final TextView bottomBarMenuTitle;

    /**
     * Per-row view model, a different type from the StreamScreenViewModel held by the list
     * binding.
     */
    @Bindable
    protected BottomAppBarNavigationViewModel mBottomItemViewModel;

    /**
     * The views arrive in the order icon, holder, title, and each is stored as a final field.
     */
    protected BottomAppMenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView bottomBarMenuIcon, ConstraintLayout bottomBarMenuIconHolder,
            TextView bottomBarMenuTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomBarMenuIcon = bottomBarMenuIcon;
        this.bottomBarMenuIconHolder = bottomBarMenuIconHolder;
        this.bottomBarMenuTitle = bottomBarMenuTitle;
    }

    public abstract void setBottomItemViewModel(@Nullable BottomAppBarNavigationViewModel bottomItemViewModel);
}
