/*
 * Lists cart products, one row per ProductModel. The shop template builds each row's holder, so
 * the layout and holder subtype depend on the active template, and every holder receives the same
 * update listener.
 */
package com.ralvevex.app7548.recycler.adapter.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.recycler.holder.shop.cart.BaseCartViewHolder

/**
 * The list is kept by reference, not copied, so whoever changes it must notify this adapter before
 * the rows refresh.
 */
class CartProductAdapter(private val list: List<ProductModel>,
                         private val menuController: MenuController,
                         private val onUpdateListener: OnUpdateListener) : RecyclerView.Adapter<BaseCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCartViewHolder {
        return menuController.shopTemplate.getCartViewHolder(LayoutInflater.from(parent.context),
                parent, menuController, onUpdateListener)
    }

    override fun onBindViewHolder(holder: BaseCartViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
