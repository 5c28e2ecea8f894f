package com.ralvevex.app7548.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import com.ralvevex.app7548.activity.menu.MenuController
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File
import java.io.IOException

/**
 * Path of the named file in the app's external files dir (the internal files dir when there is no
 * external storage); null for a null name.
 */
fun getFileUri(context: Context, fileName: String?): String? =
        fileName?.let { File(context.getExternalFilesDir(null) ?: context.filesDir, it).path }

/**
 * Writes the body to the file that getFileUri names and returns its path.
 */
fun saveResponseToFile(context: Context, fileName: String, body: ResponseBody): String {
    val file = File(getFileUri(context, fileName)!!)
    body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
    return file.path
}

/**
 * Same as saveResponseToFile, but returns whether the write succeeded.
 */
fun writeResponseBodyToDisk(context: Context, fileName: String, body: ResponseBody) = try {
    saveResponseToFile(context, fileName, body)
    true
} catch (e: IOException) {
    Timber.e(e, "writeResponseBodyToDisk")
    false
}

/**
 * Downloads the url into the public Downloads dir under the given name, through the system's
 * download manager, which shows its progress in a notification.
 */
fun MenuController.downloadUrl(fileName: String?, url: String?) {
    val uri = Uri.parse(url)
    val request = DownloadManager.Request(uri)
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName ?: uri.lastPathSegment)
    (activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
}
