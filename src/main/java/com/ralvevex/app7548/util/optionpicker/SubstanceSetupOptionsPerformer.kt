/*
 * Applies a PickerValueState to option views through stroke colours. The state decides which
 * colour is passed to the root view's background stroke, which drawable backs a colour swatch, and
 * whether the view stays clickable. Text options change only the stroke colour and clickability,
 * plus the text colour when disabled. Colour swatches whose colour is exactly "#ffffff" go through
 * setWhiteColorIfNeed before the general branches. brandColor marks the selected state, and white
 * is passed for the other states.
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
import com.ralvevex.app7548.util.getColorDisableWhiteDrawable
import com.ralvevex.app7548.util.getColorNormalDrawable
import com.ralvevex.app7548.util.getColorNormalWhiteDrawable
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke

class SubstanceSetupOptionsPerformer : BaseSetupOptionsPerformer() {

    /**
     * Only the DISABLE branch sets a text colour, taken from the text_dimension_item_disable
     * resource. The other states leave the text colour as it is.
     */
    override fun setupTextValueState(textView: TextView, pickerValueState: PickerValueState, brandColor: Int, rootView: View?) {
        when (pickerValueState) {
            PickerValueState.SELECTED -> setupSubstanceTextOption(rootView, textView, brandColor, true)
            PickerValueState.DISABLE -> {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_dimension_item_disable))
                setupSubstanceTextOption(rootView, textView, Color.WHITE, false)
            }
            PickerValueState.UNSELECTED -> setupSubstanceTextOption(rootView, textView, Color.WHITE, true)
        }
    }

    /**
     * All three text states go through this method, and the stroke colour and clickability are the
     * only things it changes.
     */
    private fun setupSubstanceTextOption(rootView: View?, textView: TextView, color: Int, isClickable: Boolean) {
        rootView?.colorizeBackgroundStroke(color)
        textView.isClickable = isClickable
    }

    override fun setupColorValueState(pickerValueState: PickerValueState, imageView: ImageView, color: String, brandColor: Int, rootView: View?) {
        val normalCircularDrawable = getColorNormalDrawable(imageView.context)

        val normalWhiteCircularDrawable = getColorNormalWhiteDrawable(imageView.context)
        val disableWhiteCircularDrawable = getColorDisableWhiteDrawable(imageView.context)

        // A true result means the swatch was already styled as white, so the general branches must
        // not run over it.
        if (setWhiteColorIfNeed(
                        imageView,
                        normalWhiteCircularDrawable,
                        normalWhiteCircularDrawable,
                        disableWhiteCircularDrawable,
                        pickerValueState,
                        color,
                        brandColor,
                        rootView)) {
            return
        }

        when (pickerValueState) {
            PickerValueState.SELECTED -> {
                // SELECTED recolours the stroke with brandColor. The other states reset it to white.
                rootView?.colorizeBackgroundStroke(brandColor)
                setupOptionColor(imageView, color, normalCircularDrawable, true)
            }
            PickerValueState.DISABLE -> {
                // Alpha is on Drawable's 0 to 255 scale, so 20 makes the disabled swatch faint. It
                // is set before the drawable is handed to setupOptionColor.
                normalCircularDrawable.alpha = 20
                rootView?.colorizeBackgroundStroke(Color.WHITE)
                setupOptionColor(imageView, color, normalCircularDrawable, false)
            }
            PickerValueState.UNSELECTED -> {
                rootView?.colorizeBackgroundStroke(Color.WHITE)
                setupOptionColor(imageView, color, normalCircularDrawable, true)
            }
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
        // Only this exact lowercase string takes the white path. Any other colour string returns
        // false, and the caller styles it through its general branches.
        if (color == "#ffffff") {
            // The stroke is reset to white first, so UNSELECTED and DISABLE end up white and
            // SELECTED then overrides it with brandColor.
            rootView?.colorizeBackgroundStroke(Color.WHITE)
            when (pickerValueState) {
                PickerValueState.SELECTED -> {
                    rootView?.colorizeBackgroundStroke(brandColor)
                    setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                }
                PickerValueState.UNSELECTED -> setupWhiteColor(imageView, normalWhiteCircularDrawable, true)
                PickerValueState.DISABLE -> setupWhiteColor(imageView, disableWhiteCircularDrawable, false)
            }
            return true
        }

        return false
    }
}
