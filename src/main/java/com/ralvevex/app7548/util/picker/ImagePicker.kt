package com.ralvevex.app7548.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.createIntentList

import java.io.File
import java.io.FileNotFoundException
import kotlin.math.roundToInt

private const val JPEG_QUALITY = 90

fun getTakePhotoPickerIntent(context: Context, photoUri: Uri): Intent? =
        getChooserIntent(context, createIntentList(context, takePhotoIntent(photoUri)))

fun getImageGalleryPickerIntent(context: Context): Intent? =
        getChooserIntent(context, createIntentList(context, galleryIntent()))

/**
 * One chooser with both the camera apps, which write the photo to photoUri, and the galleries.
 */
fun getPickImageIntent(context: Context, photoUri: Uri): Intent? = getChooserIntent(context,
        createIntentList(context, takePhotoIntent(photoUri)) + createIntentList(context, galleryIntent()))

/**
 * Compresses the picked image, from the result's data Uri or else from the camera's photoUri, to
 * a JPEG at outputFilePath (a new file in the cache dir when null), scaled down to fit size when
 * one is given. Returns the file's path, or "" when the image can't be read.
 */
fun getCompressedImageFromResult(context: Context, data: Intent?, photoUri: Uri?,
                                 outputFilePath: String?, size: Point?): String {
    val outputPath = outputFilePath ?: File(context.cacheDir, "IMG_${System.currentTimeMillis()}.jpg").path
    return compressImage(context, data?.data ?: photoUri, outputPath, size).orEmpty()
}

/**
 * Same for the cropped image's Uri string; null when it can't be read.
 */
fun getCompressedImageFromResultEditProfile(context: Context, imageUri: String?,
                                            outputFilePath: String, size: Point?): String? =
        compressImage(context, imageUri?.let { Uri.parse(it) }, outputFilePath, size)

private fun compressImage(context: Context, uri: Uri?, outputFilePath: String, size: Point?): String? {
    val bitmap = uri?.let {
        try {
            context.contentResolver.openInputStream(it)?.use { input -> BitmapFactory.decodeStream(input) }
        } catch (e: FileNotFoundException) {
            null
        }
    } ?: return null
    val scale = size?.let { minOf(it.x.toFloat() / bitmap.width, it.y.toFloat() / bitmap.height) } ?: 1f
    val result = if (scale < 1f) {
        Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).roundToInt(), (bitmap.height * scale).roundToInt(), true)
    } else {
        bitmap
    }
    File(outputFilePath).outputStream().use { result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, it) }
    return outputFilePath
}

private fun takePhotoIntent(photoUri: Uri) =
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri)

private fun galleryIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)

/**
 * The last intent becomes the chooser's target and the others its initial options; null when
 * there is none.
 */
private fun getChooserIntent(context: Context, intents: List<Intent>): Intent? {
    if (intents.isEmpty()) {
        return null
    }
    return Intent.createChooser(intents.last(), context.getString(R.string.CHOOSE_OPTION))
            .putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.dropLast(1).toTypedArray())
}
