/*
 * Sends a gallery album file's comment and like requests and reports each result to the view. Each
 * method follows the same subscribe-then-forward pattern, using the request manager's gallery
 * endpoints. Pagination sends count as well as the cursor id, and failures go to a callback used
 * only for pagination. Sharing sends a fixed gallery message built from the app config and
 * attaches the file by its name. Comment counts are not stored.
 */
package com.ralvevex.app7548.fragment.comments

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.PaginationResponse
import com.ralvevex.app7548.model.comment.CommentModel
import com.ralvevex.app7548.model.comment.EditCommentModel
import com.ralvevex.app7548.model.comment.newcomment.GalleryNewCommentModel
import com.ralvevex.app7548.model.gallery.AlbumFile
import com.ralvevex.app7548.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.tool.ShareMessageBuilder
import com.ralvevex.app7548.util.ShareHelper
import okhttp3.ResponseBody
import timber.log.Timber

class GalleryCommentsPresenter(private val view: CommentsContract.View
                                , baseContract: BaseContract)
    : CommentsContract.Presenter() {

    /**
     * Taken once from the base contract and used for every gallery request and for ShareHelper.
     */
    private val requestManager = baseContract.requestManager
    /**
     * Kept as a property so member functions can read the app config storage when sharing.
     */
    private val baseContract = baseContract

    /**
     * albumFileId, id and count are forwarded as given, and isPagination is handed back with the
     * response. Failures go to onCommentsPaginationInfoRequestError, not to the shared comment
     * error callback.
     */
    override fun requestCommentsPaginationInfo(albumFileId: Int, id: Int?, count: Int?, isPagination: Boolean) {
        Timber.v(TAG, "requestCommentsPaginationInfo $albumFileId")
        addSubscription(requestManager.getGalleryAlbumFileCommentsPaginationInfo(albumFileId,
                id, count, object : ResponseSubscriber<PaginationResponse<CommentModel>>() {
            override fun onSuccess(response: PaginationResponse<CommentModel>) {
                Timber.v(TAG, "requestCommentsPaginationInfo, onSuccess")
                view.onCommentsPaginationInfoRequestSuccess(response, isPagination)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "requestCommentsPaginationInfo, onError")
                view.onCommentsPaginationInfoRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Wraps the object id and text in a gallery comment model. The view receives the comment the
     * server returns.
     */
    override fun postComment(commentsObjectId: Int, comment: String) {
        Timber.v(TAG, "postComment, commentsObjectId $commentsObjectId, comment $comment")
        val newComment = GalleryNewCommentModel(commentsObjectId, comment)
        addSubscription(requestManager.postGalleryComment(newComment, object : ResponseSubscriber<CommentModel>() {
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
     * The view gets back the EditCommentModel built here rather than anything from the server's
     * response.
     */
    override fun editComment(id: Int, comment: String) {
        Timber.v(TAG, "editComment, id $id, comment $comment")
        val editComment = EditCommentModel(id, comment)
        addSubscription(requestManager.editGalleryComment(editComment, object : ResponseSubscriber<ResponseBody>() {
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
     * Deletes through the gallery endpoint using comment.id(), and returns the same instance to
     * the view on success.
     */
    override fun deleteComment(comment: CommentModel) {
        Timber.v(TAG, "deleteComment $comment")
        addSubscription(requestManager.deleteGalleryComment(comment.id(), object : ResponseSubscriber<ResponseBody>() {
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
     * Success is only logged. The view hears about the like only when the request fails.
     */
    override fun requestToggleLike(itemId: Int) {
        Timber.v(TAG, "requestToggleLike")
        val model = ToggleAlbumItemLikeModel(itemId)
        addSubscription(requestManager.toggleAlbumItemLike(model, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                Timber.v(TAG, "toggleAlbumItemLike, onSuccess")
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "toggleAlbumItemLike, onError")
                view.onToggleLikeError(errorId, errorMsg)
            }
        }))
    }

    override fun shareGalleryItem(fragment: Fragment, galleryItem: AlbumFile) {
        // The non-null assertion throws if the fragment has no context, so this must be called
        // while the fragment is attached. The message depends only on the share config's app
        // value, not on the album file.
        val sharedText = ShareMessageBuilder.createShareGalleryMessage(fragment.context!!, baseContract.appConfigStorage().appSettings().shareConfig.app)
        // Only the file name is taken from the album file. The attachment type is set to 0.
        val attachment = ServerAttachment(fileName = galleryItem.fileName, type = 0)
        val shareHelper = ShareHelper(fragment, sharedText, attachment, requestManager, baseContract.appConfigStorage().appBrand())
        shareHelper.share()
    }

    /**
     * Does nothing, so counts passed for gallery items are dropped.
     */
    override fun saveCommentCount(commentsObjectId: Int, count: Int) {}

    companion object {
        /**
         * Simple class name, passed first to each Timber.v call.
         */
        private val TAG = GalleryCommentsPresenter::class.java.simpleName
    }
}
