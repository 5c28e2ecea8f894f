/*
 * Supplies the drawer row holder and the drawer icon drawables for the Substance menu as overrides
 * of AbstractMenuTemplate, so a drawer built from this template gets its row holder from
 * drawerViewHolder and its per-section icons from the icon properties.
 */
package com.ralvevex.app7548.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7548.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubstanceMenuTemplate : AbstractMenuTemplate() {

    /**
     * Inflates item_substance_drawer into the given parent and gives the holder the controller's
     * brandColor, read at the moment each holder is created.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_substance_drawer), menuController.brandColor)
    }

    /**
     * Each icon is a drawable resource id typed Int?, so a section may have no icon; this template
     * sets all eight sections shown here.
     */
    override val drawerFeedIcon: Int? = R.drawable.ic_substance_drawer_feed

    override val drawerShopIcon: Int? = R.drawable.ic_substance_drawer_shop

    override val drawerGalleryIcon: Int? = R.drawable.ic_substance_drawer_gallery

    override val drawerChatIcon: Int? = R.drawable.ic_substance_drawer_chat

    override val drawerAboutIcon: Int? = R.drawable.ic_substance_drawer_about

    override val drawerBookingIcon: Int? = R.drawable.ic_substance_drawer_booking

    override val drawerAddonIcon: Int? = R.drawable.ic_substance_drawer_addons

    override val drawerEventIcon: Int? = R.drawable.ic_drawer_events_substance

}
