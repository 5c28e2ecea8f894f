/*
 * Pager adapter whose view holders are built by the MenuController's gallery template, which is
 * also handed the zoom callback so each page can report its zoom state. addAll swaps in a whole
 * new list and redraws every page.
 */
package com.ralvevex.app7548.recycler.adapter.gallery

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder

class GalleryPagerAdapter internal constructor(private val menuController: MenuController, private val onImageZoomListener: (Boolean) -> Unit) : RecyclerView.Adapter<BaseGalleryPagerViewHolder>() {

    private val items = mutableListOf<AlbumFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseGalleryPagerViewHolder {
        return menuController.galleryTemplate.createGalleryPagerViewHolder(
                parent,
                menuController,
                onImageZoomListener)
    }

    override fun onBindViewHolder(holder: BaseGalleryPagerViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun addAll(newItems: List<AlbumFile>) {
        // Clears first, so each call replaces the pages instead of adding to them.
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }
}
