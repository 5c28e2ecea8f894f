/*
 * Base for menu templates: subclasses must supply the drawer view holder and may override the open
 * drawer icon properties, which default to null, while the item decoration list and the drawer
 * icon id are fixed.
 */
package com.ralvevex.app7548.model.template.abstracttemplate

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.drawer.BaseDrawerViewHolder

abstract class AbstractMenuTemplate {

    abstract fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BaseDrawerViewHolder

    @get:DrawableRes
    open val drawerFeedIcon: Int? = null
    @get:DrawableRes
    open val drawerBookingIcon: Int? = null
    @get:DrawableRes
    open val drawerShopIcon: Int? = null
    @get:DrawableRes
    open val drawerEventIcon: Int? = null
    @get:DrawableRes
    open val drawerChatIcon: Int? = null
    @get:DrawableRes
    open val drawerGalleryIcon: Int? = null
    @get:DrawableRes
    val drawerTourIcon: Int? = null
    @get:DrawableRes
    open val drawerAboutIcon: Int? = null
    @get:DrawableRes
    open val drawerMyProfileIcon: Int? = null
    @get:DrawableRes
    val drawerMySettingsIcon: Int? = null
    @get:DrawableRes
    open val drawerAddonIcon: Int? = null

    fun getItemDecorations(context: Context): List<RecyclerView.ItemDecoration> {
        return emptyList()
    }

    fun drawerIconId() : Int {
        return 0
    }
}
