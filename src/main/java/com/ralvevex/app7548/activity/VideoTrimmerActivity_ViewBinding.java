/*
 * Connects VideoTrimmerActivity to its layout by storing the K4LVideoTrimmer at R.id.videoTrimmer
 * in mVideoTrimmer. unbind() clears that field, then runs the base unbind. With no listeners
 * bound, the field is the only view reference held. A missing view fails on construction, and
 * unbinding twice throws IllegalStateException.
 */
package com.ralvevex.app7548.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;

public class VideoTrimmerActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoTrimmerActivity target;

  @UiThread
  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoTrimmerActivity_ViewBinding(VideoTrimmerActivity target, View source) {
    super(target, source.getContext());

    this.target = target;

    target.mVideoTrimmer = Utils.findRequiredViewAsType(source, R.id.videoTrimmer, "field 'mVideoTrimmer'", K4LVideoTrimmer.class);
  }

  @Override
  public void unbind() {
    VideoTrimmerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so repeated calls fail the check above.
    this.target = null;

    target.mVideoTrimmer = null;

    super.unbind();
  }
}
