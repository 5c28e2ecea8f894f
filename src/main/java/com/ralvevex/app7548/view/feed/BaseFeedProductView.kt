/*
 * Base for feed rows that show a product with a photo, name, price and buy button. init() finds
 * the views and registers this view as the click listener for both the photo and the buy button,
 * and onClick sends either tap to product details. bindModel lets the subclass style the buy
 * button, shows prices using the chosen currency and the prices-hidden setting, then sets the name
 * and loads the first file's image. Subclasses supply the placeholder and the buy button setup.
 */
package com.ralvevex.app7548.view.feed

import android.content.Context
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.recycler.util.getValidCurrency
import com.ralvevex.app7548.recycler.util.showListProductPrices
import com.ralvevex.app7548.util.extension.notNullNorEmpty

abstract class BaseFeedProductView : BaseFeedView, View.OnClickListener {

    private lateinit var photoView: ImageView
    private lateinit var productName: TextView
    private lateinit var productPrice: TextView
    private lateinit var buyProductButton: TextView

    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr)

    public override fun init() {
        super.init()
        photoView = findViewById(R.id.photo)
        productName = findViewById(R.id.product_name)
        productPrice = findViewById(R.id.product_price)
        buyProductButton = findViewById(R.id.product_buy)

        // These listeners are set once. onClick reads feedModel at tap time, so they stay correct
        // across binds.
        buyProductButton.setOnClickListener(this)
        photoView.setOnClickListener(this)
    }

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        initBuyButton(buyProductButton)

        // The selected currency, or the first available one when it is not offered.
        val currency: Currency = getValidCurrency(menuController)
        // This setting is read on every bind, so a change appears the next time a row is bound.
        val pricesHidden: Boolean = menuController.appConfigStorage().appSettings().isPricesHidden

        // A feed item without a productModel throws here.
        val productModel = model.productModel!!
        showListProductPrices(pricesHidden, productModel, currency, null, productPrice, null)

        productName.text = productModel.name
        // When files exist, the first file's imageName is used, and it may itself be null. With no
        // files the name is "", which the check below treats the same as a missing image.
        val imageName: String? = if (notNullNorEmpty(productModel.files)) productModel.files?.first()?.imageName else ""
        menuController.imageDownloader.downloadArtyGeekImage(imageName, getPlaceholderId(), photoView)
        // A null or empty name keeps the placeholder whole with FIT_CENTER, while any other name
        // crops with CENTER_CROP.
        photoView.scaleType = if (imageName.isNullOrEmpty())  {
            ImageView.ScaleType.FIT_CENTER
        } else {
            ImageView.ScaleType.CENTER_CROP
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The photo and the buy button lead to the same screen, and any other id is ignored.
            R.id.photo, R.id.product_buy -> {
                // feedModel.productModel must be non-null when tapped, or this throws.
                menuController.navigationController.goProductDetails(feedModel.productModel!!.id)
            }
        }
    }

    protected abstract fun getPlaceholderId(): Int

    protected abstract fun initBuyButton(buyButton: TextView)
}
