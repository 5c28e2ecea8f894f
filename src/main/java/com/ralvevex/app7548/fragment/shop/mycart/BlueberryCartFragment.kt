/*
 * Provides the Blueberry-styled cart screen on top of BaseCartFragment. It supplies its own
 * layout, styles the toolbar and status bar after the base setup, writes the title into that
 * toolbar, and hides checkout when showing the empty container.
 */
package com.ralvevex.app7548.fragment.shop.mycart

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class BlueberryCartFragment : BaseCartFragment() {

    companion object {
        @JvmStatic fun newInstance(cart: ArrayList<ProductModel>): BlueberryCartFragment {
            return BlueberryCartFragment().apply {
                // Arguments are set before the fragment is attached, as onViewCreated in the base
                // class reads the cart from them.
                arguments = getArgumentsBundle(cart)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_cart_blueberry
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Called after the base setup, so menuController and the shop template buttons are already
        // initialised.
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, root.findViewById(R.id.toolbar), root.findViewById(R.id.statusBar))
    }

    override fun setTitle(title: String) {
        // view!! requires the view to exist; the base class calls this only from onResume.
        view!!.findViewById<Toolbar>(R.id.toolbar).setTitle(title)
    }

    override fun showEmptyView() {
        checkout.setVisible(false)
        view!!.findViewById<ConstraintLayout>(R.id.emptyContainer).setVisible(true)
    }
}
