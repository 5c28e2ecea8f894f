/*
 * Gives the base ingredients list a layout with its own toolbar and status bar, plus a cart menu.
 * After the base setup it styles the toolbar, the status bar and the add-to-cart button using the
 * controller's brand color. Instances should come from newInstance so the product reaches the base
 * class as arguments.
 */
package com.ralvevex.app7548.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.colorizeButtons
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.view

import kotlin.jvm.JvmStatic

class BlueberryIngredientsListFragment : BaseIngredientsListFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val toolbar: Toolbar by view(R.id.toolbar)

    companion object {
        val TAG: String = BlueberryIngredientsListFragment::class.java.simpleName!!
        @JvmStatic
        fun newInstance(product: ProductModel): BlueberryIngredientsListFragment =
            BlueberryIngredientsListFragment().apply {
                arguments = getArgumentsBundle(product)
            }
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base setup runs first, so this styling is applied to a button the base may already
        // have hidden.
        super.onViewCreated(view, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        colorizeButtons(menuController.brandColor, addToCartButton)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_ingredients_list_fragment
    }

    override fun getMenuLayoutId(): Int {
        return R.menu.menu_blueberry_cart
    }
}
