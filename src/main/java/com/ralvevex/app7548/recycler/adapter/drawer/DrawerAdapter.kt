/*
 * Shows a fixed list of drawer items whose holders come from menuController.menuTemplate, so the
 * template decides how rows look. Counters can be changed later, and only the changed row is
 * redrawn.
 */
package com.ralvevex.app7548.recycler.adapter.drawer

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.DrawerItem
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.recycler.holder.drawer.BaseDrawerViewHolder

class DrawerAdapter(
        private val drawerItems : List<DrawerItem>,
        private val menuController: MenuController
) : RecyclerView.Adapter<BaseDrawerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDrawerViewHolder {
        return menuController.menuTemplate.drawerViewHolder(menuController, parent)
    }

    override fun onBindViewHolder(holder: BaseDrawerViewHolder, position: Int) {
        holder.bind(drawerItems[position])
    }

    override fun getItemCount() = drawerItems.size

    /**
     * first throws NoSuchElementException if no item has this type. The counter is changed on the
     * shared item in place, so only that row is notified.
     */
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        drawerItems.first { it.type == itemType }.let {
            val indexItem = drawerItems.indexOf(it)
            it.counter = counter
            notifyItemChanged(indexItem)
        }
    }
}
