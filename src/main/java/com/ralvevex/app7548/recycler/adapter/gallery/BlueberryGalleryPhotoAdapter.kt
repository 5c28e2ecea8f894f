/*
 * Photo adapter that pairs each AlbumFile with a precomputed ViewGroup.LayoutParams for a
 * staggered layout. Its own updateList keeps the two lists in step by filling the sizes first and
 * then delegating to the base update.
 */
package com.ralvevex.app7548.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.holder.gallery.BlueberryGalleryPhotoHolder
import com.ralvevex.app7548.util.extension.CollectionsKt

class BlueberryGalleryPhotoAdapter(controller: MenuController) : BaseGalleryPhotoAdapter<BlueberryGalleryPhotoHolder>(controller) {

    /**
     * Indexed by adapter position alongside items, so it must hold at least as many entries as
     * items, or binding throws IndexOutOfBoundsException.
     */
    private val staggeredItemSizes = ArrayList<ViewGroup.LayoutParams>()

    val isEmpty: Boolean
        get() = CollectionsKt.isEmptyOrNullCollection(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryGalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_photo_blueberry, parent, false)
        return BlueberryGalleryPhotoHolder(view, mMenuController)
    }

    override fun onBindViewHolder(holder: BlueberryGalleryPhotoHolder, position: Int) {
        holder.bind(items, staggeredItemSizes[position], position)
    }

    fun updateList(albums: List<AlbumFile>, staggeredItemSizes: List<ViewGroup.LayoutParams>, pagination: Boolean) {
        if (!pagination) {
            this.staggeredItemSizes.clear()
        }
        // Sizes go in before the base call because that call notifies the RecyclerView, and
        // binding then reads staggeredItemSizes[position].
        this.staggeredItemSizes.addAll(staggeredItemSizes)
        super.updateList(albums, pagination)
    }
}
