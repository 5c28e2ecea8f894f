/*
 * Holds the drawer parts that every state subclass shares: the log-out view's visibility and item
 * counters forwarded to the drawer adapter. Each subclass decides what refreshUserProfile does.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7548.util.extension.android.setVisible

abstract class BaseNavigationDrawerState(
        private val adapter: DrawerAdapter?,
        private val logOutView: View,
        protected val menuController: MenuController) {

    protected fun setLogOutVisibility(isVisible: Boolean) {
        logOutView.setVisible(isVisible)
    }

    /**
     * If the adapter is null, the counter update is silently skipped.
     */
    fun updateItemCounter(itemType: NavigationItem.MenuType, counter: Int) {
        adapter?.updateItemCounter(itemType, counter)
    }

    abstract fun refreshUserProfile()
}
