/*
 * Shows an indefinite error snackbar with white message and action text. Its action is labelled
 * R.string.TRY_AGAIN and passes the clicked view to onClickListener. The message comes from
 * errorId, else errorMsg, else a fallback resource. After show(), a one-shot pre-draw listener
 * clears the snackbar's CoordinatorLayout behavior.
 */
package com.ralvevex.app7548.util

import android.content.Context
import android.graphics.Color
import android.support.annotation.StringRes
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import com.ralvevex.app7548.R

fun showSnackbar(view: View, @StringRes errorId: Int?, errorMsg: String?, onClickListener: (View) -> Unit) {
    val ctx: Context = view.context

    // errorId wins even when errorMsg is also given; a null or empty errorMsg falls back to the
    // generic server-error resource.
    val errorMsgText: String = if (errorId != null) {
        ctx.getString(errorId)
    } else {
        if (errorMsg.isNullOrEmpty())
            ctx.getString(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
        else
            errorMsg!!
    }

    val snackbar: Snackbar = Snackbar.make(view, errorMsgText, Snackbar.LENGTH_INDEFINITE)
        .setActionTextColor(Color.WHITE)
    snackbar.setAction(
            R.string.TRY_AGAIN
    ) { onClickListener(it) }
    (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(
            Color.WHITE
    )
    snackbar.show()

    // Drop the CoordinatorLayout behavior once laid out so the snackbar can't be swiped away
    snackbar.view.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed first so this callback runs only once.
            snackbar.view.viewTreeObserver.removeOnPreDrawListener(this)

            // Only a CoordinatorLayout parent has a behavior to clear; under any other parent
            // nothing changes.
            if (snackbar.view.layoutParams is CoordinatorLayout.LayoutParams) {
                val params: CoordinatorLayout.LayoutParams =
                        snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
                params.behavior = null
            }

            // Returning true lets the current frame draw.
            return true
        }
    })
}
