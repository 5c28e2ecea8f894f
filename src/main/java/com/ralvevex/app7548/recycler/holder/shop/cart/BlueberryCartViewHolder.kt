/*
 * Cart row variant with a swipe layout, a remove button and a card whose placeholder is hidden
 * when the product has a picture; it also shows the picked dimension in a read-only picker.
 */
package com.ralvevex.app7548.recycler.holder.shop.cart

import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.optionpicker.getDimensionsModels
import com.ralvevex.app7548.view.ItemPickerView
import com.ralvevex.app7548.view.PlaceholderCardView

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(root: View, menuController: MenuController,
                              onUpdateListener: OnUpdateListener) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    private val cartView: PlaceholderCardView by view(R.id.cart_cv)

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener { onRemoveFromCartClicked() }
    }

    override fun onViewBind() = itemView.run {
        // Reset on every bind so swipe state left from a previous product does not carry over into
        // the recycled row.
        findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
        // The picker is configured only when a dimension was picked; otherwise it is left
        // untouched.
        if (product.hasAnyDimension && product.pickedDimension != null) {
            val wheelPicker = findViewById<ItemPickerView>(R.id.cartCharacteristicPicker)
            // Not clickable, so the row only displays the choice.
            wheelPicker.isClickable = false
            wheelPicker.setTitleVisibility(false)
            wheelPicker.setTitle(R.string.CHOOSE_CHARACTERISTIC)
            wheelPicker.initPicker(product, getDimensionsModels(product, product.pickedDimension?.options), null)
            wheelPicker.setupPickerMode(menuController.shopTemplate)
            wheelPicker.updateAvailableValue(product.pickedDimension?.options)
        }
    }

    override fun hidePlaceholder() = cartView.hidePlaceholder()
}
