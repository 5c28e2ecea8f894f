/*
 * Substance variant of the shopping dialog with its own layout. It hands button styling to the
 * controller's main template, styling continue-shopping through initButton and go-to-cart through
 * initStrokeButton.
 */
package com.ralvevex.app7548.fragment.shop.shoppingdialog

import com.ralvevex.app7548.R

import kotlin.jvm.JvmStatic

class SubstanceShoppingDialogFragment : BaseShoppingDialogFragment(){

    companion object {
        @JvmStatic
        fun newInstance() : SubstanceShoppingDialogFragment {
            return SubstanceShoppingDialogFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.content_substance_shopping_dialog_fragment
    }

    override fun initButton() {
        menuController.mainTemplate.initButton(continueShoppingBtn, menuController)
        menuController.mainTemplate.initStrokeButton(goToCartBtn, menuController)
    }
}
