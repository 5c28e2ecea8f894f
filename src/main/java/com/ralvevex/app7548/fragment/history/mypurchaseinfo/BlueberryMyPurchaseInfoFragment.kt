/*
 * Gives the purchase-info screen its Blueberry look on top of BaseMyPurchaseInfoFragment. It
 * overrides the base hooks to pick the layout, divider drawable and label strings. It styles the
 * toolbar together with a separate status bar view. It also adds one summary line with the item
 * count and the total price. newInstance puts the purchase id into the arguments through
 * getArgumentsBundle.
 */
package com.ralvevex.app7548.fragment.history.mypurchaseinfo

import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar

class BlueberryMyPurchaseInfoFragment: BaseMyPurchaseInfoFragment() {

    /**
     * Both views are found by id through the view delegate, so the layout returned by getLayoutId
     * must contain these ids.
     */
    private val statusBar: View by view(R.id.status_bar)
    private val purchaseTotalInfo: TextView by view(R.id.purchase_total_info)

    companion object {
        // Use this instead of the bare constructor so the purchase id travels in the fragment
        // arguments, which Android restores when it recreates the fragment.
        fun newInstance(purchaseId: Int): BlueberryMyPurchaseInfoFragment {
            val fragment = BlueberryMyPurchaseInfoFragment()
            fragment.arguments = getArgumentsBundle(purchaseId)
            return fragment
        }
    }

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun setToolbarTitle(title: String?) {
        toolbar.title = title
    }

    override fun initContent(model: PurchaseModel) {
        // The base content is filled first, then the Blueberry summary line is added.
        super.initContent(model)
        val quantity = model.products.size
        // The quantity is the number of entries in products. For example, with 3 entries the
        // QUANTITY_ITEM plural is chosen for 3, and that text is placed into TOTAL_PURCHASE_INFO
        // together with the price formatted in the purchase currency.
        purchaseTotalInfo.text = getString(R.string.TOTAL_PURCHASE_INFO, 
                (resources.getQuantityString(R.plurals.QUANTITY_ITEM, quantity, quantity)), formatPrice(model.currency, model.price))
    }

    override fun getOrderDateStringRes(): Int {
        return R.string.ORDER_DATE_WITH_TEXT
    }

    override fun getOrderIdStringRes(): Int {
        return R.string.ORDER_ID_WITH_NUMBER
    }

    /**
     * Here the formatted amount is wrapped in a label string, unlike the Substance variant, which
     * returns the bare price.
     */
    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.SHIPPING_WITH_TEXT, formatPrice(currency, model.shipmentPrice))
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(currency, model.discount))
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_blueberry
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_purchase_info_blueberry
    }

}
