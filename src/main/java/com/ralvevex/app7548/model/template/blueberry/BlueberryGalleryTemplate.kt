/*
 * Supplies the blueberry variant of the gallery hooks that AbstractGalleryTemplate declares:
 * fragment factories for albums, album files, comments and the pager, plus the album item layout,
 * the pager view holder and the comment icon. The pager holder and pager fragment are the
 * Essential variants rather than blueberry-specific ones. The comment, like and share labels come
 * from app resources, with the counts picking plural forms.
 */
package com.ralvevex.app7548.model.template.blueberry

import android.content.res.Resources
import android.support.annotation.DrawableRes
import android.view.ViewGroup
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.comments.BlueberryCommentsFragment
import com.ralvevex.app7548.fragment.gallery.albums.BlueberryGalleryAlbumsFragment
import com.ralvevex.app7548.fragment.gallery.items.BlueberryGalleryFilesFragment
import com.ralvevex.app7548.fragment.gallery.pager.GalleryPagerFragmentEssential
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7548.recycler.holder.gallery.BaseGalleryPagerViewHolder
import com.ralvevex.app7548.recycler.holder.gallery.template_specific.EssentialGalleryPagerViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class BlueberryGalleryTemplate : AbstractGalleryTemplate() {

    override fun getGalleryAlbumsFragment(): BlueberryGalleryAlbumsFragment {
        return BlueberryGalleryAlbumsFragment.newInstance()
    }

    /**
     * album is nullable and is passed on unchanged, and this template gives null no separate
     * handling.
     */
    override fun createGalleryFilesFragment(album: Album?): BlueberryGalleryFilesFragment {
        return BlueberryGalleryFilesFragment.newInstance(album)
    }

    override fun getGalleryItemRes(): Int {
        return R.layout.item_gallery_album_blueberry
    }

    override fun createCommentsFragment(galleryItem: AlbumFile): BlueberryCommentsFragment {
        return BlueberryCommentsFragment.newInstance(galleryItem)
    }

    /**
     * The zoom callback is passed to the holder exactly as received, along with the caller's
     * MenuController.
     */
    override fun createGalleryPagerViewHolder(parent: ViewGroup, menuController: MenuController,
                                              onImageZoomListener: (Boolean) -> Unit): BaseGalleryPagerViewHolder {
        return EssentialGalleryPagerViewHolder(parent.inflate(R.layout.item_gallery_pager),
            menuController, onImageZoomListener)
    }

    /**
     * The count both picks the plural form and fills the format argument. For example, 3 selects
     * the form for 3, and the text shows 3.
     */
    override fun getCommentString(resources: Resources, amountOfComments: Int): CharSequence? {
        return resources.getQuantityString(R.plurals.COMMENT, amountOfComments, amountOfComments)
    }

    override fun getLikeString(resources: Resources, amountOfLikes: Int): CharSequence? {
        return resources.getQuantityString(R.plurals.LIKE, amountOfLikes, amountOfLikes)
    }
    /**
     * Takes no count, so the share label is the same fixed string for every item.
     */
    override fun getShareString(resources: Resources): CharSequence? {
        return resources.getString(R.string.SHARE)
    }

    @DrawableRes
    override fun getCommentDrawable(): Int {
        return R.drawable.ic_gallery_blueberry_comments
    }

    /**
     * The list and position go to the pager fragment unchanged, and nothing here checks that
     * position lies within items.
     */
    override fun createGalleryPagerFragment(items: List<AlbumFile>, position: Int): GalleryPagerFragmentEssential {
        return GalleryPagerFragmentEssential.newInstance(items, position)
    }

}
