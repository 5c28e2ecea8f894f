/*
 * Base holder for a shop category row: bind stores the category and shows its name, and a tap on
 * the row root opens that category through the menu controller's navigation controller. bind must
 * run before any tap, since category is lateinit and reading it earlier throws.
 */
package com.ralvevex.app7548.recycler.holder.shop.category

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.util.extension.android.view

open class BaseShopCategoryViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    private val title: TextView by view(R.id.category_title_tv)

    private lateinit var category: ShopCategoryModel
    
    init {
        itemView.findViewById<View>(R.id.category_item_root).setOnClickListener { onCategoryClicked() }
    }

    open fun bind(category: ShopCategoryModel) {
        this.category = category
        title.text = category.name
    }

    private fun onCategoryClicked() {
        val navigationController = menuController.navigationController
        navigationController.goShopCategory(category)
    }
}
