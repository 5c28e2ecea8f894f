/*
 * Base holder for a proposed-product row. It looks up its five views once, then each bind stores
 * the AdditionalProduct and fills the image, name and price views. The click listener set in init
 * reads the last bound product. Subclasses must call super.bind, which CallSuper enforces.
 */
package com.ralvevex.app7548.recycler.holder.shop.productpropose

import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.network.ImageDownloader
import com.ralvevex.app7548.model.shop.productdetails.additionalproduct.AdditionalProduct
import com.ralvevex.app7548.model.shop.productdetails.additionalproduct.productPicture
import com.ralvevex.app7548.recycler.util.getValidCurrency
import com.ralvevex.app7548.recycler.util.showListProductPrices

abstract class BaseProposeProductViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val proposedIv: ImageView = root.findViewById(R.id.proposedIv)
    private val propositionNameTv: TextView = root.findViewById(R.id.propositionNameTv)
    private val startFromLabelTv: TextView = root.findViewById(R.id.startFromLabelTv)
    private val propositionPriceTv: TextView = root.findViewById(R.id.propositionPriceTv)
    private val propositionOldPriceTv: TextView = root.findViewById(R.id.propositionOldPriceTv)

    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException. The listener
     * only reads it at click time, so bind must have run by then.
     */
    private lateinit var additionalProduct: AdditionalProduct

    private val imageDownloader: ImageDownloader = menuController.imageDownloader

    /**
     * The listener is registered once per holder, not on every bind. A recycled holder therefore
     * opens whichever product it was bound to last.
     */
    init {
        root.setOnClickListener {
            menuController.navigationController.goProductDetails(additionalProduct.productId)
        }
    }

    @CallSuper
    open fun bind(model: AdditionalProduct) {
        additionalProduct = model
        imageDownloader.downloadArtyGeekImage(model.productPicture(),
                R.drawable.image_placeholder, proposedIv)
        propositionNameTv.text = model.productName
        // The currency and the hidden-prices setting are read again on every bind, so a settings
        // change appears on the next rebind.
        val currency = getValidCurrency(menuController)
        val appConfigStorage = menuController.appConfigStorage()
        val appSettings = appConfigStorage.appSettings()
        val isPricesHidden = appSettings.isPricesHidden
        showListProductPrices(
            isPricesHidden,
            model,
            currency,
            startFromLabelTv,
            propositionPriceTv,
            propositionOldPriceTv
        )
    }
}
