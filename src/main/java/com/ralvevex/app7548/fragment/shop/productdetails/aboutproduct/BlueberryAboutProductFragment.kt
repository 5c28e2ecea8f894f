/*
 * Blueberry-styled product details screen. newInstance puts the description list in the arguments,
 * the base class reads it and fills the list, and this class supplies its own layout and cart
 * menu, then styles the toolbar and status bar.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.Description
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class BlueberryAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: ArrayList<Description>) = BlueberryAboutProductFragment().apply {
            arguments = getArgumentsBundle(aboutProductModels)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuController = this.menuController
        // Runs after the base onViewCreated, so the title is already on the toolbar when styling
        // is applied.
        initEssentialStyleToolbarAndStatusBar(menuController, view.findViewById(R.id.toolbar), view.findViewById(R.id.statusBar))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_blueberry_about_product
    }

    override fun getMenuId(): Int {
        return R.menu.menu_blueberry_cart
    }

    override fun setTitle(title: String) {
        // Non-null here because the base class calls setTitle only from onViewCreated.
        val toolbar: Toolbar = view!!.findViewById(R.id.toolbar)
        toolbar.setTitle(title)
    }
}
