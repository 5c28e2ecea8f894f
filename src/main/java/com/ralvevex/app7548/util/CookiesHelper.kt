/*
 * Deletes all WebView cookies, using a different platform API depending on the release.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    // From API 22, the asynchronous removal is followed by flush. Older releases wrap the removal
    // calls in a CookieSyncManager session and end it with a sync.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
    } else {
        val cookieSyncMngr = CookieSyncManager.createInstance(context)
        cookieSyncMngr.startSync()

        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()

        cookieSyncMngr.stopSync()
        cookieSyncMngr.sync()
    }
}
