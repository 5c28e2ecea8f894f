/*
 * Connects MapActivity's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each id under the source view, failing with a message that names the field
 * when a view is missing or of the wrong type. It also attaches debounced click listeners for the
 * send and back views. unbind reverses this by clearing the fields and listeners, and may run only
 * once.
 */
package com.ralvevex.app7548.activity.maps;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;

public class MapActivity_ViewBinding extends BaseActivity_ViewBinding {

    private MapActivity target;

    private View mSendLocationView;
    private View mBackView;

    @UiThread
    public MapActivity_ViewBinding(MapActivity target) {
        // Uses the window's decor view as the search root, so any id in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapActivity_ViewBinding(final MapActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view,
                "field 'mRootView'", FrameLayout.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address_tv,
                "field 'mAddressTv'", TextView.class);
        // One lookup serves both the field and the click handler, so the error message names both.
        View view = Utils.findRequiredView(source, R.id.send_location_tv,
                "field 'mSendLocationTv' and method 'onSendLocationClicked'");
        target.mSendLocationTv = Utils.castView(view, R.id.send_location_tv,
                "field 'mSendLocationTv'", TextView.class);
        mSendLocationView = view;
        // Debouncing drops taps that arrive before the previous one has been handled, so a quick
        // double tap calls onSendLocationClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendLocationClicked();
            }
        });
        target.mMarkerIv = Utils.findRequiredViewAsType(source, R.id.pick_marker_iv,
                "field 'mMarkerIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.back_btn,
                "field 'mBackButton' and method 'onBackClicked'");
        target.mBackButton = Utils.castView(view, R.id.back_btn,
                "field 'mBackButton'", ImageView.class);
        mBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked();
            }
        });
        target.mLocationIconIv = Utils.findRequiredViewAsType(source, R.id.location_icon_iv,
                "field 'mLocationIconIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        MapActivity target = this.target;
        // target is cleared first, so a second call finds null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRootView = null;
        target.mAddressTv = null;
        target.mSendLocationTv = null;
        target.mMarkerIv = null;
        target.mBackButton = null;
        target.mLocationIconIv = null;

        // The listeners are removed so the views stop holding references to the activity.
        mSendLocationView.setOnClickListener(null);
        mSendLocationView = null;
        mBackView.setOnClickListener(null);
        mBackView = null;

        super.unbind();
    }
}
