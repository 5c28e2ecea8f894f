/*
 * Defines the gallery-files view and presenter pair. The view takes paged responses or errors and
 * also serves as the swipe-refresh listener and drawer-option callback. The presenter loads pages
 * for one album or for all albums, supplies a gallery title and produces per-item layout sizes.
 */
package com.ralvevex.app7548.fragment.gallery.items

import android.content.res.Resources
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.view.ViewGroup

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.AlbumFile

interface GalleryFilesContract {

    interface View: SwipeRefreshLayout.OnRefreshListener,
            OnDrawerOptionEnabled {

        /**
         * isPagination is echoed from the request so the view can tell a next page from a first
         * load or refresh.
         */
        fun onAlbumFilesPaginationInfoRequestSuccess(response: PaginationResponse<out AlbumFile>,
                                                     isPagination: Boolean)
        fun onRequestError(@StringRes errorId: Int?, errorMsg: String)
    }

    abstract class Presenter : BasePresenter() {

        /**
         * In the fragments, id is the last file id of the current page and count is passed as
         * null.
         */
        abstract fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?,
                                       isPagination: Boolean)
        abstract fun requestAlbumAllItems(id: Int?, count: Int?,
                                          isPagination: Boolean)
        abstract fun serverTitle(): String?
        abstract fun generateStaggeredItemSizes(resources: Resources, count: Int,
                                                itemWidth: Int): List<ViewGroup.LayoutParams>
    }
}
