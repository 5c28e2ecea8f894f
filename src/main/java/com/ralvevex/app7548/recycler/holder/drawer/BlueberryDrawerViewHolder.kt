package com.ralvevex.app7548.recycler.holder.drawer

import android.graphics.Color
import android.view.View

/**
 * White text on a brand-colored background.
 */
class BlueberryDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    override val textColor: Int
        get() = Color.WHITE

    override val backgroundColor: Int
        get() = brandColor

}
