/*
 * Base for full-screen gallery pages that show one album file as a zoomable image, a native video
 * player or a hosted web video. The constructor wires the zoom callback and styles the player with
 * colours and a drawable that subclasses supply. Bind then loads the preview image and shows the
 * views that match the file's type.
 */
package com.ralvevex.app7548.recycler.holder.gallery

import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.AlbumFileType
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.StyleablePlayerView
import com.ralvevex.app7548.view.TouchImageView
import com.ralvevex.app7548.view.VideoHostingView

abstract class BaseGalleryPagerViewHolder(
        protected val root: View,
        protected val menuController: MenuController,
        onImageZoomListener: (zoomed: Boolean) -> Unit)
    : RecyclerView.ViewHolder(root) {

    private var image: TouchImageView = root.findViewById(R.id.touchImage)
    protected var videoView: StyleablePlayerView = root.findViewById(R.id.video_view)
    private var videoHostingView: VideoHostingView = root.findViewById(R.id.videoHostingView)

    @ColorInt
    abstract fun getPlayedColor(): Int
    @ColorInt
    abstract fun getTimeDurationColor(): Int
    @DrawableRes
    abstract fun getScrubberDrawableId(): Int

    /**
     * The abstract colours and drawable are read here, before subclass initializers run, so
     * subclasses must compute them in these functions rather than return stored values.
     */
    init {
        image.setOnTouchImageViewListener(object : TouchImageView.OnTouchImageViewListener {
            override fun onMove() {
                // Reports the zoom state after every move rather than only when it changes, so the
                // callback can receive the same value many times in a row.
                onImageZoomListener(image.isZoomed())
            }
        })
        videoView.setPlayedColor(getPlayedColor())
        videoView.setTimeDurationColor(getTimeDurationColor())
        // The non-null assertion throws during construction if the subclass returns an id that
        // yields no drawable.
        val drawable = ContextCompat.getDrawable(root.context, getScrubberDrawableId())!!
        videoView.setScrubberDrawable(drawable)
    }

    fun bind(item: AlbumFile) {
        // The preview loads for every type, including URL items whose image view is hidden just
        // below.
        menuController.getImageDownloader().downloadArtyGeekImage(item.previewImage,
                R.drawable.image_placeholder, image)
        when (item.type) {
            AlbumFileType.IMAGE -> {
                videoHostingView.setVisible(false)
                videoView.setVisible(false)
                image.setVisible(true)
                // Clears zoom left over from an earlier item shown in this recycled page.
                image.resetZoom()
            }
            AlbumFileType.VIDEO -> {
                videoHostingView.setVisible(false)
                videoView.setVisible(true)
                // The preview image stays visible alongside the player.
                image.setVisible(true)
                videoView.play(item.fileName)
            }
            AlbumFileType.URL -> {
                videoView.setVisible(false)
                image.setVisible(false)
                videoHostingView.setVisible(true)
                videoHostingView.setupWebView(item.youTubeUrl, 6)
            }
            else -> {}
        }
    }

}
