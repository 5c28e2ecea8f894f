/*
 * Describes one drawer row; counter is its only var, so it alone can change after creation.
 */
package com.ralvevex.app7548.model

import com.ralvevex.app7548.model.settings.NavigationItem

data class DrawerItem(val iconId: Int?, val title: String, val type: NavigationItem.MenuType, val itemId: Int, var counter: Int, val onClickedListener: Runnable)
