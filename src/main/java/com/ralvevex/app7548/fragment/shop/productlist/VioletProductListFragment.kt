/*
 * Essential-style grid product list that adds spacing between items and fills a no-results message
 * with the category name.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.recycler.decoration.VioletProductListSpacesItemDecoration
import com.ralvevex.app7548.util.extension.android.view

class VioletProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): VioletProductListFragment {
            val fragment = VioletProductListFragment()
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    private val noResultsMessageView: TextView by view(R.id.no_results_found_message_view)

    /**
     * The base setup runs first, and the extras below are added on top of it.
     */
    override fun initRecycler() {
        super.initRecycler()

        // Dimension values are floats and are truncated to whole pixels; the final 2 equals the
        // span count of the inherited grid.
        recyclerView.addItemDecoration(
                VioletProductListSpacesItemDecoration(
                        resources.getDimension(R.dimen.violet_product_padding).toInt(),
                        resources.getDimension(R.dimen.violet_product_padding_top_bottom).toInt(),
                        resources.getDimension(R.dimen.violet_product_padding_rigth_left).toInt(),
                        2))

        val name = shopCategory.name
        // The category name is formatted into the string resource pattern, so a category named
        // Shoes fills the pattern's placeholder with Shoes.
        noResultsMessageView.text = getString(R.string.SHOP_SEARCH_FAILED_PATTERN, name)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_violet
}
