/*
 * Shows shop categories with holders built by the controller's shop template, which is also told
 * whether the list holds internal categories. addAll replaces the list and redraws every row, and
 * isEmpty reports on the stored list.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.recycler.holder.shop.category.BaseShopCategoryViewHolder

class ShopCategoryAdapter(private val menuController: MenuController,
                          private val isInternalCategory: Boolean) :
        RecyclerView.Adapter<BaseShopCategoryViewHolder>() {

    private val list: MutableList<ShopCategoryModel>

    init {
        list = ArrayList()
    }

    /**
     * Reflects the stored categories, so it is true before the first addAll and after an addAll
     * with an empty list.
     */
    fun isEmpty(): Boolean {
        return list.isEmpty()
    }

    fun addAll(categories: List<ShopCategoryModel>) {
        list.clear()
        list.addAll(categories)
        notifyDataSetChanged();
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseShopCategoryViewHolder {
        return menuController.getShopTemplate()
                .getShopCategoriesViewHolder(LayoutInflater.from(parent.context), parent,
                        menuController, isInternalCategory)
    }

    override fun onBindViewHolder(holder: BaseShopCategoryViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
