/*
 * Gives plain fragments the same teardown: onDestroyView calls the presenter's onDestroy, so
 * getPresenter must not return null at that point.
 */
package com.ralvevex.app7548.base.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected abstract BasePresenter getPresenter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getPresenter().onDestroy();
    }

}
