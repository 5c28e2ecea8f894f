/*
 * Shows a product's details in a violet-styled layout built on the shared base fragment: photos in
 * a swipeable card stack, a description, the category, a count of recommended products and an
 * options picker card. The photo adapter is created before the base class's onViewCreated runs.
 * onProductReceived then fills every view from productModel. A pagination event from the event bus
 * reloads the same photo list into the card stack.
 */
package com.ralvevex.app7548.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7548.model.eventbus.shop.OnPaginateStackEvent
import com.ralvevex.app7548.model.shop.productdetails.product.listFormattedDescription
import com.ralvevex.app7548.recycler.adapter.shop.VioletProductPhotoAdapter
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.setVisible
import kotlinx.android.synthetic.main.fragment_violet_product_details.*
import org.greenrobot.eventbus.Subscribe

class VioletProductDetailsFragment :
    BaseProductDetailsFragment() {

    companion object {

        val TAG = VioletProductDetailsFragment::class.java.simpleName!!

        /**
         * The product id goes into the fragment arguments through the base class's bundle helper,
         * so it survives when the system recreates the fragment.
         */
        fun newInstance(productId: Int): VioletProductDetailsFragment {
            val fragment = VioletProductDetailsFragment()
            fragment.arguments = fragment.getArgumentsBundle(productId)
            return fragment
        }
    }

    private var pickerVisible = false
    /**
     * Lazy, so the context is read only on first use; context!! throws if that happens while the
     * fragment is detached.
     */
    override val wishIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_not_pressed)
    }
    override val wishPressedIcon: Drawable? by lazy {
        ContextCompat.getDrawable(context!!, R.drawable.ic_violet_product_like_pressed)
    }
    private lateinit var adapter: VioletProductPhotoAdapter

    override val layoutId: Int
        get() = R.layout.fragment_violet_product_details

    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart

    override val isPickerVisible get() = pickerVisible

    // The toolbar shows the product's category instead of the given title
    override fun setTitle(title: String) {
        toolbar.title = productModel.categoryName
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so the lateinit adapter is already set when the base
        // setup runs; reading it earlier would throw UninitializedPropertyAccessException.
        setupCardStackView()
        super.onViewCreated(root, savedInstanceState)
        val controller = menuController
        initEssentialStyleToolbarAndStatusBar(controller, toolbar, statusBar)
        // The add-to-cart button background is tinted with the brand colour from the same menu
        // controller that styled the toolbar.
        addToCartButton.background.colorizeDrawable(controller.brandColor)
    }

    override fun onProductReceived() {
        addProductPhotos()
        setupProductDetailsText()
        categoryNameTv.text = getString(R.string.CATEGORY_LABEL, productModel.categoryName)
        initAdditionalProductCount()
        initOptionsPickerCard()
    }

    private fun initOptionsPickerCard() {
        // The card is visible only when the product has a dimension; the listener is attached
        // either way, but a hidden card receives no clicks.
        chooseOptionsCardView.setVisible(productModel.hasAnyDimension)
        chooseOptionsCardView.setOnClickListener {
            itemPickerView.showPicker(childFragmentManager)
        }
    }

    private fun setupProductDetailsText() {
        val descriptions = productModel.descriptions
        // A null or empty description list hides both the text and its label instead of showing an
        // empty block.
        if (!descriptions.isNullOrEmpty()) {
            descriptionExpandableTv.setText(productModel.listFormattedDescription())
        } else {
            descriptionExpandableTv.setVisible(false)
            descriptionLabel.setVisible(false)
        }
    }

    private fun initAdditionalProductCount() {
        val productsStock = productModel.additionalProducts
        val complectProducts = productModel.productsForSet
        // When both lists are null or empty, the count text is left as it is.
        if (isEmptyOrNullCollection(productsStock) && isEmptyOrNullCollection(complectProducts)) {
            return
        }
        val itemsCount: Int
        // Set products win: 3 additional products and 2 set products give 2, while 3 additional
        // products and no set products give 3.
        if (isEmptyOrNullCollection(complectProducts)) {
            itemsCount = productsStock.size
        } else {
            itemsCount = complectProducts.size
        }
        recomendedProductsCountTv.text = getString(
            R.string.PROPOSAL_COUNT,
            itemsCount, resources.getQuantityText(R.plurals.ITEM_ARROW, itemsCount)
        )
    }

    private fun setupCardStackView() {
        adapter = VioletProductPhotoAdapter(context!!, menuController, productPhotosCardStackView)
        productPhotosCardStackView.setAdapter(adapter)
    }

    /**
     * Left empty, so position requests from the base class do not move the card stack.
     */
    override fun setCurrentItem(position: Int) {
        //do nothing
    }

    private fun addProductPhotos() {
        val productPhotos = productModel.files
        // Clearing first replaces the photos rather than appending, so repeated calls do not
        // duplicate them.
        adapter.clear()
        adapter.addAll(productPhotos)
        adapter.notifyDataSetChanged()
        // Swiping is enabled only with two or more photos; zero or one photo stays fixed.
        productPhotosCardStackView.setSwipeEnabled(productPhotos.size > 1)
    }

    @Subscribe
    fun paginate(event: OnPaginateStackEvent) {
        // Marks pagination as reserved on the stack, then reloads the full file list in the same
        // clear, add and notify order as addProductPhotos.
        productPhotosCardStackView.setPaginationReserved()
        adapter.clear()
        adapter.addAll(productModel.files)
        adapter.notifyDataSetChanged()
    }
}
