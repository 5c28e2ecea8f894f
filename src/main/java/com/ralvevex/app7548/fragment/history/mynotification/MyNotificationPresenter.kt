/*
 * Answers a notification-list request synchronously: it passes 11 to
 * MyNotificationModel.createMocked and gives the resulting list straight to the view. The view
 * callback therefore runs before requestMyNotificationList returns.
 */
package com.ralvevex.app7548.fragment.history.mynotification

import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.model.account.MyNotificationModel

import timber.log.Timber

class MyNotificationPresenter(private val mView: MyNotificationContract.View, requestManager: RequestManager) : MyNotificationContract.Presenter() {

    override fun requestMyNotificationList() {
        Timber.d("requestMyNotificationList")
        val modelList = MyNotificationModel.createMocked(11)
        mView.onNotificationReceived(modelList)
    }
}
