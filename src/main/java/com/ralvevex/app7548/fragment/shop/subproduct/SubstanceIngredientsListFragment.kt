/*
 * Adapts the shared ingredients-list screen to the substance style by supplying its own layout,
 * menu resource and toolbar title handling. After the base view is built, it binds the substance
 * toolbar through initSubstanceToolbar and paints the add-to-cart button with the brand gradient.
 * newInstance is how callers create it: it packs the product into the arguments bundle.
 */
package com.ralvevex.app7548.fragment.shop.subproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceIngredientsListFragment : BaseIngredientsListFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val toolbar: Toolbar by view(com.google.android.gms.R.id.toolbar)

    override fun getLayoutId(): Int = R.layout.fragment_substance_ingredients_list_fragment

    override fun getMenuLayoutId(): Int = R.menu.menu_substance_cart

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opts into options-menu callbacks; without this Android does not ask the fragment to
        // build the menu from its menu resource.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, so the toolbar views found by the view delegates belong
        // to the already inflated layout.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        val addToCartButton: Button = addToCartButton
        // The layout's background is replaced with one built from the current brand gradient each
        // time the view is created.
        addToCartButton.background = substanceButtonBg(resources, menuController.brandGradient)
    }

    companion object {

        @JvmStatic
        fun newInstance(product: ProductModel): SubstanceIngredientsListFragment {
            val fragment = SubstanceIngredientsListFragment()
            // Arguments are set before the fragment is attached, so the product is kept when the
            // system recreates the fragment.
            fragment.arguments = fragment.getArgumentsBundle(product)
            return fragment
        }
    }
}
