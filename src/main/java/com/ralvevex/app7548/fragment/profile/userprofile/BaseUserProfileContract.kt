/*
 * Declares the view and presenter contract for a user profile screen. The presenter fetches a
 * profile by user id, and the view receives the result through onUserProfileReceived.
 */
package com.ralvevex.app7548.fragment.profile.userprofile

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.fragment.profile.BaseProfileView
import com.ralvevex.app7548.model.account.UserProfile

interface BaseUserProfileContract {

    interface View: BaseProfileView, OnDrawerOptionEnabled {
        fun onUserProfileReceived(userProfile: UserProfile)
    }

    abstract class Presenter: BasePresenter() {
        internal abstract fun requestUserProfile(userId: Int)
    }
}
