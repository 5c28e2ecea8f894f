/*
 * Chooses the brand logo for a placeholder view. It uses the locally stored brand image when one
 * is configured, exists on disk and storage permission is granted. Otherwise it falls back to the
 * bundled logo drawable.
 */
package com.ralvevex.app7548.util

import android.Manifest
import android.content.Context

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.util.permission.PermissionHelper
import com.ralvevex.app7548.view.BrandPlaceholderView

import java.io.File

private fun logoFile(context: Context, menuController: MenuController): File? {
    val appBrand = menuController.appConfigStorage().appBrand()
    val logoLocalPath = appBrand.localImagePath(context)
    // Returns null when either the configured image name or its local path is null or empty. A
    // non-null File may still point to nothing, which initLogo checks.
    return if (appBrand.imageName().isNullOrEmpty() || logoLocalPath.isNullOrEmpty()) {
        null
    } else {
        File(logoLocalPath)
    }
}

fun initLogo(placeholderView: BrandPlaceholderView, menuController: MenuController) {
    val context = placeholderView.context
    val logoFile = logoFile(context, menuController)
    if (logoFile != null && logoFile.exists() && PermissionHelper.isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        placeholderView.setLogoFile(logoFile, menuController.imageDownloader)
    } else {
        placeholderView.setLogoDrawable(R.drawable.logo)
    }
}
