/*
 * Lists purchased products as PurchaseAppProduct rows. Unlike the other profile adapters, it does
 * not inflate a layout itself: menuController.mainTemplate creates the whole holder, typed only as
 * BaseMyPurchaseInfoProductViewHolder. setModelList replaces the adapter's copy of the data and
 * refreshes all rows.
 */
package com.ralvevex.app7548.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.PurchaseAppProduct
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct.BaseMyPurchaseInfoProductViewHolder

class MyPurchaseInfoProductAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<BaseMyPurchaseInfoProductViewHolder>() {

    private val modelList = mutableListOf<PurchaseAppProduct>()

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        // Clearing first makes the call a replacement, and an empty list removes every row.
        this.modelList.clear()
        this.modelList.addAll(modelList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseInfoProductViewHolder =
            menuController.mainTemplate.createMyPurchaseInfoProductAdapterViewHolder(parent, menuController)

    override fun onBindViewHolder(holder: BaseMyPurchaseInfoProductViewHolder, position: Int) =
            holder.bindModel(modelList[position])

    override fun getItemCount() = modelList.size
}
