/*
 * Connects NearbyAppsFragment's view fields and back-button click to an inflated layout. The
 * constructor looks up each view by id and assigns it to the fragment, and unbind clears those
 * references and the click listener. Each binding is meant to be unbound once.
 */
package com.ralvevex.app7548.fragment.store.nearby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.baidu.mapapi.map.MapView;

public class NearbyAppsFragment_ViewBinding implements Unbinder {
  private NearbyAppsFragment target;

  /**
   * Keeps the back button so unbind can detach its click listener.
   */
  private View view2131296356;

  @UiThread
  public NearbyAppsFragment_ViewBinding(final NearbyAppsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type;
    // the string names the field in that error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", ConstraintLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mShopsRecycler = Utils.findRequiredViewAsType(source, R.id.shops_recycler, "field 'mShopsRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view2131296356 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap pops the back stack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyAppsFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mMapView = null;
    target.mShopsRecycler = null;

    view2131296356.setOnClickListener(null);
    view2131296356 = null;
  }
}
