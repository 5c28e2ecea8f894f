/*
 * Shows a list of likes, one LikerView per row, and each row is built with the shared menu
 * controller.
 */
package com.ralvevex.app7548.recycler.adapter.feed

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.feed.LikeModel
import com.ralvevex.app7548.recycler.holder.feed.LikerViewHolder
import com.ralvevex.app7548.view.LikerView

class LikerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<LikerViewHolder>() {
    private val likes = ArrayList<LikeModel>()

    /**
     * Replaces the current likes instead of appending to them, redraws the whole list, and returns
     * the adapter's own list.
     */
    fun add(likes: List<LikeModel>): ArrayList<LikeModel> {
        this.likes.clear()
        this.likes.addAll(likes)
        notifyDataSetChanged()
        return this.likes
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LikerViewHolder {
        return LikerViewHolder(LikerView(parent.context), menuController)
    }

    override fun onBindViewHolder(holder: LikerViewHolder, position: Int) {
        holder.bind(likes[position])
    }

    override fun getItemCount(): Int = likes.size

}
