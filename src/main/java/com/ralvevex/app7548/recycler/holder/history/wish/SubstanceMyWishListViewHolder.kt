/*
 * Adds a three-dots popup menu to the base wish row. Tapping the button builds the popup from
 * menuItemsVisibility. Choosing delete posts a WishDeleteEvent with the bound model on the default
 * EventBus. Each bind makes the button visible again.
 */
package com.ralvevex.app7548.recycler.holder.history.wish

import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app7548.model.history.WishModel
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.showPopup
import org.greenrobot.eventbus.EventBus

class SubstanceMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val threeDotsMenuView: ImageView = root.findViewById(R.id.menu_button)

    init {
        threeDotsMenuView.setOnClickListener { view ->
            showPopup(R.menu.menu_item_my_wish_substance, view, PopupMenu.OnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.menu_item_delete) {
                    EventBus.getDefault().post(WishDeleteEvent(wishModel))
                }
                // Returns false for every item, so the click is reported as not consumed, even
                // after delete has posted its event.
                return@OnMenuItemClickListener false
            }, menuItemsVisibility())
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)

        // This is set on every bind, so a reused row shows the button whatever visibility its view
        // held before.
        threeDotsMenuView.setVisible(true)
    }

    /**
     * Each Triple holds a menu item id, a visibility flag and an action, here empty because clicks
     * go to the menu listener. Delete is always visible.
     */
    private fun menuItemsVisibility(): List<Triple<Int, Boolean, () -> Unit>> {
        return listOf(Triple<Int, Boolean, () -> Unit>(R.id.menu_item_delete, true, {}))
    }
}
