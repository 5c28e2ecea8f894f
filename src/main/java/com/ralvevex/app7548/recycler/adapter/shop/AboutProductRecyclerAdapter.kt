/*
 * Lists product Description entries, each bound to the row at its position, using a row layout
 * taken from the shop template that the MenuController returns. updateList replaces the whole list
 * and redraws every row.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.productdetails.Description
import com.ralvevex.app7548.recycler.holder.shop.AboutProductViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class AboutProductRecyclerAdapter(private val menuController: MenuController) :
        RecyclerView.Adapter<AboutProductViewHolder>() {

    private val aboutProductList: MutableList<Description>

    init {
        aboutProductList = ArrayList()
    }

    /**
     * Clears before adding, so each call replaces the contents rather than appending; an empty
     * list leaves no rows.
     */
    fun updateList(aboutProductModels: List<Description>) {
        aboutProductList.clear()
        aboutProductList.addAll(aboutProductModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AboutProductViewHolder {
        // The layout id is looked up each time a holder is created, so it follows whatever
        // template the controller returns at that moment.
        return AboutProductViewHolder(viewGroup.inflate(menuController.getShopTemplate().aboutProductItemLayoutId()))
    }

    override fun onBindViewHolder(aboutProductViewHolder: AboutProductViewHolder, position: Int) {
        aboutProductViewHolder.bind(aboutProductList[position])
    }

    override fun getItemCount(): Int {
        return aboutProductList.size
    }
}
