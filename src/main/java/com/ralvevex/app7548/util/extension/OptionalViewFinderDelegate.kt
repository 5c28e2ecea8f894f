package com.ralvevex.app7548.util.extension

import android.support.annotation.IdRes
import android.view.View
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Delegate behind `by optionalView(R.id.x)`: like ViewFinderDelegate, but reads null when the
 * layout has no such view, so the property should be declared or used as nullable. T is bounded by
 * View? so that the cast lets null through.
 */
class OptionalViewFinderDelegate<T : View?>(@IdRes id: Int) : ReadOnlyProperty<Any, T> {

    private val finder = ViewFinder(id)

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = finder.find(thisRef) as T
}
