/*
 * Shows a section item's attachments in one of three layouts: nothing when there are none, a
 * single image view for exactly one, or a swipeable pager for two or more. initSectionPhotos
 * converts the attachments into files, stores them and picks the layout through four open hooks,
 * which subclasses extend to keep their page indicators in step. Every tap, whether on the single
 * image, on the pager or on a pager photo through onPhotoClicked, opens the full-screen gallery
 * with the same stored list and a start position.
 */
package com.ralvevex.app7548.recycler.holder.page.itemsingle

import android.support.annotation.CallSuper
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.adapter.PhotosAdapter
import com.ralvevex.app7548.model.adapter.ToGeekFileConverter
import com.ralvevex.app7548.model.addon.TabSectionsItem
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.file.geekFile.isVideoFile
import com.ralvevex.app7548.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app7548.util.extension.android.setVisible

abstract class BaseItemSinglePageViewHolder(itemView: View, menuController: MenuController) :
        BaseSectionViewHolder(itemView, menuController), PhotosAdapter.OnPhotoClickedListener {

    private val singleImageView = itemView.findViewById<ImageView>(R.id.single_image_view)
    protected val sectionPhotoViewPager: ViewPager = itemView.findViewById<ViewPager>(R.id.section_photos_view_pager)!!
    private val playButton = itemView.findViewById<ImageView>(R.id.play_btn)
    /**
     * Replaced on every initSectionPhotos call; the click handlers read it when tapped, so they
     * see the list from the latest bind.
     */
    protected var files: ArrayList<GeekFile> = ArrayList()

    init {
        // Index 0 is correct because this class shows this view only when there is exactly one
        // file.
        singleImageView.setOnClickListener {
            menuController.getNavigationController().goFullScreenGallery(singleImageView, files, 0)
        }
    }

    override fun initSectionPhotos(sectionItem: TabSectionsItem) {
        this.files = ToGeekFileConverter().convert(sectionItem.attachments)
        // Hidden first because only the single-file branch turns it back on, and only for a video.
        playButton.setVisible(false)
        if (files.isEmpty()) {
            hideAllImageViews()
        } else if (files.size == 1) {
            hideViewPager()
            val file = files.first()

            val imageDownloader = menuController.getImageDownloader()
            imageDownloader.downloadArtyGeekImage(file.imageName, singleImageView)

            playButton.setVisible(file.isVideoFile())
        } else {
            hideImageView()
            setupViewPager()
        }
    }

    @CallSuper
    protected open fun hideAllImageViews() {
        singleImageView.setVisible(false)
        sectionPhotoViewPager.setVisible(false)
    }

    @CallSuper
    protected open fun hideViewPager() {
        singleImageView.setVisible(true)
        sectionPhotoViewPager.setVisible(false)
    }

    @CallSuper
    protected open fun hideImageView() {
        singleImageView.setVisible(false)
        sectionPhotoViewPager.setVisible(true)
    }

    @CallSuper
    protected open fun setupViewPager() {
        val adapter = PhotosAdapter(sectionPhotoViewPager, files, this, menuController)
        sectionPhotoViewPager.setAdapter(adapter)
        // Each bind starts on the first photo.
        sectionPhotoViewPager.setCurrentItem(0)
        sectionPhotoViewPager.setOnClickListener {
            val photoPos = sectionPhotoViewPager.getCurrentItem()
            // No shared element here, unlike the other two gallery paths.
            menuController.getNavigationController().goFullScreenGallery(null, files, photoPos)
        }

        adapter.showPlayButtonAnimation()
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        menuController.getNavigationController().goFullScreenGallery(sharedImage, files, position)
    }
}
