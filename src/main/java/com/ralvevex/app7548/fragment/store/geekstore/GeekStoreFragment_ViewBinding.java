/*
 * Connects GeekStoreFragment to its inflated layout. The constructor finds the pager and
 * indicator, loads the selected-indicator drawable and attaches debounced click listeners that
 * call goToQrClicked and goToSearchClicked. unbind reverses this by clearing the fragment's view
 * fields and detaching both listeners.
 */
package com.ralvevex.app7548.fragment.store.geekstore;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.view.CircleIndicator;

public class GeekStoreFragment_ViewBinding implements Unbinder {
  private GeekStoreFragment target;

  /**
   * The two View fields keep the clickable views so unbind can remove their listeners.
   */
  private View view2131297135;

  private View view2131296787;

  @UiThread
  public GeekStoreFragment_ViewBinding(final GeekStoreFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field in the message, when the id is missing from the layout or the view
    // has another type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CircleIndicator.class);
    view = Utils.findRequiredView(source, R.id.qr_scanner_iv, "method 'goToQrClicked'");
    view2131297135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToQrClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_to_search_tv, "method 'goToSearchClicked'");
    view2131296787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSearchClicked();
      }
    });
    // The drawable is loaded through the layout's context and stored on the fragment.
    Context context = source.getContext();
    target.mSelectedIndicator = ContextCompat.getDrawable(context, R.drawable.indicator_white_radius);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeekStoreFragment target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mSelectedIndicator is left in place; only views and listeners are cleared.
    target.mViewPager = null;
    target.mIndicator = null;

    view2131297135.setOnClickListener(null);
    view2131297135 = null;
    view2131296787.setOnClickListener(null);
    view2131296787 = null;
  }
}
