/*
 * Blueberry variant of the shopping dialog: it uses its own layout and tints both buttons with the
 * controller's brand color. menuController is set in onCreate, which runs before initButton, so it
 * is available here.
 */
package com.ralvevex.app7548.fragment.shop.shoppingdialog

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.colorizeButtons

import kotlin.jvm.JvmStatic

class BlueberryShoppingDialogFragment : BaseShoppingDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance() : BlueberryShoppingDialogFragment {
            return BlueberryShoppingDialogFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.content_blueberry_shopping_dialog_fragment
    }

    override fun initButton() {
        colorizeButtons(menuController.brandColor, continueShoppingBtn, goToCartBtn)
    }
}
