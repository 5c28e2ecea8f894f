/*
 * Abstract base for login screens: it supplies no presenter and holds a suffix color, initially
 * white, plus a paint flag and brand color for subclasses.
 */
package com.ralvevex.app7548.fragment.account;

import android.graphics.Color;

import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;

public abstract class BaseLoginFragment extends BaseFragment {

    protected int suffixColor = Color.WHITE;
    protected int suffixPaintFlag;
    protected int brandColor;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

}
