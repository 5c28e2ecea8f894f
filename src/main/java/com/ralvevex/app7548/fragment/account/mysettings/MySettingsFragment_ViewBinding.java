/*
 * Connects MySettingsFragment's annotated fields to views found in the inflated layout, and
 * releases them again. The constructor looks up each required view by id and casts it to the
 * field's type. It also sets the save button's click listener to call onSaveAccountClicked and
 * reads the title string from resources. unbind clears those fields and detaches the listener, and
 * it may be called only once.
 */
package com.ralvevex.app7548.fragment.account.mysettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvevex.app7548.view.cpb.CircularProgressButton;
import com.google.android.gms.R;

public class MySettingsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds it cleared and throws.
     */
    private MySettingsFragment target;

    /**
     * Kept separately so unbind can still remove the click listener after the fragment's button
     * field has been cleared.
     */
    private View saveAccountView;

    @UiThread
    public MySettingsFragment_ViewBinding(final MySettingsFragment target, View source) {
        this.target = target;

        View view;
        target.mStatusBar = Utils.findRequiredView(source, com.ralvevex.app7548.R.id.main_status_view, "field 'mStatusBar'");
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mContentContainer = Utils.findRequiredViewAsType(source, com.ralvevex.app7548.R.id.content_container, "field 'mContentContainer'", LinearLayout.class);
        target.mNotificationCheck = Utils.findRequiredViewAsType(source, com.ralvevex.app7548.R.id.notification_check, "field 'mNotificationCheck'", AppCompatCheckBox.class);
        target.mLanguageSpinner = Utils.findRequiredViewAsType(source, com.ralvevex.app7548.R.id.language_spinner, "field 'mLanguageSpinner'", Spinner.class);
        target.mCurrencyLabel = Utils.findRequiredView(source, com.ralvevex.app7548.R.id.currency_label, "field 'mCurrencyLabel'");
        target.mCurrencySpinner = Utils.findRequiredViewAsType(source, com.ralvevex.app7548.R.id.currency_spinner, "field 'mCurrencySpinner'", Spinner.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.ralvevex.app7548.R.id.settings_swipe_refresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // One lookup serves both the button field and the click binding, so the listener lands on
        // the same view the field holds.
        view = Utils.findRequiredView(source, com.ralvevex.app7548.R.id.save_account, "field 'mSaveAccountButton' and method 'onSaveAccountClicked'");
        target.mSaveAccountButton = Utils.castView(view, com.ralvevex.app7548.R.id.save_account, "field 'mSaveAccountButton'", CircularProgressButton.class);
        saveAccountView = view;
        // The debouncing listener drops rapid repeated clicks before calling the fragment's save
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveAccountClicked();
            }
        });

        target.mTitle = source.getContext().getResources().getString(com.ralvevex.app7548.R.string.MY_SETTINGS);
    }

    @Override
    @CallSuper
    public void unbind() {
        MySettingsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields so that any later call fails fast instead of
        // touching a released fragment.
        this.target = null;

        target.mStatusBar = null;
        target.mToolbar = null;
        target.mContentContainer = null;
        target.mNotificationCheck = null;
        target.mLanguageSpinner = null;
        target.mCurrencyLabel = null;
        target.mCurrencySpinner = null;
        target.mRefreshLayout = null;
        target.mSaveAccountButton = null;

        saveAccountView.setOnClickListener(null);
        saveAccountView = null;
    }
}
