/*
 * Grid cell for one album file. Bind sizes the cell, loads a preview resized to the given width
 * and height, and shows a play badge for video or URL items. A click opens the gallery item view
 * with the whole list and this cell's position.
 */
package com.ralvevex.app7548.recycler.holder.gallery

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.AlbumFileType
import com.ralvevex.app7548.util.extension.android.setVisible

class BlueberryGalleryPhotoHolder(val root: View,
                                  val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val imageView: ImageView = root.findViewById(R.id.photo)
    private val play: ImageView = root.findViewById(R.id.play)

    private lateinit var items: List<AlbumFile>
    private var itemPosition: Int = 0

    init {
        // Uses the list and position saved by the last bind, so bind must run before the first
        // click can reach the lateinit list.
        imageView.setOnClickListener {
            menuController.getNavigationController().goGalleryItem(items, itemPosition)
        }
    }

    fun bind(albumFiles: List<AlbumFile>, itemSize: ViewGroup.LayoutParams, position: Int) {
        items = albumFiles
        itemPosition = position
        val item = albumFiles[position]
        // Only the height is copied from itemSize, and the cell keeps its existing width.
        root.layoutParams.height = itemSize.height
        menuController.getImageDownloader().downloadResizedArtyGeekImage(item.previewImage,
                R.drawable.image_placeholder, itemSize.width, itemSize.height, imageView)
        play.setVisible(item.type == AlbumFileType.VIDEO || item.type == AlbumFileType.URL)
    }

}
