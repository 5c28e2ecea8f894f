/*
 * Shows the shop category screen in the substance style. The base fragment gets this variant's
 * cart menu and layout. Once the view exists, the custom toolbar gets its title and is wired to
 * the menu controller, so toolbar work can run no earlier than onViewCreated.
 */
package com.ralvevex.app7548.fragment.shop.category

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceShopCategoriesFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parentCategory: ShopCategoryModel? = null) = SubstanceShopCategoriesFragment().apply {
            // parentCategory defaults to null, so calling newInstance() with no argument is valid.
            arguments = getArgumentsBundle(parentCategory)
        }
    }

    override val menuLayoutId: Int
        get() = R.menu.menu_substance_cart

    override val layoutId: Int
        get() = R.layout.fragment_shop_categories_substance

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment receives no options menu callbacks, and the cart menu
        // would not show.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle(toolbarTitle())

        initSubstanceToolbar(
                menuController, this.view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar),
                this.view!!.findViewById<Toolbar>(R.id.toolbar)
        )
    }

    /**
     * Reads view!!, so a call before onViewCreated or after the view is destroyed throws a
     * NullPointerException.
     */
    internal fun setToolbarTitle(title: String) =
            view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitle(title)
}
