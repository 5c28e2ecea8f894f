/*
 * Drawer state that restores the stored account on each refresh and uses it for both log-out
 * visibility and the optional profile view. A null account hides log-out and switches the profile
 * view to its no-account state.
 */
package com.ralvevex.app7548.activity.menu.drawerinitializer

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.recycler.adapter.drawer.DrawerAdapter
import com.ralvevex.app7548.view.substance.SubstanceDrawerUserProfileView

class SubstanceNavigationDrawerState(adapter: DrawerAdapter,
                                     private val userProfileView: SubstanceDrawerUserProfileView?,
                                     logOutView: View,
                                     menuController: MenuController) : BaseNavigationDrawerState(adapter, logOutView, menuController) {

    override fun refreshUserProfile() {
        val account = menuController.getAccountManager().restoreAccount()
        setLogOutVisibility(account != null)
        setUserProfile(account)
    }

    /**
     * Does nothing when no profile view was supplied, so drawers without one can still refresh.
     */
    private fun setUserProfile(account: Account?) {
        if (userProfileView != null) {
            if (account != null) {
                userProfileView.setUserAccount(account)
            } else {
                userProfileView.setNoUserAccount()
            }
        }
    }
}
