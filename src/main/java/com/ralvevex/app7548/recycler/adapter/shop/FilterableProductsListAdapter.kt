/*
 * Base adapter for product lists that keeps the full product list together with a filtered view
 * built by a case-insensitive name search. Subclasses bind rows through getItem, while the item
 * count and isEmpty come from the filtered view. setData, appendData and updateProduct change the
 * full list and then reapply or patch the filtered view, so the current query stays in force as
 * data arrives.
 */
package com.ralvevex.app7548.recycler.adapter.shop

import android.support.v7.widget.RecyclerView

import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel

abstract class FilterableProductsListAdapter<T : RecyclerView.ViewHolder> : RecyclerView.Adapter<T>() {

    private val productsList: MutableList<ProductModel>
    /**
     * Until the first filterList call this is the same list object as productsList; after that it
     * is a separate copy.
     */
    private var filteredProducts: MutableList<ProductModel>
    /**
     * The last query passed to filterList, reused whenever data is set or appended.
     */
    var filterQueue: String
        private set

    init {
        productsList = ArrayList()
        filteredProducts = productsList
        filterQueue = ""
    }

    val isEmpty: Boolean
        get() = filteredProducts.isEmpty()

    /**
     * The id of the last product in the unfiltered list, regardless of the filter; the list must
     * not be empty, or the indexing fails.
     */
    val lastItemId: Int
        get() = productsList[productsList.size - 1].id

    fun setData(productModels: List<ProductModel>) {
        productsList.clear()
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    /**
     * Matches by id. A product missing from the full list is ignored. A product that is filtered
     * out is replaced in the full list with no row refresh, and its name is not matched against
     * the query again.
     */
    fun updateProduct(productModel: ProductModel) {
        val position = productsList.indexOfFirst { it.id == productModel.id }

        if (position != -1) {
            productsList[position] = productModel
            val filteredPosition = filteredProducts.indexOfFirst { it.id == productModel.id }
            if (filteredPosition != -1) {
                filteredProducts[filteredPosition] = productModel
                notifyItemChanged(filteredPosition)
            }
        }

    }

    /**
     * Adds to the end of the full list, for example a next page, then rebuilds the filtered view
     * with the stored query.
     */
    fun appendData(productModels: List<ProductModel>) {
        productsList.addAll(productModels)
        filterList(filterQueue)
        notifyDataSetChanged()
    }

    fun filterList(queue: String) {
        filterQueue = queue
        // Names are lower-cased and trimmed, and the query lower-cased, before matching. An empty
        // query matches every product.
        filteredProducts = productsList.filter { it.name.toLowerCase().trim().contains(queue.toLowerCase()) }.toMutableList()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): ProductModel {
        return filteredProducts[position]
    }

    override fun getItemCount(): Int {
        return filteredProducts.size
    }

}
