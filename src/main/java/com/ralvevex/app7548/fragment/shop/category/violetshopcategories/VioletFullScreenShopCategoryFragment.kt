/*
 * Shows one shop category full screen, under the app's action bar: the category name goes into a
 * title text and its image is downloaded into an image view. onCreate stores the host MenuActivity
 * as menuController before onViewCreated runs. Both the action bar setup and the image download go
 * through that controller, so this order is needed.
 */
package com.ralvevex.app7548.fragment.shop.category.violetshopcategories

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.util.initActionBar

class VioletFullScreenShopCategoryFragment : BaseShopCategoriesFragment() {

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(shopCategoryModel: ShopCategoryModel? = null) =
                VioletFullScreenShopCategoryFragment().apply {
                    // A null model is allowed through the default argument.
                    arguments = getArgumentsBundle(shopCategoryModel)
                }
    }

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    override val layoutId: Int
        get() = R.layout.fragment_violet_full_screen_shop_category

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws a ClassCastException if the host activity is not a MenuActivity.
        menuController = activity as MenuActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar(menuController, this.view!!.findViewById<Toolbar>(R.id.toolbar))
        initCategories()
    }

    override fun onResume() {
        super.onResume()
        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        // The title is cleared on every resume, so the toolbar shows no title text; the category
        // name is shown in categoryTitle instead.
        toolbar.title = ""
    }

    private fun initCategories() {
        // When parentCategory is null, the title text and image stay as the layout defines them
        // and no download starts.
        parentCategory?.let {
            view!!.findViewById<TextView>(R.id.categoryTitle).text = it.name
            menuController.imageDownloader.downloadArtyGeekImage(
                    it.imageName, view!!.findViewById<ImageView>(R.id.categoryImage))
        }
    }
}
