/*
 * Butter Knife binding for the RemoteControlSettings fragment: the constructor stores the
 * R.id.list RecyclerView in mRecyclerView, failing if it is absent or not a RecyclerView.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;

public class RemoteControlSettings_ViewBinding<T extends RemoteControlSettings> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteControlSettings_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the field lets the fragment drop its view reference once unbind runs; a second
    // unbind throws above.
    target.mRecyclerView = null;

    this.target = null;
  }
}
