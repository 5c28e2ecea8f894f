/*
 * Links a MyAppViewHolder to its layout: the constructor finds the downloadable icon and the title
 * view in the source view and assigns them to the holder's fields, and unbind clears both fields.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.view.DownloadableIconView;

public class MyAppViewHolder_ViewBinding implements Unbinder {

    private MyAppViewHolder target;

    @UiThread
    public MyAppViewHolder_ViewBinding(MyAppViewHolder target, View source) {
        this.target = target;

        target.mDownloadableView = Utils.findRequiredViewAsType(source, R.id.downloadable_icon,
                "field 'mDownloadableView'", DownloadableIconView.class);

        // The title is looked up by an id from another library's R class, so the layout must hold
        // a view with that id.
        target.mTitleView = Utils.findRequiredViewAsType(source, es.dmoral.toasty.R.id.title,
                "field 'mTitleView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyAppViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDownloadableView = null;
        target.mTitleView = null;
    }
}
