/*
 * Defines the likes screen's view and presenter. The view gets either the list of likes or an
 * error with a nullable string resource id and message. The presenter offers one fetch by feed id.
 */
package com.ralvevex.app7548.fragment.feed.likes

import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.feed.LikeModel

interface FeedLikesContract {

    /**
     * The view is also the swipe-to-refresh listener, so a pull gesture calls back into it.
     */
    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onLikesListRequestSuccess(likes: List<LikeModel>)
        fun onLikesListRequestError(exception: RetrofitException,
                @StringRes errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {
        internal abstract fun requestLikesList(feedId: Int)
    }
}
