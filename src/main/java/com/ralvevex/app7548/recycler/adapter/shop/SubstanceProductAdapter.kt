/*
 * Binds products from the filterable base adapter into rows inflated from the substance item
 * layout and gives the menu controller to each holder; the base class's getItem decides which
 * product sits at each position.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.shop.productlist.SubstanceProductViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubstanceProductAdapter(private val menuController: MenuController) : FilterableProductsListAdapter<SubstanceProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProductViewHolder {
        return SubstanceProductViewHolder(parent.inflate(R.layout.item_product_substance), menuController)
    }
    
    override fun onBindViewHolder(holder: SubstanceProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
