/*
 * Violet drawer state whose profile refresh only updates the log-out view. Its adapter may be
 * null, and the initializer always passes null.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter

class VioletNavigationDrawerState(
        adapter: DrawerAdapter?,
        logOutView: View,
        menuController: MenuController
) : BaseNavigationDrawerState(adapter, logOutView, menuController) {

    /**
     * The log-out view is shown only when restoreAccount returns a non-null account.
     */
    override fun refreshUserProfile() {
        setLogOutVisibility(this.menuController.accountManager.restoreAccount() != null)
    }
}
