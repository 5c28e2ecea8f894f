/*
 * Blueberry version of the shop categories screen. It supplies its own layout and cart menu,
 * styles the toolbar and status bar after the base setup has run, and sets the toolbar title again
 * on each resume. newInstance packs an optional parent category into the arguments that the base
 * class reads.
 */
package com.ralvevex.app7548.fragment.shop.category

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

import timber.log.Timber

class BlueberryShopCategoriesFragment : BaseShopCategoriesFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = getView()!!.findViewById<Toolbar>(R.id.toolbar)
        val statusBar = getView()!!.findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        // Done on resume so the title follows toolbarTitle's order: parent name, then the
        // configured shop title, then the default.
        toolbar.title = toolbarTitle()
    }

    override val layoutId: Int = R.layout.fragment_shop_categories_blueberry

    override val menuLayoutId: Int = R.menu.menu_blueberry_cart

    companion object {
        /**
         * These annotations give Java callers both newInstance() and newInstance(parent) as static
         * methods.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(parentCategory: ShopCategoryModel? = null): BlueberryShopCategoriesFragment {
            val fragment = BlueberryShopCategoriesFragment()
            fragment.arguments = fragment.getArgumentsBundle(parentCategory)
            return fragment
        }
    }
}
