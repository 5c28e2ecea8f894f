/*
 * Cart screen variant with the fragment_cart_violet layout, a plain toolbar and a separate status
 * bar view. After the base view setup, initEssentialStyleToolbarAndStatusBar styles both with the
 * menu controller. Titles are set straight on the toolbar. The empty state hides checkout and the
 * total price and shows the empty container, rather than switching a flipper. It supplies its own
 * bottom padding resource for cart items, and newInstance creates it with the cart stored in the
 * arguments.
 */
package com.ralvevex.app7548.fragment.shop.mycart

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.setVisible

import java.util.ArrayList
import com.ralvevex.app7548.util.extension.android.requireView

class VioletCartFragment : BaseCartFragment() {
    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val menuController = menuController
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        requireView().findViewById<LinearLayout>(R.id.emptyContainer).setVisible(true)
        requireView().findViewById<TextView>(R.id.total_price).setVisible(false)
    }

    /**
     * Replaces the base bottom spacing for cart items with the violet-specific dimen resource.
     */
    override fun getBottomPaddingRes(): Int = R.dimen.cart_recycler_item_bottom_space_violet

    override fun getLayoutId(): Int = R.layout.fragment_cart_violet

    companion object {
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): VioletCartFragment {
            val fragment = VioletCartFragment()
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }
}
