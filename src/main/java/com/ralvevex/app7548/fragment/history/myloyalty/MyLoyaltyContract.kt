/*
 * Pairs a view that receives the list of loyalty models with an abstract presenter, built on
 * BasePresenter, that must implement requestMyLoyaltyList.
 */
package com.ralvevex.app7548.fragment.history.myloyalty

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.account.MyLoyaltyModel

interface MyLoyaltyContract {

    interface View {
        fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>)
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestMyLoyaltyList()
    }
}
