/*
 * Product list fragment for one category in the substance style. It shows a single-column vertical
 * list instead of the grid, a custom toolbar layout that shows the category name, and its own menu
 * resource. Everything else comes from BaseProductListFragment.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceProductListFragment : BaseProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): SubstanceProductListFragment {
            val fragment = SubstanceProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)

    /**
     * One item per row, unlike the two-column grid of the essential-style fragments.
     */
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets the fragment add items to the host's options menu.
        setHasOptionsMenu(true)
    }

    override val childLayoutManager: RecyclerView.LayoutManager
        get() = layoutManager

    override fun findLastCompletelyVisibleItemPosition(): Int = layoutManager.findLastCompletelyVisibleItemPosition()

    override fun initToolbar() {
        // The title comes from the category before the shared helper connects the substance
        // toolbar to the plain toolbar.
        setTitle(shopCategory.name)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Writes to the custom toolbar layout, not the plain toolbar.
     */
    public override fun setTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_substance

    override val menuLayoutId: Int = R.menu.menu_substance_product_list
}
