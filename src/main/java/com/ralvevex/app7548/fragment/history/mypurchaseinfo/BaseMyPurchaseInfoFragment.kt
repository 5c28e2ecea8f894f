/*
 * Base screen for the details of one purchase. It reads the purchase id from its arguments, builds
 * the product list and asks a BaseMyPurchaseInfoPresenter for that purchase. From the returned
 * PurchaseModel it fills in the id, date, products, shipping, discount and total. Subclasses
 * supply the layout, toolbar setup and title, divider drawable, the two format string resources
 * and the shipping and discount text, so each variant differs only in these hooks. The host
 * activity must be a MenuController, and the fragment must be created with the bundle from
 * getArgumentsBundle.
 */
package com.ralvevex.app7548.fragment.history.mypurchaseinfo

import android.content.Context
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.model.shop.purchase.purchasemodel.PurchaseModel
import com.ralvevex.app7548.recycler.adapter.profile.MyPurchaseInfoProductAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.getDefaultDate
import com.ralvevex.app7548.util.toast.showErrorToast

import timber.log.Timber

abstract class BaseMyPurchaseInfoFragment : BaseFragment(), BaseMyPurchaseInfoContract.View {

    protected val toolbar by view<Toolbar>(R.id.toolbar)
    private val purchaseId by view<TextView>(R.id.purchase_id)
    private val purchaseDate by view<TextView>(R.id.purchase_date)
    private val recycler by view<RecyclerView>(R.id.purchase_recycler)
    private val totalPrice by view<TextView>(R.id.purchase_total_price)
    private val shippingPrice by view<TextView>(R.id.shipping_price)
    private val discountAmount by view<TextView>(R.id.discount_amount)
    private val viewFlipper by view<ViewFlipper>(R.id.view_flipper)

    protected lateinit var menuController: MenuController
    private lateinit var presenter: BaseMyPurchaseInfoContract.Presenter
    private lateinit var recyclerAdapter: MyPurchaseInfoProductAdapter

    override fun getPresenter() = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        return inflater.inflate(getLayoutId(), container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("onViewCreated")
        // Arguments must be set. A bundle without the key gives 0, because Bundle.getInt defaults
        // to 0. For example, getArgumentsBundle(42) makes this 42, and 42 is then requested below.
        val purchaseIdExtra = arguments!!.getInt(PURCHASE_ID_EXTRA)

        initToolbar()

        initRecycler()

        // The recycler and adapter are set up before the request, because onPurchaseReceived leads
        // into initContent, which uses recyclerAdapter.
        presenter = BaseMyPurchaseInfoPresenter(this, menuController.requestManager)
        presenter.requestPurchaseProduct(purchaseIdExtra)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun initToolbar()

    private fun initRecycler() : RecyclerView {
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recycler.addItemDecoration(LineDividerItemDecorator(
                ContextCompat.getDrawable(recycler.context!!, getDrawableDividerId())))
        recyclerAdapter = MyPurchaseInfoProductAdapter(menuController)
        recycler.adapter = recyclerAdapter
        return recycler
    }

    protected abstract fun setToolbarTitle(title: String?)

    @DrawableRes
    protected abstract fun getDrawableDividerId(): Int

    /**
     * Subclasses that override this must call super, which fills the shared fields. The id and
     * date resources are used as format strings, with model.id and the formatted ordered date as
     * their arguments. All prices use the purchase's own currency.
     */
    @CallSuper
    protected open fun initContent(model: PurchaseModel) {
        recycler.setVisible(true)

        purchaseId.text = getString(getOrderIdStringRes(), model.id)

        purchaseDate.text = getString(getOrderDateStringRes(), getDefaultDate(model.orderedDate))

        recyclerAdapter.setModelList(model.products)

        val currency = model.currency

        shippingPrice.text = getShipmentPrice(model, currency)

        discountAmount.text = getDiscountAmount(model, currency)

        totalPrice.text = formatPrice(currency, model.price)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // The title is set on every resume, not only once, so it is applied again each time the
        // screen comes back to the foreground.
        setToolbarTitle(getString(R.string.YOUR_PURCHASE_TITLE))
    }

    override fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?) {
        // Both the error path and the success path switch view_flipper to its second child (index
        // 1), so the content child is shown even when loading fails.
        viewFlipper.displayedChild = CONTENT_CHILD
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onPurchaseReceived(model: PurchaseModel) {
        viewFlipper.displayedChild = CONTENT_CHILD
        initContent(model)
    }

    override fun isDrawerEnabled() = false

    protected abstract fun getDiscountAmount(model: PurchaseModel, currency: Currency) : String

    protected abstract fun getShipmentPrice(model: PurchaseModel, currency: Currency) : String

    @StringRes
    protected abstract fun getOrderIdStringRes(): Int

    @StringRes
    protected abstract fun getOrderDateStringRes(): Int

    companion object {
        /**
         * Index of the ViewFlipper child that is shown once a response or an error arrives.
         */
        private const val CONTENT_CHILD = 1

        val TAG = "BaseMyPurchaseInfoFragment"

        protected const val PURCHASE_ID_EXTRA = "PURCHASE_ID_EXTRA"

        /**
         * Builds the arguments that a subclass instance needs; onViewCreated reads the id back
         * under PURCHASE_ID_EXTRA.
         */
        fun getArgumentsBundle(purchaseId: Int): Bundle {
            val bundle = Bundle()
            bundle.putInt(PURCHASE_ID_EXTRA, purchaseId)
            return bundle
        }
    }
}
