/*
 * Substance-styled product details screen. newInstance puts the description list in the arguments,
 * the base class reads it and fills the list, and this class supplies its own layout and cart
 * menu, then sets up its two toolbars.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.Description
import com.ralvevex.app7548.util.initSubstanceToolbar

class SubstanceAboutProductFragment : BaseAboutProductFragment() {

    companion object {
        @JvmStatic
        fun newInstance(aboutProductModels: ArrayList<Description>) = SubstanceAboutProductFragment().apply {
            arguments = getArgumentsBundle(aboutProductModels)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val menuController = this.menuController
        // Runs after the base onViewCreated, so the title is already set on R.id.toolbar when
        // initSubstanceToolbar receives it.
        initSubstanceToolbar(menuController, view.findViewById(R.id.substanceToolbar), view.findViewById(R.id.toolbar))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_substance_about_product
    }

    override fun getMenuId(): Int {
        return R.menu.menu_substance_cart
    }

    override fun setTitle(title: String) {
        // view!! is safe only while setTitle is called from onViewCreated, as the base class does.
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }
}
