/*
 * Fills one recycler row for a purchased product: the image and three text views are found once,
 * and bindModel loads the product image through the MenuController's downloader, then writes the
 * name, formatted price and quantity.
 */
package com.ralvevex.app7548.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.PurchaseAppProduct
import com.ralvevex.app7548.util.formatPrice

class MyPurchaseInfoIngredientViewHolder(root: View, private val menuController: MenuController) : RecyclerView.ViewHolder(root)
{
    private val ingredientImage = itemView.findViewById<ImageView>(R.id.ingredient_image)
    private val ingredientTitle = itemView.findViewById<TextView>(R.id.ingredient_title)
    private val ingredientPrice = itemView.findViewById<TextView>(R.id.ingredient_price)
    private val ingredientsAmount = itemView.findViewById<TextView>(R.id.ingredients_amount)

    fun bindModel(model: PurchaseAppProduct)
    {
        // Unlike the staff row, the placeholder here comes from the controller's mainTemplate
        // rather than a fixed drawable.
        menuController.imageDownloader
                .downloadArtyGeekImage(model.imageName, menuController.mainTemplate.getPlaceholderImage(), ingredientImage)
        ingredientTitle.text = model.name
        ingredientPrice.text = formatPrice(model.currency, model.price)
        // The amount is a format argument to Q_TY_WITH_NUMBER, so the localized string decides
        // where the number appears.
        ingredientsAmount.text = ingredientsAmount.resources.getString(R.string.Q_TY_WITH_NUMBER, model.amount)
    }
}
