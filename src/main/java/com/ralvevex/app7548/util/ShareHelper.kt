/*
 * Shares a text, optionally with an image or video attachment, from a fragment. The constructor
 * picks a ShareTaskProvider by attachment type; share() first asks for storage permission when
 * that provider needs it, then asks the provider for a ShareExecutor and starts it. The host
 * fragment must forward permission results to onRequestPermissionsResult, and can stop a running
 * share with attemptCancelTask.
 */
package com.ralvevex.app7548.util

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.support.v4.app.Fragment

import com.ralvevex.app7548.R
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.executor.ShareExecutor
import com.ralvevex.app7548.executor.ShareImageExecutor
import com.ralvevex.app7548.executor.ShareVideoExecutor
import com.ralvevex.app7548.model.file.ServerAttachmentType
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.settings.AppBrand
import com.ralvevex.app7548.model.settings.ShareConfig
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper

import java.io.File

import rx.Observable
import rx.schedulers.Schedulers

import timber.log.Timber

class ShareHelper(private val fragment: Fragment,
                  shareText: String,
                  attachment: ServerAttachment?,
                  requestManager: RequestManager?,
                  appBrand: AppBrand) {
    /**
     * Requires the fragment to be attached when the helper is built, since the !! throws
     * otherwise.
     */
    private val context: Context = fragment.context!!
    private var shareTaskProvider: ShareTaskProvider? = null
    private var shareExecutor: ShareExecutor? = null
    private var permissionHelper: PermissionHelper? = null

    init {
        // A missing attachment or an empty file name falls back to plain text, as does any type
        // other than image or video. A video attachment requires a non-null requestManager.
        shareTaskProvider = when {
            ((attachment == null) || attachment.fileName.isNullOrEmpty()) -> TextShareTaskProvider(context, shareText)
            (attachment?.type == ServerAttachmentType.IMAGE) -> ImageShareTaskProvider(context,
                    appBrand,
                    attachment.fileName!!,
                    shareText)
            (attachment?.type == ServerAttachmentType.VIDEO) -> VideoShareTaskProvider(context,
                    requestManager!!,
                    attachment.fileName!!,
                    shareText)
            else -> TextShareTaskProvider(context, shareText)
        }
    }

    fun share() {
        Timber.d("attemptImageShare")
        // The permission helper is kept in a field so that onRequestPermissionsResult can pass the
        // result back to it; the share only runs from the granted callback.
        if (shareTaskProvider!!.needExternalStorage()) {
            val onPermissionGranted = object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    executeShare()
                }
            }
            val onPermissionDenied = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_STORAGE_TO_SHARE)
            permissionHelper = PermissionHelper(WRITE_EXTERNAL_STORAGE, onPermissionGranted, onPermissionDenied)
            permissionHelper!!.attemptRequestPermissions(fragment)
        } else {
            Timber.d("attemptImageShare, permission granted, execute sharing")
            executeShare()
        }
    }

    private fun executeShare() {
        Timber.d("executeWatermarkShare")
        // The executor is stored so that attemptCancelTask can reach it; the text provider returns
        // null, so text shares cannot be cancelled.
        shareExecutor = shareTaskProvider!!.provide()
        shareExecutor?.share()
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    fun attemptCancelTask() {
        shareExecutor?.let {
            if (!it.isCancelled()) {
                it.cancel()
            }
        }
    }

    interface ShareTaskProvider {
        fun needExternalStorage(): Boolean
        fun provide(): ShareExecutor?
    }

    private class TextShareTaskProvider(private val context: Context,
                                        private val shareText: String) : ShareTaskProvider {

        override fun needExternalStorage(): Boolean {
            return false
        }

        /**
         * Starts the text share intent on the IO scheduler without returning an executor.
         */
        override fun provide(): ShareExecutor? {
            Observable.fromCallable<Void> {
                startShareTextIntent(context, shareText)
                null
            }.subscribeOn(Schedulers.io()).subscribe()
            return null
        }
    }

    private class ImageShareTaskProvider(private val context: Context,
                                         private val appBrand: AppBrand,
                                         private val shareImageName: String,
                                         private val shareText: String) : ShareTaskProvider {

        override fun needExternalStorage(): Boolean {
            return true
        }

        override fun provide(): ShareExecutor? {
            if (shareImageName.isNotEmpty()) {
                return ShareImageExecutor(context, shareText, shareImageName, getLogoFile())
            }
            return null
        }

        /**
         * The local watermark file is used only when the brand defines a watermark, a local path
         * is known and the file exists; otherwise null is passed to the image executor.
         */
        private fun getLogoFile(): File? {
            var logoFile: File? = null
            val localWatermark = appBrand.localWatermark(context)
            if (!appBrand.watermark().isNullOrEmpty() && !localWatermark.isNullOrEmpty()
                    && File(localWatermark).exists()) {
                Timber.d("getLogoFile, return local file")
                logoFile = File(localWatermark)
            } else {
                Timber.d("getLogoFile, null, use drawable")
            }
            return logoFile
        }
    }

    private class VideoShareTaskProvider(private val context: Context,
                                         private val requestManager: RequestManager,
                                         private val shareVideoName: String,
                                         private val shareText: String) : ShareTaskProvider {

        override fun needExternalStorage(): Boolean {
            return true
        }

        override fun provide(): ShareExecutor? {
            if (shareVideoName.isNotEmpty()) {
                return ShareVideoExecutor(context, shareVideoName, shareText, requestManager)
            }
            return null
        }
    }

    companion object {
        /**
         * Replaces the replaceable key in the feed pattern with the feed id; for example, key
         * "{id}" and id "42" turn ".../feed/{id}" into ".../feed/42". Without a key, the app link
         * is returned.
         */
        fun getFeedShareLink(shareConfig: ShareConfig, feedId: String): String? {
            if (shareConfig.replaceableKey != null) {
                return shareConfig.feedPattern.replace(shareConfig.replaceableKey!!, feedId) ?: shareConfig.app
            } else {
                return shareConfig.app
            }
        }
    }
}
