/*
 * Drawer state that shows the log-out view only when the account manager reports an existing
 * account. It has no profile view, so refreshing changes nothing else.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.AccountManager
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter

class BlueberryNavigationDrawerState(adapter: DrawerAdapter,
                                     logOutView: View,
                                     menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView, menuController) {

    override fun refreshUserProfile() {
        val accountManager: AccountManager = menuController.accountManager
        setLogOutVisibility(accountManager.isAccountExist())
    }
}
