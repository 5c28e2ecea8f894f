/*
 * Holds the AlbumFile list shared by the gallery photo adapters, whose subclasses supply holder
 * creation and binding; updateList either replaces the whole list or, when paginating, appends one
 * page to it.
 */
package com.ralvevex.app7548.recycler.adapter.gallery

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile

abstract class BaseGalleryPhotoAdapter<T : RecyclerView.ViewHolder> internal constructor(protected val mMenuController: MenuController) : RecyclerView.Adapter<T>() {

    protected val items = mutableListOf<AlbumFile>()

    override fun getItemCount(): Int {
        return items.size
    }

    @CallSuper
    fun updateList(albums: List<AlbumFile>, pagination: Boolean) {
        if (!pagination) {
            items.clear()
        }
        items.addAll(albums)
        if (!pagination) {
            notifyDataSetChanged()
        } else {
            // Appended rows start at the old size: with 20 existing items, a page of 10 makes the
            // size 30 and gives notifyItemRangeInserted(20, 10).
            notifyItemRangeInserted(items.size - albums.size, albums.size)
        }
    }
}
