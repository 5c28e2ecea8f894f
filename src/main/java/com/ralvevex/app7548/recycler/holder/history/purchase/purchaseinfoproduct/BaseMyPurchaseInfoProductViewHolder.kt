/*
 * Binds one purchased product into a list row: its image, title, formatted price, quantity text
 * and a nested list of the product's components. Construction sets up the nested RecyclerView and
 * its adapter once. Each later bindModel call refills the views through initContent, which
 * subclasses may extend but must call through to. initContent also shows or hides the component
 * section depending on the data.
 */
package com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct

import android.support.annotation.CallSuper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.PurchaseAppProduct
import com.ralvevex.app7548.recycler.adapter.profile.MyPurchaseInfoIngredientAdapter
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.extension.android.setVisible

abstract class BaseMyPurchaseInfoProductViewHolder(root: View,
                                                   private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val productImage = root.findViewById<ImageView>(R.id.product_image)
    private val productTitle = root.findViewById<TextView>(R.id.product_title)
    private val productPrice = root.findViewById<TextView>(R.id.product_price)
    private val ingredientsTitle = root.findViewById<TextView>(R.id.ingredients_title)
    private val ingredientRecycler = root.findViewById<RecyclerView>(R.id.ingredient_recycler)

    private val productsAmount = root.findViewById<TextView>(R.id.products_amount)

    /**
     * Assigned in initRecycler during construction, so it is set before initContent can reach
     * setModelList.
     */
    private lateinit var recyclerAdapter: MyPurchaseInfoIngredientAdapter

    /**
     * Runs after the property initializers above, so ingredientRecycler is already looked up when
     * initRecycler uses it.
     */
    init {
        initRecycler()
    }

    fun bindModel(model: PurchaseAppProduct) {
        initContent(model)
    }

    /**
     * The Any result is the non-empty component list when the section is shown, and otherwise the
     * result of the hide branch; bindModel ignores it. A null list and an empty list both hide the
     * section, while a list of two components shows both rows.
     */
    @CallSuper
    protected open fun initContent(model: PurchaseAppProduct): Any {
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName,
                menuController.mainTemplate.getPlaceholderImage(), productImage)
        productTitle.text = model.name
        productPrice.text = formatPrice(model.currency, model.price)
        productsAmount.text = productsAmount!!.context.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
        // The ingredients section is shown only when the product has components
        return model.productComponents
                ?.takeIf { it.isNotEmpty() }
                ?.also {
                    ingredientsTitle.setVisible(true)
                    ingredientRecycler.setVisible(true)
                    recyclerAdapter.setModelList(model.productComponents)
                } ?: run {
            ingredientsTitle.setVisible(false)
            ingredientRecycler.setVisible(false)
        }
    }

    private fun initRecycler() = ingredientRecycler.apply {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        recyclerAdapter = MyPurchaseInfoIngredientAdapter(menuController)
        adapter = recyclerAdapter
    }
}
