/*
 * Opens a system chooser for any openable content and turns the pick into a file Uri. A file Uri
 * is passed on as it is; other content is copied into the cache dir and the copy's Uri is passed
 * on.
 */
package com.ralvevex.app7548.util.picker

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.OpenableColumns
import android.support.v4.app.Fragment

import com.ralvevex.app7548.R

import java.io.File
import java.io.FileNotFoundException

/**
 * Lets the user pick any file; the result returns under requestCode.
 */
class FilePickerOpener(private val requestCode: Int) {

    fun openPicker(fragment: Fragment) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.CHOOSE_OPTION)), requestCode)
    }

    /**
     * Uploads read a file path, so picked content is first copied, under its own name, into the
     * cache dir.
     */
    fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
        // A cancelled pick, or a result without a data Uri, ends here with no callback.
        val uri = data?.data ?: return
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            resourceUriListener.onUriReceived(uri)
            return
        }
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment
        // Only the last name segment is kept, so a name like a/b.pdf still lands directly in the
        // cache dir, overwriting a file of the same name.
        val file = File(context.cacheDir, File(name).name)
        try {
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        } catch (e: FileNotFoundException) {
            // A Uri that can't be opened gives no callback.
            return
        }
        resourceUriListener.onUriReceived(Uri.fromFile(file))
    }
}
