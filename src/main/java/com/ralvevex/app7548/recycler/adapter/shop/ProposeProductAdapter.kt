/*
 * Shows proposed additional products and leaves the holder type and its layout to the controller's
 * shop template. addAll replaces the list and redraws every row, and each holder binds the product
 * at its position.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7548.recycler.holder.shop.productpropose.BaseProposeProductViewHolder

class ProposeProductAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<BaseProposeProductViewHolder>() {

    private val products: MutableList<AdditionalProduct>

    init {
        products = ArrayList()
    }

    /**
     * Clears before adding, so each call replaces the list; an empty list shows no rows.
     */
    fun addAll(additionalProducts: List<AdditionalProduct>) {
        products.clear()
        products.addAll(additionalProducts)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseProposeProductViewHolder {
        // Holder creation is handed entirely to the template, which decides the layout and the
        // holder subclass; viewType is not used.
        return menuController.getShopTemplate()
                .getProposeProductViewHolder(LayoutInflater.from(parent.context), parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseProposeProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
