/*
 * Binds SplashActivity's four views by id after the base activity bindings, failing if any
 * required view is missing or of the wrong type, and clears them again on unbind.
 */
package com.ralvevex.app7548.activity.splash;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressView'", CircularProgressView.class);
        target.mSplashPic = Utils.findRequiredViewAsType(source, R.id.splash_pic, "field 'mSplashPic'", ImageView.class);
        target.mLogoPic = Utils.findRequiredViewAsType(source, R.id.logo_pic, "field 'mLogoPic'", ImageView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // Unbinding is allowed once; a second call throws IllegalStateException because the target
        // was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mProgressView = null;
        target.mSplashPic = null;
        target.mLogoPic = null;

        // The subclass fields are cleared before the base class unbinds its own.
        super.unbind();
    }
}
