/*
 * Defines the product-details screen contract. The presenter loads a product by id, adds it to or
 * removes it from the wish list, and builds its dimension options, reporting results back through
 * the view's callbacks. The view also receives photo clicks, drawer option state and dimension
 * picks through the interfaces it extends.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.base

import com.ralvevex.app7548.adapter.PhotosAdapter
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.view.ItemPickerView

interface BaseProductDetailsContract {

    interface View : PhotosAdapter.OnPhotoClickedListener, OnDrawerOptionEnabled, ItemPickerView.OnDimensionItemSelected {

        /**
         * Either argument may be null, so the view must handle a missing id or message.
         */
        fun showErrorToast(errorId: Int?, errorMsg: String?)

        fun onProductInfoReceived(product: ProductModel)

        fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>)

        fun toggleWishListButton()
    }

    abstract class Presenter : BasePresenter() {

        abstract fun requestProductInfo(productId: Int)

        abstract fun requestAddToWishList(productId: Int)

        abstract fun requestRemoveFromWishList(productId: Int)

        abstract fun getDimensions(productModel: ProductModel)
    }
}
