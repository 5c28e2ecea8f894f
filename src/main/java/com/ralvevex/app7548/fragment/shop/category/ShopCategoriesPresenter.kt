/*
 * Fetches shop categories through the activity's RequestManager and forwards each outcome to its
 * view. Every request's subscription is registered through BasePresenter's addSubscription.
 */
package com.ralvevex.app7548.fragment.shop.category

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.model.shop.ShopCategoryModel

import timber.log.Timber

class ShopCategoriesPresenter(
        private val view: ShopCategoriesContract.View,
        menuController: MenuController
) : ShopCategoriesContract.Presenter() {

    /**
     * Resolved once at construction, so the controller must already be able to supply a
     * RequestManager.
     */
    private val requestManager: RequestManager = menuController.getRequestManager()

    override fun requestShopCategories(parentId: Int?) {
        Timber.d("requestShopCategories")
        // Each call, including each pull-to-refresh, registers its own subscription; this method
        // does not cancel earlier ones.
        addSubscription(requestManager.getShopCategories(parentId, object : ResponseSubscriber<List<ShopCategoryModel>>() {
            override fun onSuccess(shopCategories: List<ShopCategoryModel>) {
                Timber.d("getShopCategories, onSuccess")
                view.onShopCategoriesRequestSuccess(shopCategories)
            }

            override fun onError(error: RetrofitException, errorId: Int?, errorMsg: String?) {
                Timber.e("getShopCategories, onError")
                // The error id and message are passed on unchanged, and either can be null; the
                // view decides what to show.
                view.onShopCategoriesRequestError(errorId, errorMsg)
            }
        }))
    }
}
