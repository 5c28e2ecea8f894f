/*
 * Inflates a layout resource with the group as parent. inflate uses the parent only for layout
 * params and leaves adding the view to the caller. inflateAndAttach adds it, so it returns the
 * ViewGroup itself rather than the inflated root.
 */
package com.ralvevex.app7548.util.extension.android

import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, false)
}

fun ViewGroup.inflateAndAttach(@LayoutRes layoutRes: Int): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, true)
}

@JvmName("inflateAndAttachTo")
fun inflateAndAttach(viewGroup: ViewGroup, @LayoutRes layoutRes: Int) = viewGroup.inflateAndAttach(layoutRes)
