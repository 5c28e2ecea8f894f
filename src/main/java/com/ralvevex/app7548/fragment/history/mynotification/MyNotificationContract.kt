/*
 * Pairs a presenter that starts loading the notification list with a view that receives the loaded
 * list of MyNotificationModel items.
 */
package com.ralvevex.app7548.fragment.history.mynotification

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.account.MyNotificationModel

interface MyNotificationContract {
    abstract class Presenter : BasePresenter() {
        abstract fun requestMyNotificationList()
    }

    interface View {
        fun onNotificationReceived(notifications: List<MyNotificationModel>)
    }
}
