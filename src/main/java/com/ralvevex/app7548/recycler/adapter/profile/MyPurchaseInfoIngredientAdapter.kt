/*
 * Lists the ingredients of a purchase as PurchaseAppProduct rows. The rows share one layout id
 * taken from menuController.mainTemplate, and each holder also receives menuController.
 * setModelList replaces the adapter's private list and then redraws everything. onBindViewHolder
 * hands the model at the given position to the holder.
 */
package com.ralvevex.app7548.recycler.adapter.profile

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.PurchaseAppProduct
import com.ralvevex.app7548.recycler.holder.profile.MyPurchaseInfoIngredientViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class MyPurchaseInfoIngredientAdapter(
        private val menuController: MenuController
) : RecyclerView.Adapter<MyPurchaseInfoIngredientViewHolder>() {

    /**
     * The adapter owns this list. getItemCount and onBindViewHolder read it, so the indexes they
     * use always match its current contents.
     */
    private val modelList = mutableListOf<PurchaseAppProduct>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            MyPurchaseInfoIngredientViewHolder(
                    parent.inflate(menuController.mainTemplate.getPurchaseInfoProductIngredientLayoutId()),
                    menuController
            )

    override fun onBindViewHolder(holder: MyPurchaseInfoIngredientViewHolder, position: Int) =
            holder.bindModel(modelList[position])

    override fun getItemCount() = modelList.size

    fun setModelList(modelList: List<PurchaseAppProduct>) {
        // Clearing then adding replaces the contents, so an empty input leaves zero rows.
        this.modelList.clear()
        this.modelList.addAll(modelList)
        // This redraws every row after each replacement, because no per-item change is computed.
        notifyDataSetChanged()
    }
}
