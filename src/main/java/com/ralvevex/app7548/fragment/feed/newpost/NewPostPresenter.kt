/*
 * Drives the new-post screen's network work through the RequestManager taken from the
 * MenuController. It posts or edits a feed, uploads image or video attachments and fetches a link
 * preview, then reports each outcome to the view. Every request is registered with
 * addSubscription, and uploads are also kept in their own set so cancelUpload can stop them on
 * their own. The isOgiUrlExists flag allows only one preview until the view resets it through
 * setOgiExists.
 */
package com.ralvevex.app7548.fragment.feed.newpost

import android.net.Uri
import android.support.annotation.StringRes
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ProgressResponseSubscriber
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.db.repository.feed.EditFeedRepository
import com.ralvevex.app7548.db.repository.feed.IncomingFeedRepository
import com.ralvevex.app7548.model.OpenGraph
import com.ralvevex.app7548.model.feed.EditFeedModel
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.feed.NewFeedModel
import com.ralvevex.app7548.model.file.AttachmentModel
import com.ralvevex.app7548.model.file.UploadedFileModel
import com.ralvevex.app7548.util.parseHtmlForOgTags
import okhttp3.ResponseBody
import rx.subscriptions.CompositeSubscription
import timber.log.Timber
import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

class NewPostPresenter(private val view: NewPostContract.View, menuController: MenuController): NewPostContract.Presenter() {

    companion object {
        private const val TAG = "NewPostPresenter"
    }

    private val requestManager: RequestManager = menuController.getRequestManager()

    /**
     * This is set after a preview is shown, and while it is true executeOgiRequest fetches
     * nothing.
     */
    private var isOgiUrlExists = false

    /**
     * This set holds only upload subscriptions, so clearing it leaves post and edit requests
     * running.
     */
    private val uploads = CompositeSubscription()

    override fun postFeed(feed: NewFeedModel) {
        Timber.v(TAG, "postFeed")
        addSubscription(requestManager.postFeed(feed, object: ResponseSubscriber<FeedModel>() {
            // The view is told first, and then the returned feed is stored in the incoming-feed
            // repository, which is handed to addCloseable rather than closed here.
            override fun onSuccess(feed: FeedModel) {
                Timber.v(TAG, "postFeed, onSuccess")
                view.onFeedPostSuccess()

                val repository = IncomingFeedRepository()
                addCloseable(repository)
                repository.add(feed)
            }

            override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "postFeed, onError")
                view.onFeedRequestError(errorId, errorMsg)
            }
        }))
    }

    override fun editFeed(feed: EditFeedModel) {
        Timber.v(TAG, "editFeed")
        addSubscription(requestManager.editFeed(feed, object: ResponseSubscriber<EditFeedModel>() {
            override fun onSuccess(editFeedModel: EditFeedModel) {
                Timber.v(TAG, "editFeed, onSuccess $editFeedModel")
                view.onFeedEditSuccess()

                val repository = EditFeedRepository()
                addCloseable(repository)
                repository.add(editFeedModel)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.v(TAG, "editFeed, onError")
                view.onFeedRequestError(errorId, errorMsg)
            }
        }))
    }

    /**
     * Cancels the running uploads. postFeed and editFeed go on.
     */
    override fun cancelUpload() {
        // clear unsubscribes and empties the set but leaves it usable for later uploads.
        uploads.clear()
    }

    override fun upload(attachment: AttachmentModel) {
        Timber.v(TAG, "upload $attachment")
        val attachmentType = attachment.type()
        // Type 0 is uploaded as an image and 1 as a video; any other type is ignored without
        // telling the view.
        when (attachmentType) {
            0 -> uploadImage(attachment.fileUri())
            1 -> uploadVideo(attachment.fileUri())
            else -> {}
        }
    }

    private fun createUploadSubscriber() = object : ProgressResponseSubscriber<List<UploadedFileModel>>() {
        override fun onSuccess(uploadedFileList: List<UploadedFileModel>?) {
            // Only the first uploaded file is reported, and a null or empty list reports neither
            // success nor error.
            val uploadedFile = uploadedFileList?.firstOrNull()
            uploadedFile?.let { view.onUploadSuccess(it) }
        }

        override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
            view.onUploadError(errorId, errorMsg)
        }

        override fun onProgress(percents: Int) {
            // no progress
        }
    }

    override fun executeOgiRequest(text: String) {
        // This acts only right after a space is typed, so a word is checked once it is finished.
        if (text.isEmpty() || !text.endsWith(" ")) {
            return
        }

        // For example, "hi there " splits to [hi, there, ""], the trailing empty part is dropped
        // and "there" is checked. Text made only of spaces leaves an empty list.
        val splitMessage = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }
        if (splitMessage.isEmpty()) {
            return
        }

        val newlyAdded = splitMessage.last()
        // A word with no known protocol, such as "there", fails the URL constructor and is
        // skipped.
        if (!isOgiUrlExists && isUrlValid(newlyAdded)) {
            addSubscription(requestManager.getWebPage(newlyAdded, object : ResponseSubscriber<ResponseBody>() {
                override fun onSuccess(response: ResponseBody) {
                    try {
                        // Reading the body can throw IOException; in that case the flag stays
                        // false, so a later word can start a new fetch.
                        val html = response.string()
                        val ogTags = parseHtmlForOgTags(html)
                        val openGraph = OpenGraph(ogTags)
                        view.setupOgView(view.ogView, openGraph)
                        isOgiUrlExists = true

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                    // TODO no feedback for now
                }
            }))
        }
    }

    override fun setOgiExists(exists: Boolean) {
        this.isOgiUrlExists = exists
    }

    /**
     * This is true only when the string parses as a java.net.URL and also converts to a URI.
     */
    private fun isUrlValid(url: String): Boolean {
        return try {
            URL(url).toURI()
            true
        } catch (e: MalformedURLException) {
            false
        } catch (e: URISyntaxException) {
            false
        }
    }

    private fun uploadImage(imageFile: Uri) {
        Timber.v(TAG, "uploadImage $imageFile")
        // The subscription goes both to the presenter's general list and to uploads, so
        // cancelUpload can reach it.
        addSubscription(requestManager.uploadImage(imageFile, createUploadSubscriber()).also { uploads.add(it) })
    }

    private fun uploadVideo(videoFile: Uri) {
        Timber.v(TAG, "uploadVideo $videoFile")
        addSubscription(requestManager.uploadVideo(videoFile, createUploadSubscriber()).also { uploads.add(it) })
    }
}
