/*
 * Supplies the Substance look for the gallery: factories for the albums list, an album's files,
 * the full-screen pager and comments on a file, plus the pager's view holder and a few resource
 * ids. Comment and like counts are shown as bare numbers rather than formatted text, and the share
 * label is an empty string.
 */
package com.ralvevex.app7548.model.template.substance

import android.content.res.Resources
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.SubstanceCommentsFragment
import com.ralvevex.app7548.fragment.gallery.albums.SubstanceGalleryAlbumsFragment
import com.ralvevex.app7548.fragment.gallery.items.SubstanceGalleryFilesFragment
import com.ralvevex.app7548.fragment.gallery.pager.GalleryPagerFragmentSubstance
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder
import com.ralvevex.app7548.recycler.holder.gallery.template_specific.SubstanceGalleryPagerViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubstanceGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryAlbumsFragment() = SubstanceGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile) = SubstanceCommentsFragment.newInstance(galleryItem)

    override fun createGalleryFilesFragment(album: Album?) = SubstanceGalleryFilesFragment.newInstance(album)

    /**
     * Converts the count by string concatenation, so 12 comments becomes "12"; the resources
     * argument is not read.
     */
    override fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence? = "" + amountOfComments

    override fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence? = "" + amountOfLikes

    override fun getShareString(resources: Resources): CharSequence? = ""

    /**
     * The list and start position go to the pager unchanged, and position is expected to index
     * into items.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int) = GalleryPagerFragmentSubstance.newInstance(items, position)

    /**
     * Inflates the shared item_gallery_pager layout and forwards onImageZoomListener, which
     * receives a Boolean, to the holder.
     */
    override fun createGalleryPagerViewHolder(
        parent: ViewGroup,
        menuController: MenuController,
        onImageZoomListener: ((Boolean) -> Unit)
    ): BaseGalleryPagerViewHolder = SubstanceGalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController, onImageZoomListener)

    override fun getCommentDrawable() = R.drawable.ic_gallery_substance_comments

    override fun getGalleryItemRes() = R.layout.item_gallery_album_substance

}
