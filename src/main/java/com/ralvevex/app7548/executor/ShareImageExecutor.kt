/*
 * Prepares a remote image for sharing. It downloads a resized copy, adds a watermark, saves it
 * under the project directory, registers it with media storage, then opens a share intent carrying
 * the text. share() builds one Rx chain whose heavy steps run on the io scheduler and whose result
 * is handled on the main thread, with the base class's progress dialog open in between.
 */
package com.ralvevex.app7548.executor

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ralvevex.app7548.Configuration
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.addWaterMark
import com.ralvevex.app7548.util.getResizedBitmap
import com.ralvevex.app7548.util.imageUrl
import com.ralvevex.app7548.util.notifyMediaStorage
import com.ralvevex.app7548.util.saveBitmap
import com.ralvevex.app7548.util.startShareImageIntent
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showToast
import java.io.File
import java.io.IOException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber

class ShareImageExecutor(context: Context, text: String, imageName: String, logoFile: File?) : BaseShareExecutor(context) {

    companion object {
        private const val TARGET_WIDTH = 500
        private const val TARGET_HEIGHT = 500
    }

    private val shareImage = ShareImage(imageName, text, logoFile)

    override fun share() {
        subscription = Observable.just<ShareImage>(shareImage)
                .filter { shareImage -> shareImage.imageName.isNotEmpty() }
                .doOnNext {
                    // This step runs before observeOn, so it executes on whichever thread called
                    // share().
                    showProgress()
                }
                .observeOn(Schedulers.io())
                .flatMap { image ->
                    val bitmap: Bitmap? = downloadBitmap()

                    if (bitmap != null) {
                        val bitmapWithWaterMark = addWaterMark(context, bitmap, shareImage.logoFile)
                        val savedImageName = Configuration.PROJECT_DIR + shareImage.imageName
                        val file = saveBitmap(bitmapWithWaterMark!!, savedImageName)
                        notifyMediaStorage(context, file)
                        Observable.just(savedImageName)
                    }
                    else {
                        // A null value tells the main-thread step that the image could not be
                        // loaded, and that step reports it with the too-big toast.
                        Observable.just<String?>(null)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    tryCloseProgress()

                    if (it != null) {
                        startShareImageIntent(context, it, shareImage.text)
                    }
                    else {
                        showToast(context, R.string.IMAGE_TOO_BIG, ToastType.ERROR)
                    }
                }
                .subscribe()
    }

    private fun showProgress() {
        Timber.d("showProgress")

        val progressContext = progressDialog.context
        progressDialog.setMessage(progressContext.resources.getString(R.string.PREPARING_IMAGE))
        progressDialog.show()
    }

    private fun downloadBitmap(): Bitmap? {
        Timber.d("downloadBitmap")

        var bitmap: Bitmap? = null
        // The image is requested at 500 by 500. Both catches leave the result null; an IOException
        // is only printed, so it also ends in the too-big toast.
        try {
            bitmap = getResizedBitmap(context, Uri.parse(imageUrl(shareImage.imageName)), TARGET_WIDTH, TARGET_HEIGHT)
        } catch (e: OutOfMemoryError) {
            Timber.e("ERROR: downloadBitmap, OutOfMemoryError")
            return null
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

}
