/*
 * Provides the blueberry drawer row holder for AbstractMenuTemplate by inflating
 * item_blueberry_drawer into the given parent.
 */
package com.ralvevex.app7548.model.template.blueberry

import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7548.recycler.holder.drawer.BlueberryDrawerViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class BlueberryMenuTemplate : AbstractMenuTemplate() {

    /**
     * The brand colour is read from menuController once per holder creation and handed over as a
     * value instead of the controller itself.
     */
    override fun drawerViewHolder(menuController: MenuController, parent: ViewGroup): BlueberryDrawerViewHolder {
        return BlueberryDrawerViewHolder(parent.inflate(R.layout.item_blueberry_drawer),
            menuController.getBrandColor())
    }
}
