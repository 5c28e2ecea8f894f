/*
 * Renders one color option in a dimension picker as a filled circle. A separate white circle
 * drawable is used for white. Every other value recolors one drawable that the holder keeps for
 * its whole life. Both drawables are loaded once in init, and each bind only swaps or recolors
 * them.
 */
package com.ralvevex.app7548.recycler.holder.shop.dimensionpicker

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import de.hdodenhof.circleimageview.CircleImageView

class SubstanceDimensionColorViewHolder(itemView: View) : BaseDimensionViewHolder(itemView) {

    /**
     * Loaded once and then recolored in place on each bind, so it always carries the color of the
     * most recent non-white value.
     */
    private var circularBackgroundDrawable: Drawable?
    private val circularWhiteBackgroundDrawable: Drawable?

    init {
        circularWhiteBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal_for_white)
        circularBackgroundDrawable = ContextCompat.getDrawable(itemView.context, R.drawable.background_circular_normal)
    }

    override fun bind(option: Option, isSelected: Boolean) {
        itemView.apply {
            val value = option.value
            // White gets its own drawable instead of a colorized one
            value?.takeIf { it.equals(WHITE_COLOR, true) }?.let {
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularWhiteBackgroundDrawable)
            } ?: run {
                // Color.parseColor throws on a string it cannot parse, so value must be a valid
                // color string. A null value skips recoloring and shows the drawable as it already
                // is.
                value?.let { colorizeDrawable(circularBackgroundDrawable!!, Color.parseColor(it)) }
                findViewById<CircleImageView>(R.id.dimensionColorIv).setImageDrawable(circularBackgroundDrawable)
            }
        }
    }

    companion object {
        private const val WHITE_COLOR = "#ffffff"
    }
}
