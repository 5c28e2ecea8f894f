/*
 * Answers a loyalty request synchronously by handing the view the three models from
 * MyLoyaltyModel.createMocked(3), without using requestManager, so the view is updated before the
 * call returns.
 */
package com.ralvevex.app7548.fragment.history.myloyalty

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.model.account.MyLoyaltyModel
import timber.log.Timber

class MyLoyaltyPresenter(private val mView: MyLoyaltyContract.View, private val requestManager: RequestManager) : MyLoyaltyContract.Presenter() {

    override fun requestMyLoyaltyList() {
        Timber.d("requestMyNotificationList")
        mView.onLoyaltyReceived(MyLoyaltyModel.createMocked(3))
    }
}
