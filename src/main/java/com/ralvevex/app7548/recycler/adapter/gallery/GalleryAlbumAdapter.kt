/*
 * Adapter for the album list whose item layout comes from the gallery template taken from the
 * MenuController at construction. updateList replaces or appends albums, redraws every row and
 * hands back the backing list.
 */
package com.ralvevex.app7548.recycler.adapter.gallery

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7548.recycler.holder.gallery.GalleryAlbumViewHolder
import com.ralvevex.app7548.util.extension.CollectionsKt

class GalleryAlbumAdapter(private val menuController: MenuController) : RecyclerView.Adapter<GalleryAlbumViewHolder>() {

    private val items = mutableListOf<Album>()
    private val galleryTemplate: AbstractGalleryTemplate

    /**
     * The template is read only once here, so a template the controller returns later does not
     * change this adapter's item layout.
     */
    init {
        galleryTemplate = menuController.galleryTemplate
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryAlbumViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(galleryTemplate.getGalleryItemRes(), parent, false)
        return GalleryAlbumViewHolder(view, menuController)
    }

    val isEmpty: Boolean
        get() = CollectionsKt.isEmptyOrNullCollection(items)

    override fun onBindViewHolder(holder: GalleryAlbumViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun updateList(albums: List<Album>, pagination: Boolean): List<Album> {
        if (!pagination) {
            items.clear()
        }

        items.addAll(albums)
        // Unlike the photo adapters, an appended page also triggers a full refresh rather than a
        // range insert.
        notifyDataSetChanged()
        // Returns the adapter's own mutable list object, so the caller sees later updates made
        // through this adapter.
        return items
    }
}
