/*
 * Gives the purchase-info screen its Substance look on top of BaseMyPurchaseInfoFragment. It
 * overrides the base hooks for the layout, divider drawable and short label strings. The toolbar
 * is set up through a SubstanceToolbarLayout, which also shows the title. The item count and the
 * total price go into two separate text views instead of one combined line. newInstance stores the
 * purchase id in the arguments through getArgumentsBundle.
 */
package com.ralvevex.app7548.fragment.history.mypurchaseinfo

import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout

class SubstanceMyPurchaseInfoFragment: BaseMyPurchaseInfoFragment() {

    /**
     * These views are found by id through the view delegate, so the Substance layout must contain
     * all three ids.
     */
    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val productsCount: TextView by view(R.id.products_count)
    private val purchasePrice: TextView by view(R.id.purchase_price)

    companion object {
        // Use this so the purchase id is kept in the fragment arguments, which survive recreation
        // of the fragment by Android.
        fun newInstance(purchaseId: Int): SubstanceMyPurchaseInfoFragment {
            val fragment = SubstanceMyPurchaseInfoFragment()
            fragment.arguments = getArgumentsBundle(purchaseId)
            return fragment
        }
    }

    override fun initToolbar() {
        // The custom toolbar layout and the base toolbar are both handed to initSubstanceToolbar
        // along with the menu controller.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun setToolbarTitle(title: String?) {
        // The title goes to the custom toolbar layout, not straight to the base toolbar.
        substanceToolbar.setTitle(title)
    }

    override fun initContent(model: PurchaseModel) {
        super.initContent(model)
        val size = model.products.size
        // The count is the number of products entries. For example, 1 entry picks the singular
        // form of QUANTITY_ITEM and 5 entries pick the plural form for 5.
        productsCount.text = resources.getQuantityString(R.plurals.QUANTITY_ITEM, size, size)
        purchasePrice.text = formatPrice(model.currency, model.price)
    }

    override fun getOrderDateStringRes(): Int {
        return R.string.DATE_WITH_TEXT
    }

    override fun getOrderIdStringRes(): Int {
        return R.string.ID_WITH_NUMBER
    }

    override fun getShipmentPrice(model: PurchaseModel, currency: Currency): String {
        // The bare formatted amount is returned without a label. The layout is expected to supply
        // any caption.
        return formatPrice(currency, model.shipmentPrice)
    }

    override fun getDiscountAmount(model: PurchaseModel, currency: Currency): String {
        return formatPrice(currency, model.discount)
    }

    override fun getDrawableDividerId(): Int {
        return R.drawable.recycler_profile_line_divider_substance
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_purchase_info_substance
    }

}
