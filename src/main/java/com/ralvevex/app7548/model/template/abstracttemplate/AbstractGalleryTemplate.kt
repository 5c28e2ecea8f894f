package com.ralvevex.app7548.model.template.abstracttemplate

import android.content.res.Resources
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.BaseCommentsFragment
import com.ralvevex.app7548.fragment.gallery.items.BaseGalleryFilesFragment
import com.ralvevex.app7548.fragment.gallery.pager.BaseGalleryPagerFragment
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder

/**
 * Declares what a gallery template supplies: the item layout, the albums and album files
 * fragments, a pager over a list of album files with its view holder, a comments fragment for one
 * file, and the texts and icon for the like, share and comment actions.
 */
abstract class AbstractGalleryTemplate {
    @LayoutRes
    abstract fun getGalleryItemRes(): Int
    abstract fun getGalleryAlbumsFragment(): Fragment
    /**
     * The album is nullable, so implementations must build a files fragment even when none is
     * given.
     */
    abstract fun createGalleryFilesFragment(album: Album?): BaseGalleryFilesFragment

    /**
     * position is an index into items, so it should fall within 0 until items.size.
     */
    abstract fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): BaseGalleryPagerFragment
    /**
     * onImageZoomListener is a callback taking a Boolean that the holder can call.
     */
    abstract fun createGalleryPagerViewHolder(parent: ViewGroup, menuController: MenuController, onImageZoomListener: (Boolean) -> Unit): BaseGalleryPagerViewHolder
    abstract fun createCommentsFragment(galleryItem: AlbumFile): BaseCommentsFragment

    /**
     * The text getters take Resources and, where given, a count; any of them may return null.
     */
    abstract fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence?
    abstract fun getShareString(resources: Resources): CharSequence?
    abstract fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence?
    @DrawableRes
    abstract fun getCommentDrawable(): Int
}
