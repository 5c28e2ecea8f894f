package com.ralvevex.app7548.recycler.holder.drawer

import android.graphics.Color
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.DrawerItem

/**
 * Brand-colored text on a white background, plus an icon.
 */
class SubstanceDrawerViewHolder(itemView: View, brandColor: Int) : BaseDrawerViewHolder(itemView, brandColor) {

    private val iconView: ImageView = itemView.findViewById(R.id.icon)

    override val textColor: Int
        get() = brandColor

    override val backgroundColor: Int
        get() = Color.WHITE

    override fun bind(drawerItem: DrawerItem) {
        super.bind(drawerItem)
        // This layout needs an icon; a null iconId throws here.
        iconView.setImageResource(drawerItem.iconId!!)
    }

}
