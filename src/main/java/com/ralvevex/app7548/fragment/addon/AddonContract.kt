/*
 * Defines the presenter and view pair for an add-on page screen. The presenter loads the page,
 * looks up its title and sends a share email. The view receives each result as a success or error
 * callback, and both error arguments may be null.
 */
package com.ralvevex.app7548.fragment.addon

import android.support.v4.widget.SwipeRefreshLayout
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.addon.AppPageModel
import com.ralvevex.app7548.model.addon.PageEmailModel

interface AddonContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestAppPages()
        abstract fun getTitle(pageId: Int): String
        abstract fun sendSharingEmail(pageEmailModel: PageEmailModel)
    }

    interface View : SwipeRefreshLayout.OnRefreshListener, OnDrawerOptionEnabled {
        fun onAddonRequestSuccess(model: AppPageModel)
        fun onAddonRequestError(errorId: Int?, errorMsg: String?)
        fun onSharePageSuccess()
        fun onSharePageFail(errorId: Int?, errorMsg: String?)
    }
}
