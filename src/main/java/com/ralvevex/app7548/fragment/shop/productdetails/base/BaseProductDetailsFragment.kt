/*
 * Abstract screen that shows one product: it loads the product by the id in its arguments, then
 * fills in the title, prices, discount badge, related products, stock label, wish, share and chat
 * buttons, and an option picker for products with dimensions. Data flows from onViewCreated to
 * presenter.requestProductInfo, back through onProductInfoReceived, then, for products with
 * dimensions, through presenter.getDimensions to onGetDimensionsSuccess, which sets up the picker
 * and price. The add-to-cart button checks the picker, then opens either the ingredients screen or
 * a shopping dialog. The cart add itself happens in the EventBus handlers before navigating.
 * Subclasses supply the layout, menu, icons, picker visibility, title and gallery position hooks,
 * while productModel holds the state the rest of the class reads.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.base

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.fullscreenimagegallery.BaseFullscreenImageGalleryActivity
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.fragment.shop.productdetails.ProductChatMessageBuilder
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BaseShoppingDialogFragment
import com.ralvevex.app7548.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app7548.model.eventbus.shop.WishButtonClickedEvent
import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.model.shop.Discountable
import com.ralvevex.app7548.model.shop.GoToCartEvent
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app7548.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7548.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app7548.model.tool.ProductCartManager
import com.ralvevex.app7548.model.tool.ShareMessageBuilder
import com.ralvevex.app7548.recycler.adapter.shop.ProposeProductAdapter
import com.ralvevex.app7548.recycler.decoration.StartEndSpacesItemDecoration
import com.ralvevex.app7548.recycler.util.initPriceProductDetails
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.formatPrice
import com.ralvevex.app7548.util.ShareHelper
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.ItemPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

/**
 * Implements the View side of the presenter contract, so the presenter reports results through the
 * override methods below.
 */
abstract class BaseProductDetailsFragment : BaseFragment(), BaseProductDetailsContract.View {

    companion object {
        /**
         * Matched in onActivityResult to recognise the result of the fullscreen gallery opened in
         * onPhotoClicked.
         */
        private const val FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE = 0x01
        /**
         * Bundle key written by getArgumentsBundle and read back in onViewCreated.
         */
        private const val PRODUCT_ID_EXTRA = "PRODUCT_ID_EXTRA"
    }

    /**
     * Inflated in onCreateView as the fragment's whole content.
     */
    @get:LayoutRes
    protected abstract val layoutId: Int
    /**
     * Inflated in onCreateOptionsMenu; onPrepareOptionsMenu then refreshes the cart counter in it.
     */
    @get:MenuRes
    protected abstract val menuLayoutId: Int
    /**
     * Applied by setupOutOfStockView whatever the stock state; onProductInfoReceived still hides
     * the picker afterwards when there are no dimensions or the product is out of stock.
     */
    protected abstract val isPickerVisible: Boolean

    /**
     * setWishButton shows the pressed icon when the product is wished and the plain one otherwise.
     */
    protected abstract val wishPressedIcon: Drawable?
    protected abstract val wishIcon: Drawable?

    private lateinit var presenter: BaseProductDetailsContract.Presenter

    /**
     * Assigned only in onProductInfoReceived and kept across view recreation, so onViewCreated can
     * redraw it without a new request.
     */
    protected lateinit var productModel: ProductModel

    protected val itemPickerView: ItemPickerView by view(this, R.id.item_picker)
    private val productTitleView: TextView by view(this, R.id.product_title)
    private val oldPriceView: TextView by view(this, R.id.old_price)
    private val productPriceView: TextView by view(this, R.id.product_price)

    protected val addToCartButton: Button by view<Button>(this, R.id.add_to_car_button)
    private val wishFab: ImageView by view<ImageView>(this, R.id.product_details_wish_btn)
    private val shareFab: View by view(this, R.id.product_details_share_btn)

    private val chatBtn: View by view(this, R.id.chat_btn)
    private val propositionRecycler: RecyclerView by view(this, R.id.propositions_recycler)
    private val propositionTitleTv: TextView by view(this, R.id.our_proposition_title)
    protected val discountBadgeTv: TextView by view<TextView>(this, R.id.discountBadgeTv)

    private val outOfStockTv: TextView by view(this, R.id.out_of_stock_tv)
    private val progressViewFlipper: ViewFlipper by view(this, R.id.product_details_progress_flipper)

    /**
     * Products with dimensions must have every option chosen first. Products with components go to
     * the ingredients screen, and all others get the shopping dialog, whose events later add the
     * product to the cart.
     */
    private val onAddToCartClickListener = View.OnClickListener { view ->
        view.preventMultipleClick()
        if (productModel.hasAnyDimension && !itemPickerView.isAllOptionsSelected()) {
            showErrorToast(context!!, R.string.CHOOSE_CHARACTERISTIC)
            return@OnClickListener
        }
        if (productModel.isAnyComponent) {
            goToIngredients()
        } else {
            showShoppingPopup()
        }
    }

    /**
     * Lazy, so the currency is checked once at first read and later currency changes are not seen.
     */
    private val isCurrencyAvailable by lazy { menuController.currency != null }

    /**
     * Lazy and read from productModel, so it must not be read before onProductInfoReceived assigns
     * the model, and it keeps the first value it computed.
     */
    protected val isOutOfStock by lazy { productModel.isOutOfStock() }

    /**
     * Lives on the fragment instance, not the view, so a recreated view reuses the loaded model
     * instead of asking the presenter again.
     */
    private var isDataLoaded = false

    /**
     * When true, initAddToCartButton hides the add-to-cart button.
     */
    private val isShopAsCatalog by lazy { menuController.appConfigStorage().appSettings().isShopAsCatalog }

    /**
     * Set in initProductInfo; initAddToCartButton and every price initialisation read it, so it
     * must be set before them.
     */
    private var isPriceHidden = false

    private lateinit var productCartManager: ProductCartManager
    protected lateinit var menuController: MenuController

    /**
     * Kept so that onPause can cancel the running share task and permission results can be
     * forwarded to it.
     */
    private var shareHelper: ShareHelper? = null

    /**
     * The host activity must be a MenuActivity, otherwise the cast throws; setHasOptionsMenu makes
     * the menu callbacks below run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        menuController = activity as MenuActivity
        productCartManager = menuController.getProductCartManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = BaseProductDetailsPresenter(this, menuController)
        itemPickerView.setupPickerMode(menuController.shopTemplate)
        // Falls back to 0 both when there are no arguments and when the key is missing, because
        // Bundle.getInt returns 0 by default.
        val productId = arguments?.getInt(PRODUCT_ID_EXTRA) ?: 0
        initViewClickListeners()
        // The first view creation requests the product; later ones redraw the cached productModel
        // through the same callback the presenter uses.
        if (!isDataLoaded) {
            presenter.requestProductInfo(productId)
        } else {
            onProductInfoReceived(productModel)
        }
    }

    private fun initViewClickListeners() {
        chatBtn.setOnClickListener { onChatClicked() }
        shareFab.setOnClickListener { onShareClicked() }
        wishFab.setOnClickListener { onWishListClicked() }
        itemPickerView.setOnClickListener { itemPickerView.showPicker(fragmentManager) }
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        val cartManager = menuController.getProductCartManager()
        // Called each time the menu is prepared, so the cart counter follows changes made on this
        // screen.
        cartManager.updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater!!.inflate(menuLayoutId, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the @Subscribe handlers only run while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Stops a share task that is still running when the screen leaves the foreground.
        shareHelper?.attemptCancelTask()
    }

    override fun isDrawerEnabled() = false

    override fun getPresenter() = presenter

    /**
     * Runs the subclass hook first, then fills the views. Prices are hidden when the app settings
     * hide them or when no currency is set.
     */
    private fun initProductInfo() {
        onProductReceived()
        productTitleView.text = productModel.name
        isPriceHidden = menuController.appConfigStorage().appSettings().isPricesHidden || !isCurrencyAvailable
        initPropositions()
        showDiscountBadgeIfNeed(productModel)
        if (productModel.hasAnyDimension) {
            // The dimension list comes back through onGetDimensionsSuccess, which builds the
            // picker and the price.
            presenter.getDimensions(productModel)
        }
    }

    /**
     * For products with dimensions the badge follows the cheapest dimension in the current
     * currency, and with no currency it is hidden. A cheapest dimension that is not discounted
     * leaves the badge as it already was. The discount loses its fraction, so 15.7 is shown as 15.
     */
    private fun showDiscountBadgeIfNeed(model: ProductModel) {
        if (model.hasAnyDimension) {
            val currency = menuController.currency
            val dimension = if (currency != null) (model as BaseProductModel).lowestPriceDimension(currency.id()) else null
            if (dimension != null) {
                if (dimension.isDiscounted) {
                    showDiscountView(dimension.discount.toInt())
                }
            } else  {
                setVisible(discountBadgeTv, false)
            }
        } else if (model.isDiscounted) {
            showDiscountView(model.discount.toInt())
        } else {
            setVisible(discountBadgeTv, false)
        }
    }

    private fun showDiscountView(discount: Int) {
        discountBadgeTv.let {
            setVisible(it, true)
            // Formats the whole-number discount into the badge string resource.
            it.text = it.context.getString(R.string.DISCOUNT_BADGE_PLACEHOLDER, discount)
        }
    }

    /**
     * Hides the list and its title when both lists are empty. Otherwise it shows a single
     * horizontal list, preferring set products over additional products, so additional products
     * appear only when there are no set products.
     */
    private fun initPropositions() {
        val otherProducts = productModel.additionalProducts
        val subProducts = productModel.productsForSet
        if (subProducts.isEmpty() && otherProducts.isEmpty()) {
            setVisible(propositionRecycler, false)
            setVisible(propositionTitleTv, false)
        } else {
            val adapter = ProposeProductAdapter(menuController)
            propositionRecycler.setHasFixedSize(true)
            propositionRecycler.layoutManager = LinearLayoutManager(propositionRecycler.context, LinearLayoutManager.HORIZONTAL, false)
            propositionRecycler.adapter = adapter
            // getDimension returns pixels as a float, and toInt drops the fraction.
            val spaceDp = propositionRecycler.resources.getDimension(R.dimen.proposition_recycler_item_margin).toInt()
            propositionRecycler.addItemDecoration(StartEndSpacesItemDecoration(spaceDp))
            adapter.addAll(if (!subProducts.isEmptyOrNullCollection()) subProducts else otherProducts)
        }
    }

    /**
     * Adds one to the selected dimension's cart quantity and stores it as pickedDimension;
     * products without dimensions are left unchanged. Both performAddProduct and goToIngredients
     * call it.
     */
    private fun prepareProductForCart() {
        if (productModel.hasAnyDimension) {
            val pickedCharacteristic = itemPickerView.getSelectedDimension()
            pickedCharacteristic.setQuantityInCart(pickedCharacteristic.quantityInCart + 1)
            productModel.pickedDimension = pickedCharacteristic
        }
    }

    private fun initAddToCartUi() {
        initOutOfStock()
        initAddToCartButton()
    }

    /**
     * Uses the product's own price when it is out of stock, has no dimensions, or the picker is
     * incomplete. Otherwise it uses pickedDimension, which only onGetDimensionsSuccess and
     * prepareProductForCart assign.
     */
    private fun currentFormattedPrice(): String {
        val productModel = productModel
        return if (productModel.isOutOfStock() || !dimensionsExists() || !itemPickerView.isAllOptionsSelected()) {
            formatPrice(menuController.currency, productModel as Discountable)
        } else {
            formatPrice(menuController.currency, selectedDimension() as Discountable)
        }
    }

    private fun selectedDimension() = productModel.pickedDimension

    private fun initOutOfStock() {
        setupOutOfStockView(isOutOfStock)
    }

    /**
     * The label follows the stock flag, while the picker follows the subclass flag.
     */
    private fun setupOutOfStockView(isShowOutOfStock: Boolean) {
        setVisible(outOfStockTv, isShowOutOfStock)
        setVisible(itemPickerView, isPickerVisible)
    }

    /**
     * Any one of hidden prices, no stock or catalog mode hides the button; the click listener is
     * attached only when the button is shown.
     */
    private fun initAddToCartButton() {
        if (isPriceHidden || isOutOfStock || isShopAsCatalog) {
            setVisible(addToCartButton, false)
        } else {
            addToCartButton.let {
                setVisible(it, true)
                it.setOnClickListener(onAddToCartClickListener)
            }
        }
    }

    private fun dimensionsExists() = productModel.hasAnyDimension

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Timber.d("onRequestPermissionsResult, requestCode[$requestCode]")
        // Passes the result to the current share task, if there is one.
        shareHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The chat message carries the price currently shown. Signed-in users go to the admin chat,
     * and others are sent to sign in first.
     */
    private fun onChatClicked() {
        val message = ProductChatMessageBuilder.build(context!!, productModel, currentFormattedPrice())
        val navigationController = menuController.getNavigationController()
        val accountManager = menuController.accountManager
        if (accountManager.isAccountExist) {
            navigationController.goAdminChatRoom(message)
        } else {
            navigationController.goLoginSignIn()
        }
    }

    /**
     * Builds a new ShareHelper on every click and replaces the previous reference, which onPause
     * and the permission callback then use.
     */
    private fun onShareClicked() {
        Timber.d("onShareClicked")
        shareFab.preventMultipleClick()
        val settings = menuController.appConfigStorage().appSettings()

        val shareMsg = ShareMessageBuilder.createShareProductMessage(context!!, settings.shareConfig, productModel, currentFormattedPrice())
        shareHelper = ShareHelper(this, shareMsg, null, null, menuController.appConfigStorage().appBrand())
        shareHelper?.share()
    }

    /**
     * Reads the wished flag before toggling, so the request matches the state before the click: a
     * wished product is removed, any other is added. The button changes before the presenter is
     * asked.
     */
    private fun onWishListClicked() {
        Timber.d("onWishListClicked")
        wishFab.preventMultipleClick()
        val inWishList = productModel.isWished
        toggleWishListButton()
        val productId = productModel.id
        if (inWishList) {
            presenter.requestRemoveFromWishList(productId)
        } else {
            presenter.requestAddToWishList(productId)
        }
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        showErrorToast(context!!, errorId, errorMsg)
    }

    /**
     * Flips the model's flag and its icon, then posts a sticky event with the model. EventBus
     * keeps sticky events, so subscribers that register later still get the latest state.
     */
    override fun toggleWishListButton() {
        Timber.d("toggleWishListButton")
        productModel.isWished = !productModel.isWished
        setWishButton(productModel.isWished)

        val eventBus = EventBus.getDefault()
        eventBus.postSticky(WishButtonClickedEvent(productModel))
    }

    /**
     * Order matters here. The product is synced with the cart before it is stored. initProductInfo
     * sets isPriceHidden before initAddToCartUi and the price setup read it. The lazy isOutOfStock
     * is first read only after productModel is set.
     */
    override fun onProductInfoReceived(product: ProductModel) {
        isDataLoaded = true
        productCartManager.synchronizeProductWithCart(product)
        productModel = product
        productModel.setupComponentFreeStatus()
        onProductInfoReceived()
        setVisible(shareFab, true)
        initProductInfo()
        initAddToCartUi()
        setTitle(product.name)
        // Without a picker the price comes straight from the product. Otherwise pricing waits for
        // onGetDimensionsSuccess.
        if (!productModel.hasAnyDimension || product.isOutOfStock()) {
            setVisible(itemPickerView,false)
            initPriceProductDetails(isPriceHidden, productModel, menuController, productPriceView, oldPriceView)
        }
    }

    /**
     * Does nothing for out-of-stock products. Otherwise the first available dimension limits the
     * picker's choices, becomes pickedDimension and sets the price, and when there is none, null
     * is passed on.
     */
    override fun onGetDimensionsSuccess(dimensionsModels: List<DimensionsModel>) {
        Timber.d("onGetDimensionsSuccess")
        if (!isOutOfStock) {
            val firstAvailableDimension = productModel.firstAvailableDimension()
            with(itemPickerView) {
                initPicker(productModel, dimensionsModels, this@BaseProductDetailsFragment)
                updateAvailableValue(firstAvailableDimension?.options)
            }
            productModel.pickedDimension = firstAvailableDimension
            initPriceProductDetails(isPriceHidden, productModel, menuController, firstAvailableDimension, productPriceView, oldPriceView)
        }
    }

    protected abstract fun onProductReceived()

    /**
     * Moves the flipper on by one child, from the loading view to the content, then shows the wish
     * button in the product's current state.
     */
    private fun onProductInfoReceived() {
        Timber.d("onProductInfoReceived")
        progressViewFlipper.showNext()
        setVisible(wishFab, true)
        setWishButton(productModel.isWished)
    }

    private fun setWishButton(isWished: Boolean) {
        wishFab.setImageDrawable(if (isWished) wishPressedIcon else wishIcon)
    }

    override fun onPhotoClicked(sharedImage: ImageView, position: Int) {
        Timber.d("onPhotoClicked, position $position")
        // Opens the gallery at the tapped image, with an animated transition from that image view.
        startActivityForResult(
                menuController.shopTemplate.createFullscreenImageGalleryIntent(context!!, productModel.files, position),
                FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE, BaseFullscreenImageGalleryActivity.createActivityOptions(sharedImage)
        )
    }

    /**
     * On an OK result from the gallery, the subclass is moved to the position last viewed there,
     * or to 0 when that extra is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == FULLSCREEN_IMAGE_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setCurrentItem(data!!.getIntExtra("POSITION_EXTRA", 0))
        }
    }

    protected abstract fun setCurrentItem(position: Int)

    override fun onItemSelected(option: Option, isSelected: Boolean) {
        // Picker callback; the chosen option and its state go back into the picker to update which
        // values are still available.
        itemPickerView.updateAvailableValue(option, isSelected, false)
    }

    override fun updatePrice(dimension: Dimension?) {
        initPriceProductDetails(isPriceHidden, productModel, menuController, dimension, productPriceView, oldPriceView)
    }

    /**
     * The dialog closes only when every option is chosen; the price then switches to the selected
     * dimension.
     */
    override fun onConfirmClicked(dialogFragment: DialogFragment) {
        if (itemPickerView.isAllOptionsSelected()) {
            updatePrice(itemPickerView.getSelectedDimension())
            itemPickerView.updateAvailableValue(null, false, true)
            dialogFragment.dismiss()
        } else {
            showErrorToast(context!!, R.string.CHOSE_ALL_OPTIONS)
        }
    }

    protected abstract fun setTitle(title: String)

    /**
     * Adds the product to the cart first, then navigates to the home page and on to the shop
     * categories.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoShopCategoriesEvent(event: GoToShopCategoriesEvent) {
        performAddProduct()
        val navigationController = menuController.getNavigationController()
        navigationController.goHomePage()
        navigationController.goShopCategory()
    }

    /**
     * Same as the handler above, but it ends on the cart screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGoToCartEvent(event: GoToCartEvent) {
        performAddProduct()
        val navigationController = menuController.getNavigationController()
        navigationController.goHomePage()
        navigationController.goMyCart()
    }

    private fun showShoppingPopup() {
        // Shown in the child fragment manager, under the dialog's own tag.
        menuController.shopTemplate.createShoppingDialogFragment()
                .show(childFragmentManager, BaseShoppingDialogFragment.TAG)
    }

    /**
     * Marks the selected dimension before handing the model to the cart manager.
     */
    private fun performAddProduct() {
        prepareProductForCart()
        productCartManager.addProduct(productModel)
    }

    /**
     * Builds the arguments that onViewCreated reads back to load the product.
     */
    protected fun getArgumentsBundle(productId: Int) = Bundle().also {  it.putInt(PRODUCT_ID_EXTRA, productId) }

    /**
     * Marks the selected dimension and opens the sub-products screen with the model; the cart
     * manager is not called here.
     */
    protected fun goToIngredients() {
        Timber.d("mOnAddToCartListener onClick")
        prepareProductForCart()
        val navigationController = menuController.getNavigationController()
        navigationController.goSubProducts(productModel)
    }

}
