/*
 * Shows a cart item's components in rows that use the template's ingredient cart layout, binding
 * each row through IngredientCartViewHolder.
 */
package com.ralvevex.app7548.recycler.adapter.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.CartComponentRemovedEvent
import com.ralvevex.app7548.model.shop.productdetails.component.Component
import com.ralvevex.app7548.recycler.holder.shop.ingredient.IngredientCartViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

/**
 * components is kept by reference and indexed directly by position, so its size and order must
 * match what was last notified. Every row holder created here shares one builder instance, so
 * anything a holder sets on it is seen by the others.
 */
class CartSubProductAdapter(private val components: List<Component>,
                            private val menuController: MenuController,
                            private val cartSubProductRemovedBuilder: CartComponentRemovedEvent.Builder) : RecyclerView.Adapter<IngredientCartViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IngredientCartViewHolder {
        return IngredientCartViewHolder(parent.inflate(menuController.shopTemplate.ingredientCartItemLayoutId),
                menuController, cartSubProductRemovedBuilder)
    }

    override fun onBindViewHolder(holder: IngredientCartViewHolder, position: Int) {
        holder.bind(components[position])
    }

    override fun getItemCount(): Int {
        return components.size
    }
}
