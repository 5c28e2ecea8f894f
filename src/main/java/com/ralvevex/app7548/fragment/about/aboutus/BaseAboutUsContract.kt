/*
 * Contract for the About Us screen: the presenter fetches app details by id and reports the result
 * or error to the view, and can flag the marketing popup.
 */
package com.ralvevex.app7548.fragment.about.aboutus

import android.support.design.widget.AppBarLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.about.AppDetailsModel
import com.google.android.gms.maps.OnMapReadyCallback

interface BaseAboutUsContract {

    /**
     * Besides the callbacks, the view must also handle map readiness and app bar offset changes.
     */
    interface View : OnMapReadyCallback, AppBarLayout.OnOffsetChangedListener, OnDrawerOptionEnabled {

        /**
         * The details may arrive as null and must be handled by the view.
         */
        fun onRequestAppDetailsSuccess(appDetails: AppDetailsModel?)
        fun onRequestAppDetailsError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter() : BasePresenter() {

        abstract fun requestAppDetails(appId: Int)
        /**
         * Just mark marketing popup as shared
         */
        abstract fun setAppSharedTrue()
    }
}
