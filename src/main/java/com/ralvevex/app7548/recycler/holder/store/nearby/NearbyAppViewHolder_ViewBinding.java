/*
 * Looks up the holder's three views by id in the row view and loads its two install-state
 * drawables from the row's context. unbind later clears the view fields.
 */
package com.ralvevex.app7548.recycler.holder.store.nearby;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class NearbyAppViewHolder_ViewBinding implements Unbinder {
  private NearbyAppViewHolder target;

  @UiThread
  public NearbyAppViewHolder_ViewBinding(NearbyAppViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name appears in that error message.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mInstall = Utils.findRequiredViewAsType(source, R.id.install, "field 'mInstall'", ImageView.class);
    // The drawables come from the row view's context, so they follow that context's resources and
    // configuration.
    Context context = source.getContext();
    target.mInstalledImage = ContextCompat.getDrawable(context, R.drawable.ic_installed_app);
    target.mInstallImage = ContextCompat.getDrawable(context, R.drawable.ic_install_app);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyAppViewHolder target = this.target;
    // A second unbind call fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three views are cleared; the two drawable fields keep their values.
    target.mImage = null;
    target.mTitle = null;
    target.mInstall = null;
  }
}
