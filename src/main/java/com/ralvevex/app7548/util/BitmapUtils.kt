/*
 * Creates, saves and converts Android bitmaps: watermarking an image in its bottom-left corner,
 * writing PNG files and adding them to the media store, taking a video's first frame, and
 * rendering drawables into bitmaps for the wallpaper and for map markers. addWaterMark uses
 * getResizedBitmap when a custom watermark file is given, and getWallpaperBitmap uses
 * drawableToBitmap.
 */
package com.ralvevex.app7548.util

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import com.ralvevex.app7548.R
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.squareup.picasso.Picasso
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

private const val TARGET_WIDTH = 100
private const val TARGET_HEIGHT = 100

/**
 * Returns a new bitmap and leaves src unchanged. The mark is the file, or the logo when file is
 * null, and it is stretched to a square one seventh of the longer side. For example, a 700x1400
 * source gives max(100, 200) = 200, and the mark is drawn at x 0, y 1200.
 */
fun addWaterMark(context: Context, src: Bitmap, file: File?): Bitmap {
    val resources = context.resources
    val result = Bitmap.createBitmap(src.width, src.height, src.config)
    val canvas = Canvas(result)
    canvas.drawBitmap(src, 0f, 0f, null)
    val maxSide = Math.max(result.width / 7, result.height / 7)
    val imageToDrawUpon = if (file != null) {
        val uri = Uri.fromFile(file)
        // Picasso's get() is synchronous, so this branch blocks the calling thread while the file
        // loads.
        getResizedBitmap(context, uri, TARGET_HEIGHT, TARGET_WIDTH)
    } else {
        BitmapFactory.decodeResource(resources, R.drawable.logo)
    }
    val scaled = Bitmap.createScaledBitmap(imageToDrawUpon!!, maxSide, maxSide, false)
    val xPos = 0f
    val yPos = (result.height - scaled!!.height).toFloat()
    canvas.drawBitmap(scaled, xPos, yPos, null)
    return result
}

/**
 * Returns the written file, or null if the file cannot be opened or the write fails; use closes
 * the stream in both cases.
 */
fun saveBitmap(bitmap: Bitmap, fileName: String): File? {
    val photoFile = File(fileName)
    val fos: FileOutputStream

    try {
        fos = FileOutputStream(photoFile)
    } catch (e: FileNotFoundException) {
        return null
    }

    return try {
        fos.use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            it.flush()
        }
        photoFile
    } catch (e: IOException) {
        null
    }
}

/**
 * A null file does nothing; otherwise the file name serves as both title and description.
 */
fun notifyMediaStorage(context: Context, file: File?) {
    file?.let {
        MediaStore.Images.Media.insertImage(context.contentResolver, file.absolutePath, file.name, file.name)
    }
}

/**
 * The retriever is released in finally, even when setDataSource throws.
 */
fun getThumbnailFromVideo(videoPath: String): Bitmap {
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(videoPath)
        return mmr.getFrameAtTime(0)
    } finally {
        mmr.release()
    }
}

fun getResizedBitmap(context: Context, uri: Uri, targetHeight: Int, targetWidth: Int): Bitmap {
    return Picasso.with(context).load(uri).resize(targetWidth, targetHeight).centerInside()
            .get()
}

/**
 * A BitmapDrawable's existing bitmap is returned directly. Any other drawable is painted into a
 * new ARGB_8888 bitmap of its intrinsic size.
 */
private fun drawableToBitmap(drawable: Drawable): Bitmap {
    if (drawable is BitmapDrawable) {
        val bitmapDrawable = drawable
        if (bitmapDrawable.bitmap != null) {
            return bitmapDrawable.bitmap
        }
    }

    val bitmap: Bitmap
    if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) // Single color bitmap will be created of 1x1 pixel
    } else {
        bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    }

    val canvas = Canvas(bitmap)
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)
    return bitmap
}

fun getWallpaperBitmap(context: Context): Bitmap {
    val wallpaperManager = WallpaperManager.getInstance(context)
    val wallpaperDrawable = wallpaperManager.drawable
    return drawableToBitmap(wallpaperDrawable)
}

/**
 * The resource must have a positive intrinsic size, since createBitmap rejects zero or negative
 * dimensions.
 */
fun bitmapDescriptorFromVector(context: Context, vectorResId: Int): BitmapDescriptor {
    val vectorDrawable = ContextCompat.getDrawable(context, vectorResId)
    vectorDrawable!!.setBounds(0, 0, vectorDrawable.intrinsicWidth, vectorDrawable.intrinsicHeight)
    val bitmap = Bitmap.createBitmap(vectorDrawable.intrinsicWidth,
            vectorDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    vectorDrawable.draw(canvas)
    return BitmapDescriptorFactory.fromBitmap(bitmap)
}
