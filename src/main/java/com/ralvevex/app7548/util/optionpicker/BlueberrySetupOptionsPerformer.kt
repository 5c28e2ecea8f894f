/*
 * Concrete performer for option views. Text options get a normal background tinted per state, with
 * a matching text color. Color options go first through the white check, which uses dedicated
 * white drawables, and only then get a colored swatch. In all three setup paths the DISABLE state
 * makes the view non-clickable.
 */
package com.ralvevex.app7548.util.optionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.getColorDisableWhiteDrawable
import com.ralvevex.app7548.util.getColorNormalDrawable
import com.ralvevex.app7548.util.getColorNormalWhiteDrawable
import com.ralvevex.app7548.util.getColorSelectedColorDrawable
import com.ralvevex.app7548.util.getColorSelectedWhiteDrawable
import com.ralvevex.app7548.util.getNormalDrawable

class BlueberrySetupOptionsPerformer : BaseSetupOptionsPerformer() {

    /**
     * SELECTED tints the background with the brand color and uses white text. DISABLE and
     * UNSELECTED keep a white background and differ only in text color and clickability.
     */
    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?) {
        val normalBackground = getNormalDrawable(textView.context)
        when (pickerValueState) {
            PickerValueState.SELECTED -> setupBlueberryTextOption(textView, normalBackground, brandColor, Color.WHITE, true)
            PickerValueState.DISABLE -> setupBlueberryTextOption(textView, normalBackground,
                    Color.WHITE, ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable), false)
            PickerValueState.UNSELECTED -> setupBlueberryTextOption(textView, normalBackground,
                    Color.WHITE, ContextCompat.getColor(textView.context, R.color.text_blue_grey_2), true)
        }
    }

    /**
     * The background is tinted with drawableColor before it is set on the view; the text color and
     * clickable flag come from the caller.
     */
    private fun setupBlueberryTextOption(textView: TextView, drawable: Drawable, drawableColor: Int, textColor: Int, isClickable: Boolean) {
        colorizeDrawable(drawable, drawableColor)
        textView.background = drawable
        textView.setTextColor(textColor)
        textView.isClickable = isClickable
    }

    /**
     * All five drawables are fetched up front, even when the white path uses only three of them.
     */
    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?) {
        val normalDrawable = getColorNormalDrawable(imageView.context)
        val normalWhiteDrawable = getColorNormalWhiteDrawable(imageView.context)
        val disableWhiteDrawable = getColorDisableWhiteDrawable(imageView.context)
        val selectedWhiteDrawable = getColorSelectedWhiteDrawable(imageView.context)
        val selectedColorDrawable = getColorSelectedColorDrawable(imageView.context)
        // Only six arguments are passed, so brandColor and rootView take the base defaults, 0 and
        // null. A true result means a white swatch was already applied.
        if (setWhiteColorIfNeed(imageView, selectedWhiteDrawable, normalWhiteDrawable, disableWhiteDrawable, pickerValueState, color))
            return
        when (pickerValueState) {
            PickerValueState.SELECTED -> {
                setupOptionColor(imageView, color, selectedColorDrawable, true)
            }
            PickerValueState.DISABLE -> {
                // Alpha 20 of 255 is set on the normal drawable before setupOptionColor fills its
                // layer, which fades the disabled swatch.
                normalDrawable.alpha = ALPHA.toInt()
                setupOptionColor(imageView, color, normalDrawable, false)
            }
            PickerValueState.UNSELECTED -> {
                setupOptionColor(imageView, color, normalDrawable, true)
            }
        }
    }

    override fun setWhiteColorIfNeed(imageView: ImageView, selectedWhiteCircularDrawable: Drawable, normalWhiteCircularDrawable: Drawable,
                                     disableWhiteCircularDrawable: Drawable, pickerValueState: PickerValueState, color: String, brandColor: Int, rootView: View?): Boolean {
        // This is an exact string match against "#ffffff", so "#FFFFFF" or "#fff" go through the
        // colored-swatch path in the caller.
        if (color == WHITE_COLOR) {
            when (pickerValueState) {
                // Each state picks its matching white drawable; only DISABLE makes the view
                // non-clickable.
                PickerValueState.SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        } else
            return false
    }

}
