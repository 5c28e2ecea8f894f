/*
 * Cart screen variant that uses the fragment_cart_substance layout with a SubstanceToolbarLayout
 * header. After the base fragment's view setup, it passes the menu controller and both toolbar
 * views to initSubstanceToolbar. Titles go to the substance layout rather than the plain toolbar.
 * The empty state hides checkout and switches a ViewFlipper. Instances come from newInstance,
 * which stores the cart list in the fragment arguments.
 */
package com.ralvevex.app7548.fragment.shop.mycart

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

import java.util.ArrayList
import com.ralvevex.app7548.util.extension.android.requireView

class SubstanceCartFragment : BaseCartFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_cart_substance

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // The base setup runs first, and the toolbar lookups below need the view that
        // onViewCreated guarantees exists.
        super.onViewCreated(root, savedInstanceState)
        val menuController = menuController
        val substanceToolbar = requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar)
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setTitle(title: String) {
        requireView().findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
    }

    override fun showEmptyView() {
        // Checkout is hidden together with the flip, so the empty state never shows a checkout
        // control.
        checkout.setVisible(false)
        // The empty view is the flipper's second child, after the cart content.
        requireView().findViewById<ViewFlipper>(R.id.cartViewFlipper).displayedChild = 1
    }

    companion object {
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): SubstanceCartFragment {
            val fragment = SubstanceCartFragment()
            // The cart list goes into the arguments bundle, so it stays with the fragment when
            // Android recreates it.
            fragment.arguments = fragment.getArgumentsBundle(cart)
            return fragment
        }
    }
}
