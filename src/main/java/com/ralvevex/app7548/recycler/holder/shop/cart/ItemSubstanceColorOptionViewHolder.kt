/*
 * Binds an Option as a name label plus a round colour swatch filled from the option value, with a
 * border only for white.
 */
package com.ralvevex.app7548.recycler.holder.shop.cart

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape

import de.hdodenhof.circleimageview.CircleImageView

class ItemSubstanceColorOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        private const val BORDER_WIDTH = 1
        private const val WHITE_COLOR = "#ffffff"
    }

    fun bind(option: Option) {
        itemView.apply {
            findViewById<TextView>(R.id.optionNameTv).text = option.name
            // Exact string match: a white value gets a black border of width 1 so the swatch stays
            // visible, while "#FFFFFF" or "#fff" gets no border.
            if (option.value == WHITE_COLOR) {
                setupColorBorder(BORDER_WIDTH, Color.BLACK)
            } else {
                // Every other value sets width 0, clearing any border left by an earlier bind of
                // this recycled holder.
                setupColorBorder(0, Color.WHITE)
            }
            // A null value leaves the swatch as it is. Color.parseColor throws
            // IllegalArgumentException if value is not a recognised colour string.
            option.value?.let { findViewById<CircleImageView>(R.id.dimensionColor).colorizeBackgroundShape(Color.parseColor(it)) }
        }
    }

    private fun View.setupColorBorder(width: Int, color: Int) {
        findViewById<CircleImageView>(R.id.dimensionColor).apply {
            borderWidth = width
            borderColor = color
        }
    }
}
