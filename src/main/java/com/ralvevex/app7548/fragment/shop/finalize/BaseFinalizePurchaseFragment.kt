/*
 * Runs a checkout screen for a cart passed in the fragment arguments. The user picks payment
 * (cash, or card plus a payment provider) and delivery (home delivery with a delivery provider, or
 * store pickup), and the screen shows subtotal, shipping, discount and total. onViewCreated
 * creates the presenter and runs the init steps in order, and clicks change paymentType and
 * deliveryType, which re-highlight the buttons and re-render prices through initShippingPrice and
 * initPrice. Coupon, feedback and purchase results come back through the
 * FinalizePurchaseContract.View callbacks, while EventBus events received between onResume and
 * onPause can resend the purchase or finish it. Subclasses supply the layout, drawables, colors,
 * field validation and progress display.
 */
package com.ralvevex.app7548.fragment.shop.finalize

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.StringRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.activity.menu.PaymentCompletionHelper
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.component.AccountManager
import com.ralvevex.app7548.fragment.account.personalinfosetter.PersonalInfoSetterDialogFragment
import com.ralvevex.app7548.fragment.shop.finalize.deliveryprovider.DeliveryProviderDialogFragment
import com.ralvevex.app7548.model.account.AccountAddress
import com.ralvevex.app7548.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app7548.model.eventbus.shop.FinalizePurchaseEvent
import com.ralvevex.app7548.model.feedback.FeedbackModel
import com.ralvevex.app7548.model.settings.AppSettings
import com.ralvevex.app7548.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app7548.model.settings.deliveryprovider.minPriceForFreeShipping
import com.ralvevex.app7548.model.settings.deliveryprovider.shippingPrice
import com.ralvevex.app7548.model.shop.coupon.CouponModel
import com.ralvevex.app7548.model.shop.coupon.CouponType
import com.ralvevex.app7548.model.shop.coupon.DiscountedProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.purchase.PurchaseRequestBuilder
import com.ralvevex.app7548.model.shop.purchase.PurchaseResponse
import com.ralvevex.app7548.model.shop.purchase.purchasedelivery.PurchaseDelivery
import com.ralvevex.app7548.model.tool.ShopScheduleHelper
import com.ralvevex.app7548.recycler.adapter.payment.ShopPaymentTypeAdapter
import com.ralvevex.app7548.recycler.adapter.shop.DiscountedProductRecyclerAdapter
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.getCountryName
import com.ralvevex.app7548.util.getUserCountry
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.showFeedbackPopup
import com.ralvevex.app7548.util.showTextViewsAsMandatory
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.view.address.BaseAddressContainer
import com.ralvevex.app7548.view.coupon.BaseCouponView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Implements FinalizePurchaseContract.View so the presenter built in onViewCreated can report
 * results back. It also acts as the coupon view's button listener and the delivery dialog's
 * selection listener.
 */
abstract class BaseFinalizePurchaseFragment : BaseFragment(), FinalizePurchaseContract.View {

    /**
     * Assigned in onViewCreated, not onCreate, so calling getPresenter before the view exists
     * throws the lateinit access exception.
     */
    private lateinit var presenter: FinalizePurchaseContract.Presenter
    protected lateinit var menuController: MenuController

    private lateinit var appSettings: AppSettings
    /**
     * Set only in onRequestMakePurchaseSuccess, and finishPurchase reads it, so finishing must
     * never run before that callback.
     */
    private lateinit var response: PurchaseResponse
    /**
     * Null means store pickup or no provider, and initShippingPrice then hides the provider name
     * and sets shipping to zero.
     */
    private var selectedDeliveryProvider: DeliveryProvider? = null
    private lateinit var providers: List<DeliveryProvider>
    private lateinit var deliveryProviderDialogFragment: DeliveryProviderDialogFragment
    /**
     * Loaded from the selected provider in initShippingPrice and compared against the cart
     * subtotal in initPrice to waive shipping.
     */
    private var minPriceForFreeShipping: Double = 0.0
    private var isMinimumPriceEnabled: Boolean = false
    /**
     * Shown as a popup once the questions load.
     */
    private var beforeFeedbackQuestions: FeedbackModel? = null
    /**
     * When set, the purchase-success path shows this popup instead of finishing right away, and
     * finishing waits for its dismiss event.
     */
    private var afterFeedbackQuestions: FeedbackModel? = null
    /**
     * Set from the discounted-products result and subtracted from the total in initPrice. A value
     * of exactly 0.0 hides the discount row.
     */
    private var valueDiscount: Double = 0.0
    /**
     * The provider's price in the current currency. A free-shipping coupon sets it to zero, but
     * the next initShippingPrice with delivery selected reloads it from the provider.
     */
    private var shippingPrice: Double = 0.0
    private lateinit var accountManager: AccountManager

    protected val firstNameEt: EditText by view(R.id.first_name_et)
    protected val lastNameEt: EditText by view(R.id.last_name_et)
    protected val emailNameEt: EditText by view(R.id.email_et)
    protected val phoneEt: EditText by view(R.id.phone_et)
    private val totalPriceView: TextView by view(R.id.total_price_tv)
    private val shippingPriceView: TextView by view(R.id.shipping_price_tv)
    private val discountPriceView: TextView by view(R.id.discount_price_tv)
    private val subTotalPriceView: TextView by view(R.id.subtotal_price_tv)
    private val payCashTv: Button by view(R.id.pay_cash_btn)
    private val payCardTv: Button by view(R.id.pay_card_btn)
    private val pickFromStoreTv: Button by view(R.id.pick_from_store_tv)
    private val deliverToHomeTv: Button by view(R.id.deliver_to_home_tv)

    private val deliveryMethodContainer: View by view(R.id.delivery_methods_container)
    private val deliveryMethodTitle: TextView by view(R.id.delivery_options_title)
    private val paymentMethodTitle: TextView by view(R.id.payment_method_title)
    private val deliveryOptionNameTv: TextView by view(R.id.delivery_option_name_tv)
    private val discountedProductsRecycler: RecyclerView by view(R.id.discounted_product_list_recycler)
    private val commentEt: EditText by view(R.id.comment_et)
    /**
     * Tapping this view runs onAddPaymentInfoClicked.
     */
    private val confirmPurchaseButton: View by view(2131296496)

    private val rvPaymentTypes: RecyclerView by view(R.id.rv_payment_types)
    private val llPaymentTypeContainer: View by view(R.id.ll_payment_type_container)

    override fun getPresenter(): FinalizePurchaseContract.Presenter = presenter

    /**
     * Lazy, so appSettings must already be set. onCreate sets it, and initDeliveryOptionsView
     * reads this first.
     */
    private val isPickFromStoreAvailable: Boolean by lazy { appSettings.isPickFromStoreAvailable() }

    protected abstract val addressContainer: BaseAddressContainer
    protected abstract val couponView: BaseCouponView

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    protected abstract fun getSelectedDrawable(): Drawable
    protected abstract fun getUnselectedDrawable(): Drawable
    protected abstract fun getCheckedDrawable(): Drawable?
    protected abstract fun getUnselectedItemDrawable(): Drawable
    protected abstract fun getSelectedItemDrawable(): Drawable

    protected abstract val itemStyle: Int

    protected abstract val selectedItemStyle: Int
    protected abstract val itemTextColor: Int
    protected abstract val textColor: Int
    protected abstract val itemSelectedTextColor: Int

    /**
     * Each read of this property builds a new executor. The purchase-error and finish paths run
     * their UI work through its runPending.
     */
    private val afterMorphingExecutor: PendingUIExecutor
        get() = PendingUIExecutor(1100)

    /**
     * Subclass check that gates onAddPaymentInfoClicked. When it is false, nothing is built or
     * sent.
     */
    protected abstract val areAllFieldsValid: Boolean

    // 0 = card, 1 = cash
    private var paymentType = -1
    /**
     * Payment provider type from the payment-types list. -1 means none, and confirmPurchase then
     * blocks a card payment.
     */
    private var paymentProvider = -1
    // 0 = deliver to home, 1 = pick from store
    private var deliveryType = -1
    /**
     * Replaced from the arguments in onViewCreated. When the arguments have no cart, the list
     * stays empty and the subtotal is 0.0.
     */
    private var cart: ArrayList<ProductModel> = ArrayList()

    /**
     * Only 0 counts as delivery. The -1 left when no delivery option is offered counts as pickup,
     * so the request then sends deliveryType 1.
     */
    private val isDeliverySelected: Boolean
        get() = deliveryType == 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast requires the host activity to be a MenuActivity, otherwise it throws a
        // ClassCastException. Settings and the account manager are taken from it.
        menuController = activity as MenuActivity
        appSettings = menuController.appConfigStorage().appSettings()
        accountManager = menuController.accountManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // Reads the list stored under CART_EXTRA by getArgumentsBundle.
        cart = arguments?.getParcelableArrayList(CART_EXTRA) ?: arrayListOf()
        presenter = FinalizePurchasePresenter(this, menuController)
        // Feedback questions are requested, with argument 1, only for an existing account whose
        // settings enable purchase feedback.
        if (accountManager.isAccountExist()) {
            if (appSettings.hasPurchaseFeedback()) {
                presenter.requestFeedbackQuestions(1)
            }
        }
        subTotalPriceView.setTextColor(textColor)
        // providers and the dialog must exist before initDeliveryOptionsView, which may open the
        // dialog and compute prices from them.
        providers = menuController.appConfigStorage().deliveryProviders()
        // One dialog instance is built with the full provider list and reused every time
        // showDeliveryOptionsDialog runs.
        deliveryProviderDialogFragment = DeliveryProviderDialogFragment.newInstance(providers as ArrayList<DeliveryProvider>, this)
        initDeliveryOptionsView()
        initPaymentMethods()
        initAddressContainer()
        initProfileData()
        setMandatoryFields()
        initOnClickListeners()
        initPaymentProviderRecycler()
    }

    private fun initPaymentProviderRecycler() {
        rvPaymentTypes.setHasFixedSize(true)
        rvPaymentTypes.layoutManager = LinearLayoutManager(activity)

        // The adapter callback stores the type of the payment provider the user taps.
        val adapter = ShopPaymentTypeAdapter(menuController) { type ->
            paymentProvider = type
        }

        // providers could be null
        appSettings.getPaymentProviders().takeIfNotNullNorEmpty()?.let { providers ->
            adapter.addAll(providers)
            // Preselects the first provider's type. When the list is null or empty,
            // paymentProvider stays -1.
            paymentProvider = providers.first().getType().value()
        }

        rvPaymentTypes.adapter = adapter
    }

    private fun initOnClickListeners() {
        payCashTv.setOnClickListener { onPayCashClicked() }
        payCardTv.setOnClickListener { onPayCardClicked() }
        deliverToHomeTv.setOnClickListener { onDeliveryHomeClicked() }
        pickFromStoreTv.setOnClickListener { onPickFromStoreClicked() }
        confirmPurchaseButton.setOnClickListener { onAddPaymentInfoClicked() }
        // Passes this fragment so that onApplyButtonClicked handles the coupon apply button.
        couponView.setOnButtonsClickListener(this)
    }

    private fun setMandatoryFields() {
        showTextViewsAsMandatory(paymentMethodTitle, deliveryMethodTitle)
    }

    private fun initProfileData() {
        if (accountManager.isAccountExist()) {
            val profile = accountManager.restoreAccount()
            firstNameEt.setText(profile.firstName())
            lastNameEt.setText(profile.lastName())
            emailNameEt.setText(profile.email())
            phoneEt.setText(profile.phoneNumber())
        }
    }

    /**
     * Cash becomes the default when it is available. Card is the default only when cash is not,
     * and only then is the provider list shown at start. Example: both available gives paymentType
     * 1, and neither available leaves -1, which updatePaymentType still highlights as cash.
     */
    private fun initPaymentMethods() {
        if (appSettings.isCashPaymentAvailable()) {
            payCashTv.isVisible = true
            paymentType = 1
        }
        if (appSettings.isCreditCardPaymentAvailable()) {
            payCardTv.isVisible = true
            if (paymentType == -1) {
                paymentType = 0
            }
            if (!appSettings.isCashPaymentAvailable()) {
                showCardPayments()
            }
        }
        updatePaymentType()
    }

    private fun initDeliveryOptionsView() {
        // Home delivery needs both the setting and at least one configured provider.
        val isDeliveryAvailable = appSettings.isDeliveryPaymentAvailable() &&
                providers.isNotEmpty()

        // Pickup wins as the default when both are offered. In that case the address container is
        // not made visible here, because setDeliveryVisibility(true) runs only when delivery
        // becomes the default.
        if (isPickFromStoreAvailable || isDeliveryAvailable) {
            if (isPickFromStoreAvailable) {
                pickFromStoreTv.isVisible = true
                deliveryType = 1
            }
            if (isDeliveryAvailable) {
                deliverToHomeTv.isVisible = true
                if (deliveryType == -1) {
                    deliveryType = 0
                    setDeliveryVisibility(true)
                }
                // Preselects the first provider even when pickup is the default. initShippingPrice
                // then leaves the shipping fields unchanged, because delivery is not selected.
                updateDeliveryProviderList(providers)
            }
        } else {
            // With neither option, deliveryType stays -1 and updateDeliveryType takes the pickup
            // branch.
            deliveryMethodContainer.isVisible = false
            deliveryMethodTitle.isVisible = false
        }

        updateDeliveryType()
    }

    private fun updateDeliveryProviderList(providers: List<DeliveryProvider>) {
        if (providers.isNotEmpty()) {
            selectedDeliveryProvider = providers.first()
            initShippingPrice()
        }
    }

    /**
     * With a provider and delivery selected, it reloads the threshold, price and name from the
     * provider in the current currency id. With a provider but pickup selected, those fields are
     * left as they were. With no provider, it hides the name and sets shipping to zero. In every
     * case it re-renders the prices.
     */
    private fun initShippingPrice() {
        if (selectedDeliveryProvider != null) {
            if (isDeliverySelected) {
                val currencyId = menuController.getCurrency().id()
                isMinimumPriceEnabled = selectedDeliveryProvider!!.isMinimumPriceEnabled()
                minPriceForFreeShipping = selectedDeliveryProvider!!.minPriceForFreeShipping(currencyId)
                shippingPrice = selectedDeliveryProvider!!.shippingPrice(currencyId)
                deliveryOptionNameTv.isVisible = true
                deliveryOptionNameTv.text = selectedDeliveryProvider!!.getName()
            }
        } else {
            deliveryOptionNameTv.isVisible = false
            shippingPrice = 0.0
        }

        initPrice(shippingPrice)
    }

    /**
     * Fills the address from a saved account address if there is one. Without an account, only the
     * country is filled, from the device's country.
     */
    private fun initAddressContainer() {
        if (accountManager.isAccountExist()) {
            val account = accountManager.restoreAccount()
            val accountAddress = account.address()
            if (accountAddress != null) {
                addressContainer.setAddress(accountAddress.address())
                addressContainer.setCity(accountAddress.city())
                addressContainer.setCountry(getCountryName(accountAddress.country()))
                addressContainer.setZipCode(accountAddress.zipCode())
            }
        } else {
            addressContainer.setCountry(getCountryName(getUserCountry(context!!)))
        }
    }

    /**
     * The parameter is copied into a local, so a waiver here never changes the shippingPrice
     * field. Example: subtotal 40, shipping 5, threshold enabled at 50 shows shipping 5 and total
     * 45, or 35 with a discount of 10. A subtotal of 60 shows shipping 0 and total 60.
     */
    private fun initPrice(shippingPriceValue: Double) {
        var shippingPrice = shippingPriceValue
        val totalPriceValue = calcTotalPrice()
        val currency = menuController.getCurrency()

        subTotalPriceView.text = getString(R.string.FINALIZE_SHIPPING_SUBTOTAL_PRICE, formatPrice(currency, totalPriceValue))

        if (isMinimumPriceEnabled && totalPriceValue >= minPriceForFreeShipping) {
            shippingPrice = 0.0
        }

        shippingPriceView.text = getString(R.string.FINALIZE_SHIPPING_PRICE, formatPrice(currency, shippingPrice))
        val totalValue = totalPriceValue + shippingPrice
        val price = formatPrice(currency, totalValue)
        // The discount is taken off after shipping is added, so it reduces the combined amount.
        if (valueDiscount != 0.0) {
            discountPriceView.visibility = View.VISIBLE
            discountPriceView.text = getString(R.string.FINALIZE_DISCOUNT_PRICE, formatPrice(currency, valueDiscount))
            totalPriceView.text = getString(R.string.FINALIZE_PRODUCT_PRICE, formatPrice(currency, totalValue - valueDiscount))
        } else {
            discountPriceView.isVisible = false
            totalPriceView.text = getString(R.string.FINALIZE_PRODUCT_PRICE, price)
        }
    }

    /**
     * Sums each product's totalPrice in the current currency id. An empty cart gives 0.0.
     */
    private fun calcTotalPrice(): Double = cart.fold(0.0) {
        sum, product -> sum + product.totalPrice(menuController.getCurrency().id())
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        // Events are received only while resumed, because onPause unregisters this fragment.
        EventBus.getDefault().register(this)
        setTitle(getString(R.string.CHECK_OUT))
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        EventBus.getDefault().unregister(this)
        activity.hideKeyboard()
    }

    private fun onPayCashClicked() {
        paymentType = 1
        updatePaymentType()
        // Cash hides the payment-provider list, and a card payment shows it again.
        hideCardPayments()
    }

    private fun onPayCardClicked() {
        paymentType = 0
        updatePaymentType()
        showCardPayments()
    }

    private fun showCardPayments() {
        llPaymentTypeContainer.isVisible = true
        llPaymentTypeContainer.animate()
                .scaleX(1.0f)
                .scaleY(1.0f)
                .start()
    }

    /**
     * Visibility is turned off only in the end action, after the scale-down animation finishes.
     */
    private fun hideCardPayments() {
        llPaymentTypeContainer.animate()
                .scaleX(0.0f)
                .scaleY(0.0f)
                .withEndAction { llPaymentTypeContainer.isVisible = false }
                .start()
    }

    private fun onDeliveryHomeClicked() {
        deliveryType = 0
        updateDeliveryType()
        setDeliveryVisibility(true)
    }

    private fun onPickFromStoreClicked() {
        deliveryType = 1
        // Cleared before updateDeliveryType, so initShippingPrice takes the null branch and sets
        // shipping to zero.
        selectedDeliveryProvider = null

        updateDeliveryType()
        setDeliveryVisibility(false)
    }

    private fun onAddPaymentInfoClicked() {
        Timber.d("onAddPaymentInfoClicked")
        if (areAllFieldsValid) {
            val delivery = PurchaseDelivery()
            delivery.deliveryType = if (!isDeliverySelected) 1 else 0
            // An address and provider id are attached only when delivery is selected and the
            // address inputs pass. Otherwise the delivery carries only its type.
            if (isDeliverySelected && addressContainer.areInputsValid()) {
                val address = AccountAddress()
                address.setCountry(addressContainer.country())
                address.setCity(addressContainer.city())
                address.setAddress(addressContainer.address())
                address.setZipCode(addressContainer.zipCode())
                delivery.address = address
                delivery.shipmentProviderId = selectedDeliveryProvider!!.getId()
            }
            activity.hideKeyboard()
            // Kept in a field because requestMakePurchase, which FinalizePurchaseEvent can also
            // trigger, adds the payment type and provider later.
            purchaseRequestBuilder = PurchaseRequestBuilder()
                    .setProducts(cart)
                    .setDelivery(delivery)
                    .setComment(commentEt.text.toString())
                    .setCouponCode(couponView.getCouponCode())
            confirmPurchase()
        }
    }

    private fun setDeliveryVisibility(isVisible: Boolean){
        addressContainer.isVisible = isVisible
    }

    /**
     * Must be assigned by onAddPaymentInfoClicked before requestMakePurchase runs, or the lateinit
     * read throws.
     */
    private lateinit var purchaseRequestBuilder: PurchaseRequestBuilder

    /**
     * The checks run in order and the first match wins: no account opens login, then an incomplete
     * profile opens the personal-info dialog, then a closed shop shows a toast, then a card
     * payment without a provider shows an error. Only when none match is the purchase sent.
     */
    private fun confirmPurchase() {
        Timber.d("onConfirmPurchaseClicked")
        val account = accountManager.restoreAccount()
        if (account == null) {
            menuController.getNavigationController().goLoginSignIn()
        } else {
            when {
                !account.isValidForPurchaseOrBooking() -> {
                    PersonalInfoSetterDialogFragment.newInstance()
                            .show(childFragmentManager, PersonalInfoSetterDialogFragment.TAG)
                }
                // Schedule check: it is skipped when the shop is always available, and a null
                // schedule evaluates to false, so it does not block.
                !appSettings.isShopAvailableAllTime() && menuController.appConfigStorage().shopSchedule()?.let { schedule ->
                    !ShopScheduleHelper.isShopOpenNow(schedule, menuController.appConfigStorage().timeOffset())
                } ?: false -> {
                    context!!.showToast(R.string.SHOP_IS_NOT_WORKING_BECAUSE_TIME, ToastType.INFO)
                }
                // Cash purchases ignore paymentProvider, so -1 is accepted for cash.
                paymentType == 0 && paymentProvider < 0 -> {
                    context!!.showErrorToast(R.string.PAYMENT_TYPE_LABEL)
                }
                else -> {
                    activity.hideKeyboard()
                    requestMakePurchase()
                }
            }
        }
    }

    private fun requestMakePurchase() {
        setProgressStart()
        // The payment fields are written into the shared builder on each send, so a resend picks
        // up the current selection.
        purchaseRequestBuilder.setPaymentType(paymentType)
        purchaseRequestBuilder.setPaymentProvider(paymentProvider)
        presenter.requestMakePurchase(purchaseRequestBuilder.build())
    }

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Hides the activity's menu group while this screen is shown.
        menu!!.setGroupVisible(com.ralvevex.app7548.R.id.group_menu_activity, false)
    }

    override fun onRequestFeedbackQuestionsSuccess(feedbackResponse: List<FeedbackModel>) {
        // Only active questions count, and for each show type the last active one in the list
        // wins.
        val feedbackQuestionsList = feedbackResponse.filter { feedbackQuestion -> feedbackQuestion.isActive() }
        feedbackQuestionsList.forEach { feedbackQuestion ->
            // 0 = shown before purchase, 1 = shown after purchase
            when (feedbackQuestion.getTypeOfShow()) {
                0 -> beforeFeedbackQuestions = feedbackQuestion
                1 -> afterFeedbackQuestions = feedbackQuestion
            }
        }
        showFeedbackPopup(childFragmentManager, beforeFeedbackQuestions)
    }

    override fun onRequestFeedbackQuestionsError(errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
    }

    override fun onRequestCouponDiscountSuccess(couponModel: CouponModel) {
        couponView.onCouponVerifySuccess()
        setupCoupon(couponModel)
    }

    private fun setupCoupon(couponModel: CouponModel) {
        // A free-shipping coupon zeroes shipping and re-renders the prices. Any other type asks
        // the presenter for per-product discounts on the cart.
        if (couponModel.getType() == CouponType.FREE_SHIPPING) {
            shippingPrice = 0.0
            initPrice(shippingPrice)
        } else {
            presenter.getDiscountedProducts(cart, couponModel)
        }
    }

    override fun onGetDiscountedProductsSuccess(productModels: List<DiscountedProductModel>, totalDiscount: Double) {
        // The total is stored first so that initPrice, using the current shippingPrice, shows the
        // new discount.
        valueDiscount = totalDiscount
        couponView.onCouponVerifySuccess()
        initPrice(shippingPrice)
        initDiscountedProductRecycler(productModels)
    }

    private fun initDiscountedProductRecycler(productModels: List<DiscountedProductModel>) {
        // A new adapter is built on each result, so the list shows only the latest coupon's
        // products.
        val adapter = DiscountedProductRecyclerAdapter(menuController)
        val context = discountedProductsRecycler.context
        discountedProductsRecycler.layoutManager = LinearLayoutManager(context)
        discountedProductsRecycler.adapter = adapter
        adapter.addAll(productModels)
    }

    override fun onRequestCouponDiscountError(@StringRes errorId: Int?, errorMsg: String?) {
        context!!.showErrorToast(errorId, errorMsg)
        couponView.onCouponVerifyError()
    }

    override fun onRequestMakePurchaseSuccess(response: PurchaseResponse) {
        Timber.d("onRequestMakePurchaseSuccess")
        // Stored before finishPurchase can run. With after-purchase feedback, finishing waits for
        // a DismissDialogEvent with show position 1.
        this.response = response
        setProgressSuccess()
        if (afterFeedbackQuestions != null) {
            showFeedbackPopup(childFragmentManager, afterFeedbackQuestions)
        } else {
            finishPurchase()
        }
    }

    override fun onRequestMakePurchaseError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestMakePurchaseError")
        // The error state and toast are shown through runPending rather than immediately.
        afterMorphingExecutor.runPending {
            setProgressError()
            activity!!.showErrorToast(errorId, errorMsg)
        }
    }

    private fun finishPurchase() {
        afterMorphingExecutor.runPending {
            // With no redirect URL and no parameters, the purchase is completed locally. Otherwise
            // the presenter runs the payment flow with the response.
            if (response.getRedirectUrl().isNullOrEmpty() && response.getParameters().isNullOrEmpty()) {
                PaymentCompletionHelper.onPurchaseCompleted(menuController)
            } else {
                presenter.runPayment(activity!!, menuController, response)
            }
        }
    }

    private fun updatePaymentType() {
        // Any value other than 0, including -1, highlights cash.
        if (paymentType == 0) {
            selectView(payCardTv)
            unSelectView(payCashTv)
        } else {
            selectView(payCashTv)
            unSelectView(payCardTv)
        }
    }

    private fun updateDeliveryType() {
        // Choosing delivery always resets to the first provider, recomputes shipping and opens the
        // provider dialog. The other branch recomputes shipping for pickup.
        if (deliveryType == 0) {
            selectDefaultDeliveryOption()
            showDeliveryOptionsDialog()
            selectView(deliverToHomeTv)
            unSelectView(pickFromStoreTv)
        } else {
            initShippingPrice()
            selectView(pickFromStoreTv)
            unSelectView(deliverToHomeTv)
        }
    }

    private fun selectDefaultDeliveryOption() {
        selectedDeliveryProvider = providers.firstOrNull()
        initShippingPrice()
    }

    /**
     * Selected buttons get white text, and unselected buttons get the subclass textColor.
     */
    private fun selectView(textView: TextView) {
        textView.background = getSelectedDrawable()
        textView.setTextColor(Color.WHITE)
    }

    private fun unSelectView(textView: TextView) {
        textView.background = getUnselectedDrawable()
        textView.setTextColor(textColor)
    }

    private fun showDeliveryOptionsDialog() {
        // The isAdded guard keeps the single dialog instance from being shown a second time.
        if (!deliveryProviderDialogFragment.isAdded) {
            deliveryProviderDialogFragment.show(childFragmentManager, DeliveryProviderDialogFragment.TAG)
        }
    }

    private fun hideDeliveryOptionDialog() {
        deliveryProviderDialogFragment.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFinalizePurchaseEvent(event: FinalizePurchaseEvent) {
        // Resends using the builder stored by onAddPaymentInfoClicked, so it depends on that step
        // having run first.
        requestMakePurchase()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDismissDialogEvent(event: DismissDialogEvent) {
        // Only dismissals at show position 1, the after-purchase feedback, finish the purchase.
        if (event.getShowPosition() == 1) {
            finishPurchase()
        }
    }

    override fun onProviderSelected(provider: DeliveryProvider?) {
        // A null provider from the dialog takes the null branch of initShippingPrice and sets
        // shipping to zero.
        selectedDeliveryProvider = provider
        initShippingPrice()
        hideDeliveryOptionDialog()
    }

    override fun onApplyButtonClicked(couponText: String) {
        // An empty code is rejected here. Any other code goes to the presenter together with the
        // cart.
        if (couponText.isEmpty()) {
            context!!.showErrorToast(R.string.ERROR_COUPON_CODE_IS_INVALID)
        } else {
            presenter.requestCouponDiscount(couponText, cart)
        }
    }

    protected abstract fun setProgressStart()

    protected abstract fun setProgressSuccess()

    protected abstract fun setProgressError()

    protected abstract fun setTitle(title: String)

    /**
     * Builds the arguments that onViewCreated reads back under the same CART_EXTRA key.
     */
    protected fun getArgumentsBundle(cart: ArrayList<ProductModel>): Bundle {
        val bundle = Bundle()
        bundle.putParcelableArrayList(CART_EXTRA, cart)

        return bundle
    }

    companion object {

        val TAG: String = BaseFinalizePurchaseFragment::class.java.simpleName!!
        private const val CART_EXTRA = "CART_EXTRA"
    }
}
