/*
 * Product list fragment for one shop category, built on the essential-style grid base and adding
 * only its own layout.
 */
package com.ralvevex.app7548.fragment.shop.productlist

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.ShopCategoryModel

class BlueberryProductListFragment : BaseEssentialStyleProductListFragment() {

    companion object {

        @JvmStatic
        fun newInstance(category: ShopCategoryModel): BlueberryProductListFragment {
            val fragment = BlueberryProductListFragment()
            // The category travels in the arguments bundle, so it is available again if the system
            // recreates the fragment.
            fragment.arguments = fragment.getCategoryArgumentsBundle(category)
            return fragment
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_product_list_blueberry
}
