/*
 * Static helper that tints a SeekBar's progress layer and its thumb with one color.
 */
package com.ralvevex.app7548.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.ColorInt;
import android.widget.SeekBar;

import com.ralvevex.app7548.util.extension.android.DrawableKt;

public final class SeekBarUtils {

    public static void applyColor(SeekBar seekBar, @ColorInt int color) {
        Drawable progressDrawable = seekBar.getProgressDrawable();
        // Only layered progress drawables are handled; with any other kind, neither the progress
        // nor the thumb is tinted.
        if(progressDrawable instanceof LayerDrawable){
            Drawable progress = ((LayerDrawable) progressDrawable).findDrawableByLayerId(android.R.id.progress);
            DrawableKt.colorizeDrawable(progress, color);
            DrawableKt.colorizeDrawable(seekBar.getThumb(), color);
        }
    }
}
