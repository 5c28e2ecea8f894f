package com.ralvevex.app7548.util.extension

import android.app.Activity
import android.app.Dialog
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Looks up the view with the given id under the root view of an Activity, a Dialog, a support
 * Fragment, a RecyclerView.ViewHolder or a View, and keeps it until that root changes, as a
 * fragment's view does when it is created again. Once the root is gone, as a fragment's view is
 * when it is destroyed, the view found last is kept. A view that is not found is looked up again
 * on the next read.
 */
internal class ViewFinder(@IdRes private val id: Int) {

    private var root: View? = null
    private var view: View? = null

    fun find(owner: Any): View? {
        val currentRoot = when (owner) {
            is Activity -> owner.window.peekDecorView()
            is Dialog -> owner.window?.peekDecorView()
            is Fragment -> owner.view
            is RecyclerView.ViewHolder -> owner.itemView
            is View -> owner
            else -> throw IllegalArgumentException("Can't look up views in $owner")
        }
        if (currentRoot != null && (currentRoot !== root || view == null)) {
            root = currentRoot
            view = currentRoot.findViewById(id)
        }
        return view
    }
}

/**
 * Delegate behind `by view(R.id.x)`; reading the property throws when the view is not there.
 */
class ViewFinderDelegate<T : View>(@IdRes id: Int) : ReadOnlyProperty<Any, T> {

    private val finder = ViewFinder(id)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
            finder.find(thisRef) as T? ?: throw IllegalStateException("View '${property.name}' not found in $thisRef")
}
