/*
 * Shows a product's components in a list, one row per Component, with the row layout chosen by the
 * shop template. addAll replaces the whole list, and updateSubProductFreeState changes every held
 * component's free state in place before redrawing all rows.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.component.Component
import com.ralvevex.app7548.model.shop.productdetails.component.setIsFree
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.recycler.holder.shop.SubProductViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubProductAdapter(private val product: ProductModel,
                        private val menuController: MenuController) : RecyclerView.Adapter<SubProductViewHolder>() {

    /**
     * The adapter keeps its own list, and addAll copies the caller's components into it, so later
     * changes to the caller's list are not shown until addAll is called again.
     */
    private val componentList = ArrayList<Component>()

    fun addAll(components : ArrayList<Component>) {
        componentList.clear()
        componentList.addAll(components)
        notifyDataSetChanged()
    }

    fun updateSubProductFreeState(isFree: Boolean) {
        // Each component gets the same current currency id, so all rows are redrawn against one
        // currency.
        componentList.forEach { it.setIsFree(isFree, menuController.currency.id()) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubProductViewHolder {
        return SubProductViewHolder(parent.inflate(menuController.shopTemplate.productIngredientsItemLayoutId()),
                product, menuController)
    }

    override fun onBindViewHolder(holder: SubProductViewHolder, position: Int) {
        holder.bind(componentList[position])
    }

    override fun getItemCount(): Int {
        return componentList.size
    }
}
