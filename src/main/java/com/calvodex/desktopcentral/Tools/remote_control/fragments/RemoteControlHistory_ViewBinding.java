/*
 * Attaches the three view fields of RemoteControlHistory to views found by id in the inflated
 * layout, and unbind later detaches them. The stored target links both steps, so unbind acts on
 * the same fragment.
 */
package com.calvodex.desktopcentral.Tools.remote_control.fragments;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;

public class RemoteControlHistory_ViewBinding<T extends RemoteControlHistory> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteControlHistory_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is absent or the view is not of the stated
    // class.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  /**
   * A second call throws. After unbinding the three view fields are null and must not be used.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.progressBar = null;
    target.swipeRefreshLayout = null;

    // A null target marks the bindings as cleared for the check above.
    this.target = null;
  }
}
