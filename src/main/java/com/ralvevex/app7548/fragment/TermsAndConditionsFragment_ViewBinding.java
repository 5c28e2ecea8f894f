/*
 * Binds the terms text view of TermsAndConditionsFragment by id for ButterKnife, and clears it
 * again on unbind.
 */
package com.ralvevex.app7548.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class TermsAndConditionsFragment_ViewBinding implements Unbinder {
    private TermsAndConditionsFragment target;

    @UiThread
    public TermsAndConditionsFragment_ViewBinding(TermsAndConditionsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the layout has no terms_text view of type TextView.
        target.mTermsText = Utils.findRequiredViewAsType(source, R.id.terms_text, "field 'mTermsText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TermsAndConditionsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of silently repeating.
        this.target = null;

        target.mTermsText = null;
    }
}
