/*
 * Shows the shop category list in the violet style. The base fragment gets this variant's cart
 * menu and layout. The toolbar and status bar are styled once the view exists, and the toolbar
 * title is set again from toolbarTitle() on each resume.
 */
package com.ralvevex.app7548.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

import timber.log.Timber

class VioletShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null) =
            VioletShopCategoriesFragment().apply {
                // parentCategory defaults to null, so calling newInstance() with no argument is
                // valid.
                arguments = getArgumentsBundle(parentCategory)
            }
    }

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    override val layoutId: Int
        get() = R.layout.fragment_shop_categories_violet

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after super.onViewCreated, so the toolbar and statusBar views already exist
        // when both are passed with menuController.
        initEssentialStyleToolbarAndStatusBar(
                menuController, this.view!!.findViewById<Toolbar>(R.id.toolbar),
                this.view!!.findViewById<View>(R.id.statusBar)
        )
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        // The title is set on every resume rather than once, so it matches toolbarTitle() whenever
        // the screen returns to the foreground.
        toolbar.title = toolbarTitle()
    }
}
