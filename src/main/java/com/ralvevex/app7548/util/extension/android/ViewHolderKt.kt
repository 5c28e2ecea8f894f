/*
 * View property delegates for RecyclerView view holders, matching those for Activity, Dialog,
 * Fragment and View. The optional variant is declared with an explicit ReadOnlyProperty type,
 * while view returns the delegate type as is.
 */
package com.ralvevex.app7548.util.extension.android

import android.support.annotation.IdRes
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ralvevex.app7548.util.extension.OptionalViewFinderDelegate
import com.ralvevex.app7548.util.extension.ViewFinderDelegate
import kotlin.properties.ReadOnlyProperty

fun <T: View> RecyclerView.ViewHolder.view(@IdRes id: Int) = ViewFinderDelegate<T>(id)

fun <T: View> RecyclerView.ViewHolder.optionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, T> = OptionalViewFinderDelegate<T>(id)
