/*
 * Shows anchored menus in two ways: a standard PopupMenu inflated from a menu resource, or a
 * PopupWindow around a custom content view. Both take an optional list of triples holding an id, a
 * visibility flag and an action. PopupMenu uses only the id and the flag, and routes clicks to its
 * listener. PopupWindow also wires each action to the view with that id.
 */
package com.ralvevex.app7548.util

import android.os.Build
import android.support.annotation.MenuRes
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.PopupWindow
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.setVisible

@JvmOverloads
fun showPopup(
        @MenuRes menuRes: Int,
        anchorView: View,
        listener: PopupMenu.OnMenuItemClickListener,
        menuItemsVisibility: List<Triple<Int, Boolean, () -> Unit>>? = null
) {
    val menu = PopupMenu(anchorView.context, anchorView).also {
        it.inflate(menuRes)
    }

    // The action element is ignored here. findItem is expected to find every listed id in the
    // inflated menu.
    menuItemsVisibility?.forEach { (id, isVisible, _) -> menu.menu.findItem(id).isVisible = isVisible }

    menu.setOnMenuItemClickListener(listener)
    menu.show()
}

fun showPopupWindow(
        anchorView: View,
        contentView: View,
        menuItemsVisibility: List<Triple<Int, Boolean, () -> Unit>>? = null
) {

    val popup = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        isOutsideTouchable = true
        setBackgroundDrawable(
                ContextCompat.getDrawable(contentView.context, R.drawable.background_feed_menu_violet)
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = anchorView.resources.getDimension(R.dimen.violet_menu_elevation)
        }
    }

    // Receives the anchor's x and y in window coordinates. With NO_GRAVITY, the popup's top-left
    // corner is placed there, so it covers the anchor rather than dropping below it.
    val loc = IntArray(2)
    anchorView.getLocationInWindow(loc)

    popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, loc[0], loc[1])

    // A click runs the triple's action and then dismisses the popup, so every listed view closes
    // the window.
    menuItemsVisibility?.forEach { (id, isVisible, listener) ->
        val view: View = contentView.findViewById(id)
        setVisible(view, isVisible)
        view.setOnClickListener {
            listener?.invoke()
            popup.dismiss()
        }
    }
}
