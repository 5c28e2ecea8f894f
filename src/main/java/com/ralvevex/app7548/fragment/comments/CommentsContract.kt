/*
 * Defines how a comments screen and its presenter talk to each other. The presenter loads paged
 * comments, posts, edits and deletes them, saves a comment count and toggles likes. The view gets
 * results through success callbacks. It has separate error callbacks for paging, for likes and for
 * comment requests.
 */
package com.ralvevex.app7548.fragment.comments

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.comment.EditCommentModel
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.gallery.AlbumFile

interface CommentsContract {

    abstract class Presenter : BasePresenter() {

        abstract fun requestCommentsPaginationInfo(commentsObjectId: Int, id: Int?, count: Int?, isPagination: Boolean)

        abstract fun saveCommentCount(commentsObjectId: Int, count: Int)

        abstract fun postComment(commentsObjectId: Int, comment: String)

        abstract fun deleteComment(comment: CommentModel)

        abstract fun editComment(id: Int, comment: String)

        /**
         * Both share methods are open with empty bodies, so a presenter that does not override
         * them does nothing when asked to share.
         */
        open fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {

        }

        open fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {

        }

        abstract fun requestToggleLike(itemId: Int)
    }

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {

        /**
         * The out projection lets a page of any CommentModel subtype be passed to this callback.
         */
        fun onCommentsPaginationInfoRequestSuccess(galleryComment: PaginationResponse<out CommentModel>, isPagination: Boolean)

        fun onCommentsPaginationInfoRequestError(@StringRes errorId: Int?, errorMsg: String?)

        fun onCommentPostSuccess(newComment: CommentModel)

        fun onCommentEditSuccess(editComment: EditCommentModel)

        fun onCommentDeleteSuccess(comment: CommentModel)

        fun onCommentRequestError(@StringRes errorId: Int?, errorMsg: String?)

        fun onToggleLikeError(@StringRes errorId: Int?, errorMsg: String?)
    }
}
