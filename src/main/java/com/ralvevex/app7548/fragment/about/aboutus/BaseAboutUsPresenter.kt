/*
 * Loads app details through RequestManager and passes the response or error to the view unchanged.
 * The popup flag is set directly on MarketingPopupConfig, with no network call.
 */
package com.ralvevex.app7548.fragment.about.aboutus

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.component.stat.MarketingPopupConfig
import com.ralvevex.app7548.model.about.AppDetailsModel

class BaseAboutUsPresenter(private val view: BaseAboutUsContract.View,
                           private val requestManager: RequestManager,
                           private val marketingPopupConfig: MarketingPopupConfig)
    : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        val subscription = requestManager.getAppDetails(appId, object : ResponseSubscriber<AppDetailsModel>() {
            // A null response is forwarded as is; no check happens here.
            override fun onSuccess(response: AppDetailsModel?) {
                view.onRequestAppDetailsSuccess(response)
            }

            override fun onError(exception: RetrofitException?, errorId: Int?, errorMsg: String?) {
                view.onRequestAppDetailsError(errorId, errorMsg)
            }
        })
        // Handing the subscription to addSubscription leaves its lifetime to BasePresenter.
        addSubscription(subscription)
    }

    override fun setAppSharedTrue() {
        marketingPopupConfig.setIsSharedTrue()
    }
}
