/*
 * Links a DelimiterViewHolder to its layout by finding the title TextView in the source view and
 * storing it in the holder's field; unbind clears that link.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class DelimiterViewHolder_ViewBinding implements Unbinder {

    private DelimiterViewHolder target;

    @UiThread
    public DelimiterViewHolder_ViewBinding(DelimiterViewHolder target, View source) {
        this.target = target;

        // Throws an exception naming the field if the view is absent or is not a TextView, instead
        // of leaving the field null.
        target.mDelimiterTitleTv = Utils.findRequiredViewAsType(source, R.id.delimiter_title_tv,
                "field 'mDelimiterTitleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DelimiterViewHolder target = this.target;
        // unbind may run once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDelimiterTitleTv = null;
    }
}
