/*
 * Connects GeekStoreActivity to its layout by storing the CoordinatorLayout at R.id.root and the
 * ImageView at R.id.background in its fields. unbind() clears both fields, then defers to the base
 * binding. No click listeners are attached. A missing id fails on construction, and a second
 * unbind() throws IllegalStateException.
 */
package com.ralvevex.app7548.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;

public class GeekStoreActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GeekStoreActivity target;

  @UiThread
  public GeekStoreActivity_ViewBinding(GeekStoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeekStoreActivity_ViewBinding(GeekStoreActivity target, View source) {
    // The base binding receives the target and the source view's context.
    super(target, source.getContext());

    this.target = target;

    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", CoordinatorLayout.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.background, "field 'mBackgroundView'", ImageView.class);
  }

  @Override
  public void unbind() {
    GeekStoreActivity target = this.target;
    // Nulling target first makes this check reject repeated unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mBackgroundView = null;

    super.unbind();
  }
}
