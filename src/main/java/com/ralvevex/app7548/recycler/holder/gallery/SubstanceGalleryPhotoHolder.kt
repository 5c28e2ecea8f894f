/*
 * Gallery cell that loads the preview of the file at its own adapter position, marks video and URL
 * items with a play badge, and opens the gallery item view on tap.
 */
package com.ralvevex.app7548.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.AlbumFileType
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

class SubstanceGalleryPhotoHolder(root: View,
                                  private val menuController: MenuController)
    : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView by view(R.id.imageView)
    private val play: ImageView = root.findViewById(R.id.play)

    private lateinit var albumsList: List<AlbumFile>

    init {
        imageView.setOnClickListener {
            // adapterPosition is read at click time, so the opened item follows the holder's
            // current position, and bind must already have set albumsList.
            menuController.getNavigationController().goGalleryItem(albumsList, adapterPosition)
        }
    }

    fun bind(albums: List<AlbumFile>) {
        albumsList = albums
        // Bind takes the whole list and indexes it with adapterPosition rather than with a
        // position passed in.
        menuController.getImageDownloader().downloadArtyGeekImage(albums[adapterPosition].previewImage,
                R.drawable.image_placeholder, imageView)
        play.setVisible(albums[adapterPosition].type == AlbumFileType.VIDEO || albums[adapterPosition].type == AlbumFileType.URL)
    }

}
