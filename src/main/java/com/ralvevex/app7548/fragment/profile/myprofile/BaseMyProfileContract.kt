/*
 * Pairs a profile view, which also implements OnDrawerOptionEnabled and receives the loaded
 * AppProfile, with an abstract presenter that requests that profile and supplies the screen title.
 */
package com.ralvevex.app7548.fragment.profile.myprofile

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.fragment.profile.BaseProfileView
import com.ralvevex.app7548.model.account.AppProfile

interface BaseMyProfileContract {

    interface View : BaseProfileView, OnDrawerOptionEnabled {

        fun onMyProfileReceived(appProfile: AppProfile)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyProfile()

        abstract fun getTitle(): String
    }
}
