/*
 * Gives the Violet drawer its row holder and four icons, reusing SubstanceDrawerViewHolder with a
 * Violet layout.
 */
package com.ralvevex.app7548.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7548.recycler.holder.drawer.SubstanceDrawerViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class VioletMenuTemplate : AbstractMenuTemplate() {

    /**
     * Same holder class as the Substance menu template; only the inflated layout differs, and
     * brandColor is passed the same way.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): SubstanceDrawerViewHolder {
        return SubstanceDrawerViewHolder(parent.inflate(R.layout.item_violet_drawer), menuController.brandColor)
    }

    /**
     * Only the gallery, about, my profile and event icons are set here; other drawer sections keep
     * what AbstractMenuTemplate gives them.
     */
    override val drawerGalleryIcon: Int? = R.drawable.ic_violet_drawer_gallery

    override val drawerAboutIcon: Int? = R.drawable.ic_violet_drawer_about

    override val drawerMyProfileIcon: Int? = R.drawable.ic_violet_profile_icon

    override val drawerEventIcon: Int? = R.drawable.ic_drawer_events_violet
}
