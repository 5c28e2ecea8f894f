/*
 * Pairs a presenter that fetches album pages and the gallery title with a view that gets the
 * results. The view also takes pull-to-refresh, bottom-scroll and drawer callbacks.
 */
package com.ralvevex.app7548.fragment.gallery.albums

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.gallery.Album
import com.ralvevex.app7548.recycler.RecyclerBottomScrolledListener

interface GalleryAlbumsContract {

    abstract class Presenter : BasePresenter() {

        /**
         * count may be null. isPagination true means continue after the last loaded album rather
         * than start over.
         */
        abstract fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean)

        abstract fun serverTitle(): String?
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener, RecyclerBottomScrolledListener.BottomScrolledListener {

        fun onAlbumsPaginationInfoRequestSuccess(response: PaginationResponse<out Album>, isPagination: Boolean)

        /**
         * errorId, if given, is a string resource, and errorMsg is the text to show.
         */
        fun onAlbumsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String)
    }
}
