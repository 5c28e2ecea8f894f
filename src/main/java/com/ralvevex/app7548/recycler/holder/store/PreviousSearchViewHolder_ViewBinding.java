/*
 * Links a PreviousSearchViewHolder to its layout by finding the delimiter_title_tv TextView and
 * assigning it to mSearchTv; unbind clears that field and drops the holder.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;

public class PreviousSearchViewHolder_ViewBinding implements Unbinder {

    private PreviousSearchViewHolder target;

    @UiThread
    public PreviousSearchViewHolder_ViewBinding(PreviousSearchViewHolder target, View source) {
        this.target = target;

        target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.delimiter_title_tv,
                "field 'mSearchTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviousSearchViewHolder target = this.target;
        // Clearing target before the field is cleared makes a repeat unbind throw instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchTv = null;
    }
}
