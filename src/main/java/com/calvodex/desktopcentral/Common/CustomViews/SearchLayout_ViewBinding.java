/*
 * Binds SearchLayout's search_text box and filter_button image from a root view so that
 * setSearchView or setFilterButtonForFragments can use them, and clears both on unbind. A view
 * that is missing from the root, or of another type, throws during binding, and unbinding twice
 * throws IllegalStateException.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;

public class SearchLayout_ViewBinding<T extends SearchLayout> implements Unbinder {
  protected T target;

  @UiThread
  public SearchLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.searchText = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'searchText'", EditText.class);
    target.filterButton = Utils.findRequiredViewAsType(source, R.id.filter_button, "field 'filterButton'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchText = null;
    target.filterButton = null;

    this.target = null;
  }
}
