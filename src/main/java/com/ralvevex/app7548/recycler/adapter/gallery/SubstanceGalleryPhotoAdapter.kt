/*
 * Photo adapter that inflates the substance item layout into SubstanceGalleryPhotoHolder, while
 * list storage and updates are handled by the base adapter.
 */
package com.ralvevex.app7548.recycler.adapter.gallery

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.holder.gallery.SubstanceGalleryPhotoHolder

class SubstanceGalleryPhotoAdapter(controller: MenuController) : BaseGalleryPhotoAdapter<SubstanceGalleryPhotoHolder>(controller) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceGalleryPhotoHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gallery_photo_substance, parent, false)
        return SubstanceGalleryPhotoHolder(view, mMenuController)
    }

    /**
     * The holder receives the full items list; the position argument is not passed on.
     */
    override fun onBindViewHolder(holder: SubstanceGalleryPhotoHolder, pos: Int) {
        holder.bind(items)
    }
}
