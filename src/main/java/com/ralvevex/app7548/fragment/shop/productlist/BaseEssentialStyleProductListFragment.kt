/*
 * Shared base for product list fragments that show a two-column grid and the essential-style
 * toolbar with its status bar view; subclasses supply only their layout and any extras.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

abstract class BaseEssentialStyleProductListFragment : BaseProductListFragment() {

    private val statusBar: View by view(R.id.status_bar)

    /**
     * Fixed at two columns per row.
     */
    private val layoutManager: GridLayoutManager by lazy { GridLayoutManager(context, 2) }

    override val childLayoutManager: GridLayoutManager = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int = layoutManager.findLastVisibleItemPosition()

    override fun initToolbar() {
        // Hands the menu controller, toolbar and status bar view to the shared essential-style
        // setup helper.
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setTitle(title: String) {
        toolbar.setTitle(title)
    }

    override val menuLayoutId: Int = R.menu.menu_blueberry_product_list
}
