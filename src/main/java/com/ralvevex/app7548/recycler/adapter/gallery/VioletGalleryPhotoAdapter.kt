/*
 * Photo adapter that reuses SubstanceGalleryPhotoHolder but inflates the violet item layout, while
 * list storage and updates come from the base adapter.
 */
package com.ralvevex.app7548.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.gallery.SubstanceGalleryPhotoHolder

class VioletGalleryPhotoAdapter(controller: MenuController) : BaseGalleryPhotoAdapter<SubstanceGalleryPhotoHolder>(controller) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceGalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_photo_violet, parent, false)
        return SubstanceGalleryPhotoHolder(view, mMenuController)
    }

    /**
     * As in the substance adapter, binding passes the whole items list to the holder without the
     * position.
     */
    override fun onBindViewHolder(holder: SubstanceGalleryPhotoHolder, pos: Int) {
        holder.bind(items)
    }
}
