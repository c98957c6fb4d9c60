/*
 * Binds the three views a GraphLayout draws into (graph_title, graph_total and graph_rows), each
 * found in the given root view, and sets them to null on unbind. Every lookup is required, so a
 * missing view or one of the wrong type throws at once. unbind may run only once; a second call
 * finds target cleared and throws.
 */
package com.calvodex.desktopcentral.Common.CustomViews;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvodex.desktopcentralmsp.R;

public class GraphLayout_ViewBinding<T extends GraphLayout> implements Unbinder {
  protected T target;

  @UiThread
  public GraphLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.graphTitle = Utils.findRequiredViewAsType(source, R.id.graph_title, "field 'graphTitle'", TextView.class);
    target.graphTotal = Utils.findRequiredViewAsType(source, R.id.graph_total, "field 'graphTotal'", TextView.class);
    target.graphRows = Utils.findRequiredViewAsType(source, R.id.graph_rows, "field 'graphRows'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.graphTitle = null;
    target.graphTotal = null;
    target.graphRows = null;

    this.target = null;
  }
}
