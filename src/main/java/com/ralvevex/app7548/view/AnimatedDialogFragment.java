/*
 * Abstract dialog base whose getTheme returns the DialogAnimation style, so subclasses share that
 * theme by default.
 */
package com.ralvevex.app7548.view;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.base.dialogfragment.BaseDialogFragment;

public abstract class AnimatedDialogFragment extends BaseDialogFragment {

    @Override
    public int getTheme() {
        return R.style.DialogAnimation;
    }
}
