/*
 * Links a SearchResultViewHolder to its layout. It finds the logo, name and install-state views,
 * sets a click listener on the install-state view that calls the holder's onInstallClicked, and
 * loads both badge drawables from the source view's context. unbind clears the view fields and the
 * listener but leaves the drawables in place.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class SearchResultViewHolder_ViewBinding implements Unbinder {

    private SearchResultViewHolder target;
    /**
     * Kept so that unbind can remove the listener from the same view it was set on.
     */
    private View installStateView;

    @UiThread
    public SearchResultViewHolder_ViewBinding(SearchResultViewHolder target, View source) {
        this.target = target;

        target.mAppLogoIv = Utils.findRequiredViewAsType(source, R.id.search_app_logo_iv,
                "field 'mAppLogoIv'", ImageView.class);

        target.mAppNameTv = Utils.findRequiredViewAsType(source, R.id.search_app_name_tv,
                "field 'mAppNameTv'", TextView.class);

        // Found first as a plain View because it serves both the field and the click handler, so
        // the error message names both uses; the ImageView cast comes next.
        View installStateView = Utils.findRequiredView(source, R.id.install_state_iv,
                "field 'mInstallStateIv' and method 'onInstallClicked'");
        target.mInstallStateIv = Utils.castView(installStateView, R.id.install_state_iv,
                "field 'mInstallStateIv'", ImageView.class);
        this.installStateView = installStateView;
        // DebouncingOnClickListener drops taps that follow each other very quickly, on top of the
        // holder's own multiple-click guard.
        installStateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onInstallClicked();
            }
        });

        Context context = source.getContext();
        target.mAppNotInstalledDrawable = ContextCompat.getDrawable(context, R.drawable.ic_install_app);
        target.mAppInstalledDrawable = ContextCompat.getDrawable(context, R.drawable.ic_installed_app);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAppLogoIv = null;
        target.mAppNameTv = null;
        target.mInstallStateIv = null;

        // Removing the listener stops a later tap from reaching a holder whose view fields are now
        // null.
        installStateView.setOnClickListener(null);
        installStateView = null;
    }
}
