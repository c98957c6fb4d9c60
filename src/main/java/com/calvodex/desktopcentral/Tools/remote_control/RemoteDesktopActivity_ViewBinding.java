/*
 * Butter Knife binding for RemoteDesktopActivity: the constructor looks up the R.id.tabs TabLayout
 * and the R.id.viewpager ViewPager under the root and stores them in the target's fields, throwing
 * if either is missing or of the wrong type.
 */
package com.calvodex.desktopcentral.Tools.remote_control;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;
import com.google.android.material.tabs.TabLayout;

public class RemoteDesktopActivity_ViewBinding<T extends RemoteDesktopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteDesktopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewpager = null;

    this.target = null;
  }
}
