/*
 * Fills FilterTags.tagContainer from the filter_tags view of a given root and clears it again on
 * unbind. The lookup throws if the view is missing or is not a FlexboxLayout, and a second unbind
 * throws IllegalStateException.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;
import com.google.android.flexbox.FlexboxLayout;

public class FilterTags_ViewBinding<T extends FilterTags> implements Unbinder {
  protected T target;

  @UiThread
  public FilterTags_ViewBinding(T target, View source) {
    this.target = target;

    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.filter_tags, "field 'tagContainer'", FlexboxLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tagContainer = null;

    this.target = null;
  }
}
