/*
 * Sends a feed item's comment and like requests and reports each result to the view. Each public
 * method builds a request model and calls the request manager with a ResponseSubscriber, and
 * registers the result with addSubscription. The subscriber's onSuccess or onError then calls the
 * matching view callback. Comment counts are saved through a repository that is created on the
 * first save. Sharing joins the item's description with a share link and passes that text and the
 * item's first attachment to ShareHelper.
 */
package com.ralvevex.app7548.fragment.comments

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.db.model.feed.RCommentCounterModel
import com.ralvevex.app7548.db.repository.feed.CommentCounterRepository
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.comment.EditCommentModel
import com.ralvevex.app7548.model.comment.newcomment.FeedNewCommentModel
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.feed.ToggleFeedLikeModel
import com.ralvevex.app7548.util.ShareHelper
import com.ralvevex.app7548.util.extension.model.feed.descriptionByType
import com.ralvevex.app7548.util.extension.model.feed.firstAttachment
import okhttp3.ResponseBody
import timber.log.Timber

class FeedCommentsPresenter(private val view: CommentsContract.View,
                            baseContract: BaseContract)
    : CommentsContract.Presenter() {

    /**
     * Taken once from the base contract at construction, and used for every network call in this
     * presenter and by ShareHelper.
     */
    private val requestManager = baseContract.requestManager
    /**
     * Kept as a property because member functions cannot see a plain constructor parameter;
     * sharing needs it to read the app config storage.
     */
    private val baseContract = baseContract

    /**
     * Stays null until the first saveCommentCount call, so no repository is opened unless a count
     * is actually saved.
     */
    private var commentCounterRepository: CommentCounterRepository? = null

    override fun saveCommentCount(feedId: Int, count: Int) {
        // Creates the repository on first use and registers it with addCloseable, so it is handed
        // to the base presenter's closeable handling like the subscriptions are.
        if (commentCounterRepository == null) {
            commentCounterRepository = CommentCounterRepository().also {
                addCloseable(it)
            }
        }
        // The branch above has just assigned the field, so the non-null assertion holds. Each call
        // adds a new record pairing the feed id with the count.
        commentCounterRepository!!.add(RCommentCounterModel().apply {
            this.feedId = feedId
            commentCount = count
        })
    }

    /**
     * On success the view receives the CommentModel returned by the server, not the text that was
     * sent. Failures go to the shared comment error callback.
     */
    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newComment = FeedNewCommentModel(commentsObjectId, comment)
        addSubscription(requestManager.postComment(newComment, object : ResponseSubscriber<CommentModel>() {
            override fun onSuccess(newComment: CommentModel) {
                Timber.v(TAG, "postComment, onSuccess $newComment")
                view.onCommentPostSuccess(newComment)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "postComment, onError")
                view.onCommentRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * The server's response body is ignored. The view gets back the EditCommentModel built here,
     * so it shows the text that was sent.
     */
    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        val editComment = EditCommentModel(id, comment)
        addSubscription(requestManager.editComment(editComment, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.v(TAG, "editComment, onSuccess")
                view.onCommentEditSuccess(editComment)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "editComment, onError")
                view.onCommentRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Only comment.id() is sent. On success the same CommentModel instance is passed back, so the
     * view can find and remove it.
     */
    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        addSubscription(requestManager.deleteComment(comment.id(), object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.v(TAG, "deleteComment, onSuccess")
                view.onCommentDeleteSuccess(comment)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "deleteComment, onError")
                view.onCommentRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Success is only logged and the view is not told. Only a failure reaches the view, through
     * onToggleLikeError, which is separate from the comment error callback.
     */
    override fun requestToggleLike(itemId: Int) {
        val model = ToggleFeedLikeModel(itemId)
        addSubscription(requestManager.toggleFeedLike(model, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.v(TAG, "onSuccess")
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "onError")
                view.onToggleLikeError(errorId, errorMsg)
            }
        }))
    }

    /**
     * lastItemId is passed through to the paginated request as given. isPagination is not sent; it
     * is captured and handed back to the view unchanged with the response.
     */
    override fun requestCommentsPaginationInfo(commentsObjectId: Int, lastItemId: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsList $commentsObjectId")
        addSubscription(requestManager.getFeedCommentsPaginated(commentsObjectId, lastItemId, object : ResponseSubscriber<PaginationResponse<CommentModel>>() {
            override fun onSuccess(response: PaginationResponse<CommentModel>) {
                Timber.v(TAG, "requestCommentsList, onSuccess")
                view.onCommentsPaginationInfoRequestSuccess(response, isPagination)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "requestCommentsList, onError")
                view.onCommentRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Builds the share text and picks the item's first attachment, then gives both to a new
     * ShareHelper together with the brand from the app config, and starts sharing.
     */
    override fun shareFeedItem(fragment: Fragment, feedModel: FeedModel) {
        val sharedText = getSharedText(feedModel)
        val attachment = feedModel.firstAttachment()
        val shareHelper = ShareHelper(fragment, sharedText, attachment, requestManager, baseContract.appConfigStorage().appBrand())
        shareHelper.share()
    }

    /**
     * The text is the description chosen by descriptionByType, then a newline, then the feed share
     * link built from the share config and the id as a string. For example, id 42 adds the link
     * made from "42".
     */
    private fun getSharedText(model: FeedModel): String {
        var sharedText = model.descriptionByType()
        sharedText += "\n" + ShareHelper.getFeedShareLink(baseContract.appConfigStorage().appSettings().shareConfig, model.id.toString())
        return sharedText
    }

    companion object {
        /**
         * Holds the simple class name and is passed first to every Timber.v call in this class.
         */
        private val TAG = FeedCommentsPresenter::class.java.simpleName
    }
}
