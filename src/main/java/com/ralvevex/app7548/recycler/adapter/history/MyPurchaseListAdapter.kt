/*
 * Shows purchases in a RecyclerView, with view holders built by the menu controller's main
 * template. Tapping a row navigates to that purchase's details by id. A long press posts a
 * PurchaseDeleteEvent on the default EventBus, and the row is removed only when deletePurchase is
 * later called with that id. updatePurchases either replaces the list or appends a page, the same
 * way the other history adapters do.
 */
package com.ralvevex.app7548.recycler.adapter.history

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.PurchaseDeleteEvent
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.recycler.holder.history.purchase.purchaselist.BaseMyPurchaseListViewHolder

import org.greenrobot.eventbus.EventBus

class MyPurchaseListAdapter(private val menuController: MenuController) : RecyclerView.Adapter<BaseMyPurchaseListViewHolder>() {

    private val purchases: MutableList<PurchaseModel>

    init {
        purchases = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMyPurchaseListViewHolder {
        return menuController.mainTemplate.createPurchaseListAdapterViewHolder(parent)
    }

    override fun onBindViewHolder(holder: BaseMyPurchaseListViewHolder, position: Int) {
        val purchaseModel = purchases[position]
        holder.bind(purchaseModel)
        // Listeners are reset on every bind because views are recycled, and each lambda captures
        // the model for the current position, so clicks act on the row shown now.
        holder.itemView.setOnClickListener({ _ ->
            menuController.navigationController.goPurchaseInfo(purchaseModel.id)
        })
        // A long press asks the purchase list to delete this purchase.
        holder.itemView.setOnLongClickListener {
            EventBus.getDefault().post(PurchaseDeleteEvent(purchaseModel))
            // Returning true marks the long press as consumed.
            true
        }
    }

    override fun getItemCount(): Int {
        return purchases.size
    }

    fun updatePurchases(modelList: List<PurchaseModel>, isPagination: Boolean) {
        if (!isPagination) {
            purchases.clear()
            purchases.addAll(modelList)
            notifyDataSetChanged()
        } else {
            purchases.addAll(modelList)
            notifyItemRangeInserted(purchases.size - modelList.size, modelList.size)
        }
    }

    fun deletePurchase(purchaseId: Int) {
        // Finds the first row with a matching id. When there is none the result is -1 and nothing
        // is removed, so deleting the same id a second time is a no-op.
        val purchasePosition = purchases.indexOfFirst { it.id == purchaseId }
        if (purchasePosition != -1) {
            purchases.removeAt(purchasePosition)
            notifyItemRemoved(purchasePosition)
        }
    }

}
