/*
 * Shows an option as a row with its name and a circular color swatch, and hides the divider when
 * the row is selected. Both swatch drawables are loaded once per holder. A white value shows the
 * dedicated white drawable, while any other value tints the shared circular drawable with the
 * parsed color and then shows it. A null value sets neither drawable, so a recycled row keeps its
 * previous swatch.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.parseColor
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible

import de.hdodenhof.circleimageview.CircleImageView

import timber.log.Timber

class BlueberryDimensionsColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {
    private val circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
    private val circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)

    override fun bind(option: Option, isSelected: Boolean) {
        with(itemView) {
            findViewById<TextView>(R.id.dimensionTitleTv).text = option.name
            option.value?.let { hexColorValue ->
                if (hexColorValue.equals(WHITE_COLOR, ignoreCase = true))
                    findViewById<CircleImageView>(R.id.dimensionValueTv)
                        .setImageDrawable(circularWhiteBackgroundDrawable)
                else {
                    Timber.d("ColorTag%s", hexColorValue)
                    // The !! throws if the circular drawable could not be loaded.
                    colorizeDrawable(circularBackgroundDrawable!!, parseColor(hexColorValue))
                    findViewById<CircleImageView>(R.id.dimensionValueTv)
                        .setImageDrawable(circularBackgroundDrawable)
                }
            }
            // The divider shows only on rows that are not selected.
            findViewById<View>(R.id.itemDivider).setVisible(isSelected.not())
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }
}
