/*
 * Binds AppListFragment's RecyclerView from the inflated layout in the constructor and clears it
 * in unbind; a second unbind throws IllegalStateException because target is set to null on the
 * first call.
 */
package com.ralvevex.app7548.fragment.store.geekstore.applist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class AppListFragment_ViewBinding implements Unbinder {
  private AppListFragment target;

  @UiThread
  public AppListFragment_ViewBinding(AppListFragment target, View source) {
    this.target = target;

    // Throws, naming the field, when apps_recycler is missing from the layout or is not a
    // RecyclerView.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.apps_recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
  }
}
