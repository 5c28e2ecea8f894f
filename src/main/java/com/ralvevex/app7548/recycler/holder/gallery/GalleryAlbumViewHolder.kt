/*
 * Album row that shows an album's name, a pluralised photo count and a preview image, and opens
 * the album when the row is tapped.
 */
package com.ralvevex.app7548.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.util.extension.android.optionalView
import com.ralvevex.app7548.util.extension.android.view

class GalleryAlbumViewHolder(root: View,
                             private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    val title by view<TextView>(R.id.album_title)
    /**
     * Layouts without a photo count view leave this null, and bind then skips the count.
     */
    val photosCount by optionalView<TextView>(R.id.photos_count)
    val albumImage by view<ImageView>(R.id.album_preview)
    val root by view<View>(R.id.root)

    fun bind(album: Album) {
        title.text = album.name
        // itemsCount both picks the plural form and fills the placeholder, so 3 in an English
        // locale selects the "other" form with the number 3.
        photosCount?.text = root.resources.getQuantityString(R.plurals.PHOTO, album.itemsCount, album.itemsCount)
        menuController.getImageDownloader()
                .downloadArtyGeekImage(album.imageName, R.drawable.image_placeholder, albumImage)
        root.setOnClickListener { menuController.getNavigationController().goGalleryAlbum(album) }
    }

}
