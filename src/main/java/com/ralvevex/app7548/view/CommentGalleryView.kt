/*
 * Shows one gallery item inside a comment as a rounded preview, with a play overlay for videos,
 * and opens it full screen on tap. setMenuController must be called before bindModel, because
 * bindModel loads the preview through the controller's imageDownloader. bindModel must run before
 * any click, because the handlers read the lateinit galleryItem. Binding again is allowed, and
 * later clicks use the newest item.
 */
package com.ralvevex.app7548.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.AlbumFileType
import com.ralvevex.app7548.util.AnimatedLikeViewProvider
import com.ralvevex.app7548.util.extension.android.setVisible
import com.joooonho.SelectableRoundedImageView

class CommentGalleryView @JvmOverloads constructor(context: Context? = null,
                                                   attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr),
        AnimatedLikeViewProvider {

    private val photoView: SelectableRoundedImageView
    private val playView: ImageView
    /**
     * Required by AnimatedLikeViewProvider and taken from the inflated layout like the other
     * views.
     */
    override val animatedLikeView: ImageView

    private lateinit var galleryItem: AlbumFile
    private lateinit var menuController: MenuController

    init {
        inflate(context, R.layout.content_comment_gallery_container, this)
        photoView = findViewById(R.id.photo)
        playView = findViewById(R.id.play)
        animatedLikeView = findViewById(R.id.animated_like)
        photoView.setOnClickListener {
            if (galleryItem.type == AlbumFileType.VIDEO) {
                menuController.navigationController.goVideoFullScreen(
                    photoView, galleryItem.thumbnail, galleryItem.fileName)
            } else {
                menuController.navigationController.goImageFullScreen(photoView, galleryItem.fileName)
            }
        }
        playView.setOnClickListener {
            // The overlay is visible only for videos, so this always opens the video screen,
            // passing the thumbnail and the file name.
            menuController.navigationController.goVideoFullScreen(photoView, galleryItem.thumbnail, galleryItem.fileName)
        }
    }

    fun bindModel(model: AlbumFile) {
        galleryItem = model
        playView.setVisible(galleryItem.type == AlbumFileType.VIDEO)
        // Videos preview their thumbnail and other types the file itself: for a VIDEO item with
        // thumbnail t and file f, t is loaded here and f is used only on tap.
        val previewUrl = if (galleryItem.type == AlbumFileType.VIDEO) galleryItem.thumbnail else galleryItem.fileName
        menuController.imageDownloader.downloadArtyGeekImage(previewUrl, R.drawable.image_placeholder, photoView)
    }

    fun setMenuController(menuController: MenuController) {
        this.menuController = menuController
    }
}
