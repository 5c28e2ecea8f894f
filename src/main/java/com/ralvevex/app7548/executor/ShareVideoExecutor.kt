/*
 * Shares a video by downloading it, saving it to a local file and starting a share intent that
 * carries the share text. share() wraps a ShareVideo that holds the name and text in a one-item
 * Observable. Its side effects show the progress dialog and start the download through
 * RequestManager. The download's subscriber closes the dialog, then either saves the body and
 * opens the share intent or shows an error toast. Both subscriptions end up in one
 * CompositeSubscription kept in the inherited subscription field.
 */
package com.ralvevex.app7548.executor

import android.app.ProgressDialog
import android.content.Context

import com.ralvevex.app7548.R
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.util.startShareVideoIntent
import com.ralvevex.app7548.util.toast.showErrorToast

import okhttp3.ResponseBody

import rx.Observable
import rx.subscriptions.CompositeSubscription

import timber.log.Timber
import com.ralvevex.app7548.util.saveResponseToFile

class ShareVideoExecutor(context: Context, videoName: String, shareText: String, private val requestManager: RequestManager) : BaseShareExecutor(context) {

    private val shareVideo = ShareVideo(videoName, shareText)

    override fun share() {
        Timber.d("share")
        // Emits the single ShareVideo once. The progress dialog is shown before the download
        // starts, and the outer subscriber only logs the result. The download is kept with the
        // outer subscription, so cancelling stops it too.
        val download = CompositeSubscription()
        val subscription = Observable.just(shareVideo)
                .doOnNext { showProgress() }
                .doOnNext { video ->
                    download.add(requestManager.downloadVideo(video.videoName, object : ResponseSubscriber<ResponseBody>() {
                        override fun onSuccess(response: ResponseBody) {
                            // The dialog is closed first on both paths, so it does not stay up
                            // whatever the download's outcome.
                            tryCloseProgress()
                            // The file name is always the constant SHARED_VIDEO_NAME; it is not
                            // derived from videoName.
                            val videoPath = saveResponseToFile(context, SHARED_VIDEO_NAME, response)
                            startShareVideoIntent(context, videoPath, video.shareText)
                        }

                        override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                            tryCloseProgress()
                            // When the error carries no resource id, the generic
                            // DOWNLOADING_VIDEO_ERROR message is shown.
                            showErrorToast(context, errorId ?: R.string.DOWNLOADING_VIDEO_ERROR)
                        }
                    }))
                }
                .unsafeSubscribe(object : ResponseSubscriber<ShareVideo>() {
                    override fun onSuccess(response: ShareVideo) {
                        Timber.d(response.toString())
                    }

                    override fun onError(exception: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.d(errorMsg)
                    }
                })
        download.add(subscription)
        this.subscription = download
    }

    /**
     * Reuses the inherited progressDialog and only sets its message before showing it.
     */
    private fun showProgress() {
        Timber.d("showProgress")
        progressDialog.apply {
            setMessage(context.resources.getString(R.string.PREPARING_VIDEO))
            show()
        }
    }

    companion object {
        private const val SHARED_VIDEO_NAME = "shared_video.mp4"
    }
}
