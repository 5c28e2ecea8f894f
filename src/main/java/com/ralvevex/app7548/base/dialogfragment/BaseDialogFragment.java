/*
 * Ties a dialog fragment's presenter to its view: after the superclass teardown, onDestroyView
 * calls onDestroy on the presenter that getPresenter returns.
 */
package com.ralvevex.app7548.base.dialogfragment;

import android.support.v4.app.DialogFragment;

import com.ralvevex.app7548.base.fragment.BasePresenter;

public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract BasePresenter getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().onDestroy();
    }

}
