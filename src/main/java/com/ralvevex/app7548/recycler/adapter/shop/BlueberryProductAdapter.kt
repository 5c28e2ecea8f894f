/*
 * A concrete product list that inflates a fixed item layout and binds the product that
 * FilterableProductsListAdapter returns for each position. Loading and filtering come from the
 * base class, so positions here index the filtered list.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.shop.productlist.EssentialProductViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class BlueberryProductAdapter(private val menuController: MenuController) :
        FilterableProductsListAdapter<EssentialProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EssentialProductViewHolder {
        return EssentialProductViewHolder(parent.inflate(R.layout.item_product_blueberry), menuController)
    }

    override fun onBindViewHolder(holder: EssentialProductViewHolder, position: Int) {
        // getItem reads the filtered list, which matches the item count that the base class
        // reports.
        holder.bind(getItem(position))
    }

}
