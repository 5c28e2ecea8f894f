/*
 * Provides the Violet gallery screens, row layouts and count texts. Albums lead to a files
 * fragment for one Album, which may be null; files open a pager fragment at a position, and an
 * item opens its comments. Pager pages are holders inflated from item_gallery_pager, and comment
 * and like counts come from plural resources, so the wording follows the number.
 */
package com.ralvevex.app7548.model.template.violet

import android.content.res.Resources
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.VioletCommentsFragment
import com.ralvevex.app7548.fragment.gallery.albums.VioletGalleryAlbumsFragment
import com.ralvevex.app7548.fragment.gallery.items.VioletGalleryFilesFragment
import com.ralvevex.app7548.fragment.gallery.pager.GalleryPagerFragmentViolet
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder
import com.ralvevex.app7548.recycler.holder.gallery.template_specific.VioletGalleryPagerViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class VioletGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryAlbumsFragment() = VioletGalleryAlbumsFragment.newInstance()

    override fun createCommentsFragment(galleryItem: AlbumFile): VioletCommentsFragment {
        return VioletCommentsFragment.newInstance(galleryItem)
    }

    /**
     * The album is nullable and is passed on as is, including null.
     */
    override fun createGalleryFilesFragment(album: Album?) = VioletGalleryFilesFragment.newInstance(album)

    /**
     * The count is passed twice, once to pick the plural form and once as the format argument; for
     * 1 the singular form is chosen with 1 filled in, for 5 the plural form with 5.
     */
    override fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence? {
        return resources.getQuantityString(R.plurals.COMMENT, amountOfComments, amountOfComments)
    }

    /**
     * Same two-argument use as the comment count: amountOfLikes picks the plural form and is also
     * inserted into the text.
     */
    override fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence? {
        return resources.getQuantityString(R.plurals.LIKE, amountOfLikes, amountOfLikes)
    }

    /**
     * Share text has no count, so a plain string is used.
     */
    override fun getShareString(resources: Resources): CharSequence? {
        return resources.getString(R.string.SHARE)
    }

    override fun getCommentDrawable() = R.drawable.ic_gallery_blueberry_comments

    override fun getGalleryItemRes() = R.layout.item_gallery_album_violet

    /**
     * The whole list and the position go to the pager together, so it receives every file and not
     * just the one at position.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentViolet {
        return GalleryPagerFragmentViolet.newInstance(items, position)
    }

    /**
     * The holder gets the MenuController and the zoom callback, which takes a Boolean; the
     * inflated layout is item_gallery_pager, whose name has no violet suffix.
     */
    override fun createGalleryPagerViewHolder(parent: ViewGroup, menuController: MenuController, onImageZoomListener: (Boolean) -> Unit): BaseGalleryPagerViewHolder {
        return VioletGalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager), menuController, onImageZoomListener)
    }
}
