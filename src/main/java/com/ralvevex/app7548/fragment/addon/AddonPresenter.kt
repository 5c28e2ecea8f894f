/*
 * Loads one app page by the pageId it was created with and sends share emails, using the
 * RequestManager from the menu controller. Each call registers its subscriber with addSubscription
 * and returns at once. The result then reaches the view through that subscriber's onSuccess or
 * onError callback.
 */
package com.ralvevex.app7548.fragment.addon

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.addon.AppPageModel
import com.ralvevex.app7548.model.addon.PageEmailModel
import okhttp3.ResponseBody
import timber.log.Timber

class AddonPresenter(private val view: AddonContract.View, private val menuController: MenuController, private val pageId: Int)
    : AddonContract.Presenter() {

    /**
     * Assigned only in the success callback, so reading it before a page has loaded throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appPage: AppPageModel
    /**
     * Read from the menu controller once, when the presenter is constructed, and reused for every
     * request.
     */
    private val requestManager: RequestManager = menuController.requestManager

    override fun requestAppPages() {
        Timber.d("requestAppPages")

        val appPagesSubscriber = requestManager.getAppPages(pageId,
                object : ResponseSubscriber<AppPageModel>() {
                    override fun onSuccess(response: AppPageModel) {
                        Timber.d("requestAppPages, onSuccess")
                        appPage = response
                        view.onAddonRequestSuccess(response)
                    }

                    override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                        Timber.e("requestAppPages, onError")
                        view.onAddonRequestError(errorId, errorMsg)
                    }
                })
        addSubscription(appPagesSubscriber)
    }

    override fun getTitle(pageId: Int): String {
        // Uses the pageId argument, not the constructor's pageId, so the caller can ask for the
        // title of any navigation item.
        return menuController.menuConfigStorage().findNavigationItemTitleById(pageId)
    }

    override fun sendSharingEmail(pageEmailModel: PageEmailModel) {
        val shareSubscription = requestManager.sendSharePage(pageEmailModel, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody?) {
                view.onSharePageSuccess()
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                // The error id and message are forwarded unchanged and may be null, so the view
                // must handle missing values.
                view.onSharePageFail(errorId, errorMsg)
            }
        })

        addSubscription(shareSubscription)
    }
}
