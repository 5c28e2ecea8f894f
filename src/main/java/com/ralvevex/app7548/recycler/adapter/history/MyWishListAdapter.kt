/*
 * Lists wish-list entries in a RecyclerView, with view holders built by the menu controller's main
 * template. updateWishList replaces the list or appends a page of WishModel items.
 * deleteProductFromWishList removes a single entry. Each change is followed by the matching
 * RecyclerView notification, so only the affected rows animate.
 */
package com.ralvevex.app7548.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.WishModel
import com.ralvevex.app7548.recycler.holder.history.wish.BaseMyWishListViewHolder

class MyWishListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyWishListViewHolder>() {

    private val wishes: MutableList<WishModel>

    init {
        wishes = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyWishListViewHolder {
        return menuController.mainTemplate.createMyWishListAdapterViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseMyWishListViewHolder, position: Int) {
        holder.bind(wishes[position])
    }

    override fun getItemCount(): Int {
        return wishes.size
    }

    fun deleteProductFromWishList(wishModel: WishModel) {
        // indexOf matches using WishModel's equals, so the argument only has to be equal to the
        // stored entry, not the same instance. A model that is not found leaves the list
        // unchanged.
        val wishPosition = wishes.indexOf(wishModel)
        if (wishPosition != -1) {
            wishes.removeAt(wishPosition)
            notifyItemRemoved(wishPosition)
        }
    }

    fun updateWishList(modelList: List<WishModel>, isPagination: Boolean) {
        if (!isPagination) {
            wishes.clear()
            wishes.addAll(modelList)
            notifyDataSetChanged()
        } else {
            wishes.addAll(modelList)
            notifyItemRangeInserted(wishes.size - modelList.size, modelList.size)
        }
    }
}
