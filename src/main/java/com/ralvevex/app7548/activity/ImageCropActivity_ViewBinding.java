/*
 * Connects ImageCropActivity to its layout. The CropImageView at R.id.image goes into
 * mCropImageView. R.id.done and R.id.back get debouncing click listeners that pass the clicked
 * view to onDoneClick and onBackClick. unbind() clears the field, detaches both listeners and
 * drops the held buttons before the base unbind. A missing id fails while binding.
 */
package com.ralvevex.app7548.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;
import com.theartofdev.edmodo.cropper.CropImageView;

public class ImageCropActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ImageCropActivity target;

  /**
   * The done button is held so unbind() can detach its listener.
   */
  private View view2131296645;

  /**
   * The back button is held for the same reason.
   */
  private View view2131296353;

  @UiThread
  public ImageCropActivity_ViewBinding(ImageCropActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageCropActivity_ViewBinding(final ImageCropActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    View view;
    target.mCropImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mCropImageView'", CropImageView.class);
    view = Utils.findRequiredView(source, R.id.done, "method 'onDoneClick'");
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded as the handler's View argument.
        target.onDoneClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClick'");
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ImageCropActivity target = this.target;
    // A second unbind() fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropImageView = null;

    // Removing the listeners drops the buttons' references to the activity through the anonymous
    // classes.
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
    view2131296353.setOnClickListener(null);
    view2131296353 = null;

    super.unbind();
  }
}
