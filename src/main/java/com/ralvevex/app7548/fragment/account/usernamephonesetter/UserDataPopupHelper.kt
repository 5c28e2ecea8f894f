/*
 * Decides whether a request can go ahead at once or whether the name and phone popup must be shown
 * first.
 */
package com.ralvevex.app7548.fragment.account.usernamephonesetter

import android.support.v4.app.FragmentManager
import com.ralvevex.app7548.activity.menu.MenuController

object UserDataPopupHelper {

    fun showEnterUserDataPopupIfNecessary(
            feedMessage: String,
            menuController: MenuController,
            fragmentManager: FragmentManager,
            makeRequestCallback: MakeRequestCallback
    ) {
        val accountManager = menuController.accountManager

        if (accountManager.isAccountExist) {
            val account = menuController.accountManager.restoreAccount()
            // Only a first name or phone number that is null or empty blocks the request; the
            // second name is not checked. When the popup is shown, makeRequest is not called and
            // feedMessage is dropped here.
            if (account.firstName().isNullOrEmpty() || account.phoneNumber().isNullOrEmpty()) {
                menuController.mainTemplate.createUserNamePhonePopup().show(fragmentManager, BaseUserDataInputDialog.TAG)
            } else {
                makeRequestCallback.makeRequest(feedMessage)
            }
        } else {
            makeRequestCallback.makeRequest(feedMessage)
        }
    }
}
