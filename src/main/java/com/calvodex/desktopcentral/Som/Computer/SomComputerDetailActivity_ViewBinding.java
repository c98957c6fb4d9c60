/*
 * Butter Knife binding for SomComputerDetailActivity: the constructor sets its viewPager to the
 * R.id.viewpager view under the given root, and unbind clears that field and the held target.
 */
package com.calvodex.desktopcentral.Som.Computer;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;

public class SomComputerDetailActivity_ViewBinding<T extends SomComputerDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SomComputerDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
