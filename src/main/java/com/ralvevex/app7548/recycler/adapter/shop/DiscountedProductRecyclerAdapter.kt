/*
 * Shows discounted products using a layout chosen by the controller's shop template. Each row is
 * bound with its model and the controller's current currency, and addAll replaces the stored list
 * and redraws every row.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7548.recycler.holder.shop.productpropose.ItemDiscountedProductViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class DiscountedProductRecyclerAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<ItemDiscountedProductViewHolder>() {

    private val productList: MutableList<DiscountedProductModel>

    init {
        productList = ArrayList()
    }

    /**
     * Clears before adding, so two calls leave only the second batch.
     */
    fun addAll(productModels: List<DiscountedProductModel>) {
        productList.clear()
        productList.addAll(productModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemDiscountedProductViewHolder {
        return ItemDiscountedProductViewHolder(viewGroup.inflate(menuController.getShopTemplate().discountedProductItemLayoutId))
    }

    override fun onBindViewHolder(itemDiscountedProductViewHolder: ItemDiscountedProductViewHolder, position: Int) {
        val model = productList[position]
        // The currency is read at every bind rather than stored, so rows bound after a currency
        // change show the new currency.
        val currency = menuController.getCurrency()
        itemDiscountedProductViewHolder.bind(model, currency)
    }

    override fun getItemCount(): Int {
        return productList.size
    }
}
