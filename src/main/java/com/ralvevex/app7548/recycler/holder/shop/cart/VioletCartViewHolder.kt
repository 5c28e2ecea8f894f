/*
 * Shows a cart entry listing the options of the product's picked dimension, with a delete icon
 * that removes the product from the cart directly, with no menu in between. Views are looked up
 * once with findViewById at construction, and init gives the list a vertical layout and the first
 * adapter. Every onViewBind replaces that adapter with a fresh one filled from the picked
 * dimension, so options from the previous product never remain.
 */
package com.ralvevex.app7548.recycler.holder.shop.cart

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.recycler.adapter.shop.cart.SubstanceCartOptionRecyclerAdapter
import com.ralvevex.app7548.util.extension.android.setVisible

class VioletCartViewHolder(root: View,
                              menuController: MenuController,
                              onUpdateListener: OnUpdateListener)
    : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val deleteOptionIv: ImageView = root.findViewById(R.id.delete_option_iv)
    private val optionsRecycler: RecyclerView = root.findViewById(R.id.options_recycler_view)
    private val placeholderIv: ImageView = root.findViewById(R.id.place)

    private var recyclerAdapter = SubstanceCartOptionRecyclerAdapter()
    
    init {
        optionsRecycler.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = recyclerAdapter
        }
    }

    override fun onViewBind() {
        deleteOptionIv.setOnClickListener { onRemoveFromCartClicked() }
        // When no dimension is picked, the option list stays empty.
        recyclerAdapter = SubstanceCartOptionRecyclerAdapter()
        product.pickedDimension?.let { recyclerAdapter.addAll(it.options) }
        // The adapter is attached after it is filled, so the list receives it already populated.
        optionsRecycler.adapter = recyclerAdapter
    }

    override fun hidePlaceholder() = placeholderIv.setVisible(false)
}
