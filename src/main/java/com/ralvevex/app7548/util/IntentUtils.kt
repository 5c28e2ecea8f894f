package com.ralvevex.app7548.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.Location
import java.io.File

private const val MAP_IMAGE_ZOOM = 15
private const val MAP_IMAGE_SIZE = "600x300"

fun startShareTextIntent(context: Context, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, text)
    startChooser(context, intent)
}

/**
 * The image is a file path or a content Uri string.
 */
fun startShareImageIntent(context: Context, imagePath: String, text: String? = null) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType("image/*")
            .putExtra(Intent.EXTRA_STREAM, toUri(context, imagePath))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_TEXT, text)
    startChooser(context, intent)
}

fun startShareVideoIntent(context: Context, videoPath: String, text: String?) {
    val intent = Intent(Intent.ACTION_SEND)
            .setType("video/*")
            .putExtra(Intent.EXTRA_STREAM, toUri(context, videoPath))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_TEXT, text)
    startChooser(context, intent)
}

/**
 * Dials at once, so the CALL_PHONE permission must be granted first.
 */
fun startCallPhone(fragment: Fragment, phone: String) {
    fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
}

fun startSendingEmail(fragment: Fragment, email: String) {
    fragment.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")))
}

fun Context.openUrl(url: String?) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            if (this@openUrl !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    } catch (e: ActivityNotFoundException) {
        // No application can open this link.
    }
}

/**
 * Opens the store page of this app.
 */
fun openRateApp(context: Context) {
    context.openUrl("market://details?id=${context.packageName}")
}

/**
 * Shows the point in a map application, with a marker at it.
 */
fun Fragment.openMapApplication(zoomLevel: Float, latitude: Double, longitude: Double) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?z=${zoomLevel.toInt()}&q=$latitude,$longitude")))
}

/**
 * A static map image centred on the location, with a marker at it.
 */
fun Location.getGoogleMapLink(): String {
    val point = "${coordinates.latitude},${coordinates.longitude}"
    return "https://maps.googleapis.com/maps/api/staticmap?center=$point&zoom=$MAP_IMAGE_ZOOM&size=$MAP_IMAGE_SIZE&markers=$point"
}

/**
 * One copy of the intent for each activity that can handle it, each aimed at that activity.
 */
fun createIntentList(context: Context, intent: Intent): List<Intent> =
        context.packageManager.queryIntentActivities(intent, 0).map {
            Intent(intent).setComponent(ComponentName(it.activityInfo.packageName, it.activityInfo.name))
        }

// A plain file path goes out as the app's FileProvider Uri: Android 7 and later refuse file Uris sent to other apps.
private fun toUri(context: Context, path: String): Uri = Uri.parse(path).takeIf { it.scheme != null }
        ?: FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", File(path))

private fun startChooser(context: Context, intent: Intent) {
    val chooser = Intent.createChooser(intent, context.getString(R.string.SHARE))
    if (context !is Activity) {
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(chooser)
}
