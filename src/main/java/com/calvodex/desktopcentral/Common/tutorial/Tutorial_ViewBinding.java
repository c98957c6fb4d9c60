/*
 * Binds Tutorial's four view fields to views looked up by id under a source view, and sets them
 * back to null on unbind.
 */
package com.calvodex.desktopcentral.Common.tutorial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;

public class Tutorial_ViewBinding<T extends Tutorial> implements Unbinder {
  protected T target;

  @UiThread
  public Tutorial_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id makes the constructor throw rather than leave a null
    // field.
    target.highlight = Utils.findRequiredView(source, R.id.tutorial_highlight, "field 'highlight'");
    target.hand = Utils.findRequiredViewAsType(source, R.id.tutorial_hand, "field 'hand'", ImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.tutorial_hint, "field 'hint'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.tutorial_next, "field 'next'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.highlight = null;
    target.hand = null;
    target.hint = null;
    target.next = null;

    this.target = null;
  }
}
