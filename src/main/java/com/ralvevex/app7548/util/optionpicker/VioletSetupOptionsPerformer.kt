/*
 * Applies a PickerValueState to option views through filled backgrounds instead of stroke colours.
 * Text options get a tinted background drawable, black text, and a strike-through only while
 * disabled. Colour swatches switch between normal, selected and faded circular drawables. White
 * swatches, matched by the exact string "#ffffff", use their own normal, selected and disabled
 * drawables through setWhiteColorIfNeed before the general branches run.
 */
package com.ralvevex.app7548.util.optionpicker

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app7548.util.getColorDisableWhiteDrawable
import com.ralvevex.app7548.util.getColorNormalDrawable
import com.ralvevex.app7548.util.getColorNormalWhiteDrawable
import com.ralvevex.app7548.util.getColorSelectedColorDrawable
import com.ralvevex.app7548.util.getColorSelectedWhiteDrawable
import com.ralvevex.app7548.util.getNormalDrawable
import com.ralvevex.app7548.util.extension.android.colorizeDrawable

class VioletSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?) {
        val normalBackgroundDrawable = getNormalDrawable(textView.context)
        when (pickerValueState) {
            // SELECTED passes Color.WHITE, but isSelected is true, so that colour is never applied
            // and the background keeps the colour it had from getNormalDrawable.
            PickerValueState.SELECTED -> setupBlueberryTextOption(textView, normalBackgroundDrawable, Color.WHITE, true, true)
            PickerValueState.DISABLE -> setupDisableTextOption(textView, normalBackgroundDrawable, ContextCompat.getColor(textView.context, R.color.violet_picker_text_background_color), false)
            // UNSELECTED uses the same violet tint as DISABLE, so the two differ only in
            // clickability and the strike-through.
            PickerValueState.UNSELECTED -> setupBlueberryTextOption(textView, normalBackgroundDrawable, ContextCompat.getColor(textView.context, R.color.violet_picker_text_background_color), true, false)
        }
    }

    /**
     * The tint matches UNSELECTED. The disabled state is marked by the cleared clickability and
     * the strike-through below.
     */
    private fun setupDisableTextOption(textView: TextView, normalBackgroundDrawable: Drawable, drawableColor: Int, isClickable: Boolean) {
        normalBackgroundDrawable.colorizeDrawable(drawableColor)
        textView.background = normalBackgroundDrawable
        textView.setTextColor(Color.BLACK)
        textView.isClickable = isClickable
        // The flag is ORed into the existing flags. setupBlueberryTextOption clears it again when
        // the view moves from DISABLE to another state.
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    private fun setupBlueberryTextOption(textView: TextView, normalBackgroundDrawable: Drawable, drawableColor: Int, isClickable: Boolean, isSelected: Boolean) {
        // Skipping the tint leaves the selected background in the drawable's own colour.
        if (isSelected.not()) {
            normalBackgroundDrawable.colorizeDrawable(drawableColor)
        }
        textView.background = normalBackgroundDrawable
        textView.setTextColor(Color.BLACK)
        textView.isClickable = isClickable
        // ANDing with the inverted flag clears only the strike-through bit and keeps any other
        // paint flags as they were.
        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?) {
        val normalCircularDrawable = getColorNormalDrawable(imageView.context)

        val normalWhiteCircularDrawable = getColorNormalWhiteDrawable(imageView.context)
        val disableWhiteCircularDrawable = getColorDisableWhiteDrawable(imageView.context)
        val selectedWhiteCircularDrawable = getColorSelectedWhiteDrawable(imageView.context)
        val selectedColorCircularDrawable = getColorSelectedColorDrawable(imageView.context)

        // A true result means the swatch was styled as a white option, so the general branches are
        // skipped.
        if (setWhiteColorIfNeed(
                        imageView,
                        selectedWhiteCircularDrawable,
                        normalWhiteCircularDrawable,
                        disableWhiteCircularDrawable,
                        pickerValueState,
                        color)) {
            return
        }

        when (pickerValueState) {
            // Selected swatches get a separate selected drawable, and no root view stroke is
            // involved.
            PickerValueState.SELECTED -> setupOptionColor(imageView, color, selectedColorCircularDrawable, true)
            PickerValueState.DISABLE -> {
                // Alpha is on Drawable's 0 to 255 scale, so 20 leaves the disabled swatch faint
                // while still showing its colour.
                normalCircularDrawable.alpha = 20
                setupOptionColor(imageView, color, normalCircularDrawable, false)
            }
            PickerValueState.UNSELECTED -> setupOptionColor(imageView, color, normalCircularDrawable, true)
        }
    }

    override fun setWhiteColorIfNeed(imageView: ImageView,
                                     selectedWhiteCircularDrawable: Drawable,
                                     normalWhiteCircularDrawable: Drawable,
                                     disableWhiteCircularDrawable: Drawable,
                                     pickerValueState: PickerValueState,
                                     color: String,
                                     brandColor: Int,
                                     rootView: View?): Boolean {
        // Only this exact lowercase string counts as white. For example, "#FFFFFF" returns false
        // and is styled through the general branches.
        if (color == "#ffffff") {
            when (pickerValueState) {
                // Each state has its own white drawable, so the selected white swatch does not
                // reuse the normal one.
                PickerValueState.SELECTED -> setupWhiteColor(imageView, selectedWhiteCircularDrawable, true)
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }

        return false
    }
}
