/*
 * Shows a cart entry listing the options of the product's picked dimension, with a popup menu
 * behind the delete icon. The constructor builds that popup, anchored to the delete icon with its
 * delete item inflated, and sets up the option list with a vertical linear layout. Each onViewBind
 * swaps in a new adapter so options from the previously bound product don't carry over, fills it
 * from the picked dimension, and shows the divider only when components are picked. Choosing the
 * delete item hands off to the inherited remove-from-cart handler.
 */
package com.ralvevex.app7548.recycler.holder.shop.cart

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.recycler.adapter.shop.cart.SubstanceCartOptionRecyclerAdapter
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class SubstanceCartViewHolder(
    root: View,
    menuController: MenuController,
    onUpdateListener: OnUpdateListener)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView by view(R.id.delete_option_iv)
    private val optionsRecycler: RecyclerView by view(R.id.options_recycler_view)
    private val placeholderIv: ImageView by view(R.id.place)
    private val divider: View by view(R.id.divider)

    private lateinit var recyclerAdapter: SubstanceCartOptionRecyclerAdapter

    /**
     * Assigned once in init, anchored to the delete icon so the menu opens next to it.
     */
    private val popupMenu: PopupMenu

    private val onMenuItemClickListener = object : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.delete_product_item -> onRemoveFromCartClicked()
            }
            // Returns true for every item id, so any click counts as handled, not only the delete
            // item.
            return true
        }
    }

    /**
     * Runs after the property initializers above, so onMenuItemClickListener is already set when
     * it is attached here.
     */
    init {
        popupMenu = PopupMenu(root.context, deleteOptionIv)
        popupMenu.menuInflater.inflate(R.menu.menu_delete_product, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener(onMenuItemClickListener)
        initRecycler()
    }

    private fun initRecycler() {
        recyclerAdapter = SubstanceCartOptionRecyclerAdapter()
        optionsRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onViewBind() {
        deleteOptionIv.setOnClickListener { popupMenu.show() }
        // When no dimension is picked, the fresh adapter stays empty.
        recyclerAdapter = SubstanceCartOptionRecyclerAdapter()
        optionsRecycler.adapter = recyclerAdapter
        product.pickedDimension?.let { recyclerAdapter.addAll(it.options) }
        // An empty picked-components list hides the divider; one or more components shows it.
        divider.setVisible(product.pickedComponents.isNotEmpty())
    }

    override fun hidePlaceholder() = placeholderIv.setVisible(false)
}
