/*
 * Shared base for performers that style option views, text or color, according to a
 * PickerValueState. Subclasses implement the three abstract hooks. They use setupOptionColor and
 * setupWhiteColor to put a drawable on an ImageView and set whether it can be clicked.
 */
package com.ralvevex.app7548.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app7548.util.parseColor

abstract class BaseSetupOptionsPerformer {

    companion object {
        const val WHITE_COLOR = "#ffffff"
        protected const val STROKE_WIDTH = 2
        /**
         * Used as a Drawable alpha on the 0–255 scale, so a swatch with this alpha is mostly
         * transparent.
         */
        const val ALPHA = 20f
    }

    /**
     * The drawable must be a LayerDrawable whose selected_background layer is a GradientDrawable;
     * otherwise the casts throw. That layer is filled with the parsed color and given a 2-pixel
     * black stroke before the drawable is set on the view.
     */
    protected fun setupOptionColor(imageView: ImageView, color: String, drawable: Drawable, isClickable: Boolean) {
        val gradientDrawable =
                (drawable as LayerDrawable).findDrawableByLayerId(R.id.selected_background) as GradientDrawable
        gradientDrawable.setColor(parseColor(color))
        gradientDrawable.setStroke(STROKE_WIDTH, Color.BLACK)
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    /**
     * White swatches use their prepared drawable as it is, with no fill or stroke applied.
     */
    protected fun setupWhiteColor(imageView: ImageView, drawable: Drawable, isClickable: Boolean) {
        imageView.setImageDrawable(drawable)
        imageView.isClickable = isClickable
    }

    abstract fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View? = null)

    abstract fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int = 0, rootView: View? = null)

    /**
     * Returns true when it has styled the view itself; callers return early on true and skip their
     * own styling.
     */
    abstract fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable, normalWhiteCircularDrawable: Drawable,
                                     disableWhiteCircularDrawable: Drawable, pickerValueState: PickerValueState, color: String,
                                     brandColor: Int = 0, rootView: View? = null): Boolean
}
