/*
 * Defines how the gallery pager's view and presenter talk to each other. The presenter sends like
 * toggles and share increments, and reports how a like toggle turned out through View callbacks.
 * Errors come as a string resource id or a raw message, and either may be null.
 */
package com.ralvevex.app7548.fragment.gallery.pager

import android.support.annotation.StringRes
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.gallery.AlbumFile

interface GalleryPagerContract {
    interface View : OnDrawerOptionEnabled {

        fun onToggleLikeSuccess()
        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
        fun startLikeAnimation()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestToggleLike(itemId: Int)
        abstract fun requestIncrementAmountOfShares(itemId: Int)
        abstract fun updateLikesInModel(newIsLiked: AlbumFile)
    }
}
