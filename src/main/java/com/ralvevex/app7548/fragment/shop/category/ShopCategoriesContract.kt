/*
 * Defines the contract between the shop categories screen and its presenter. The presenter
 * requests the categories under a parent id, or null for the root. The view receives either the
 * list or an error id and message, and it must also handle pull-to-refresh and report whether the
 * drawer is enabled.
 */
package com.ralvevex.app7548.fragment.shop.category

import android.support.v4.widget.SwipeRefreshLayout

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.shop.ShopCategoryModel

interface ShopCategoriesContract {

    abstract class Presenter : BasePresenter() {
        internal abstract fun requestShopCategories(parentId: Int?)
    }

    interface View : OnDrawerOptionEnabled, SwipeRefreshLayout.OnRefreshListener {
        fun onShopCategoriesRequestSuccess(shopCategories: List<ShopCategoryModel>)
        fun onShopCategoriesRequestError(errorId: Int?, errorMsg: String?)
    }
}
