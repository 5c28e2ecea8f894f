/*
 * Binds one section button shown as a text link, tinted with the menu's main colour, that opens
 * its url when tapped.
 */
package com.ralvevex.app7548.recycler.holder.page

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.addon.ButtonsItem
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.openUrl

class ItemTextLinkViewHolder(itemView: View, private val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val textLink = itemView.findViewById<TextView>(R.id.section_link_tv)

    fun bind(buttonsItem: ButtonsItem): TextView {
        // Read again on each bind, so a colour change in the menu config shows on the next bind.
        val mainColor = menuController.menuConfigStorage().menuConfig().parsedColor()

        textLink.apply {
            // Index 0 of compoundDrawablesRelative is the start drawable, so the layout must give
            // the link a start drawable for this tint.
            compoundDrawablesRelative[0].colorizeDrawable(mainColor)
            setTextColor(mainColor)
            text = buttonsItem.name

            // Replaced on each bind, so a tap opens the url of the item bound last.
            setOnClickListener { context.openUrl(buttonsItem.url) }
        }

        return textLink
    }
}
