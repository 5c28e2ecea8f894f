/*
 * Connects FullscreenImageActivity to its layout. The constructor stores the TouchImageView found
 * at R.id.image and wires R.id.back_btn to onBackButtonClicked. unbind() undoes both steps and
 * then runs the base binding's unbind. Both lookups use the findRequired variants, so a layout
 * lacking either id fails while binding.
 */
package com.ralvevex.app7548.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;
import com.ralvevex.app7548.view.TouchImageView;

public class FullscreenImageActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FullscreenImageActivity target;

  private View view2131296356;

  @UiThread
  public FullscreenImageActivity_ViewBinding(FullscreenImageActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullscreenImageActivity_ViewBinding(final FullscreenImageActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", TouchImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackButtonClicked'");
    // The back button is kept so unbind() can detach its listener.
    view2131296356 = view;
    // The debouncing listener keeps rapid repeat taps from calling onBackButtonClicked more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FullscreenImageActivity target = this.target;
    // target is cleared before the views, so a second unbind() fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;

    view2131296356.setOnClickListener(null);
    view2131296356 = null;

    super.unbind();
  }
}
