/*
 * Product details screen variant that fills in the hooks of BaseProductDetailsFragment: wishlist
 * icons, menu and layout resources, an always-visible characteristic picker, and the view updates
 * made in onProductReceived. onViewCreated styles the toolbar and status bar, titles the picker
 * and tints the add-to-cart button with the brand color. It also sets click handlers that open the
 * product descriptions or the ingredients. When onProductReceived runs, it decides whether the
 * ingredients and details rows show, loads the photo pager with its dot indicator, and sets the
 * description text with clickable links. Views are looked up by id through requireView each time
 * they are used.
 */
package com.ralvevex.app7548.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.adapter.PhotosAdapter
import com.ralvevex.app7548.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app7548.util.preventMultipleClick
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7548.util.extension.android.isRtl
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.view.ItemPickerView

import me.relex.circleindicator.CircleIndicator

import timber.log.Timber
import com.ralvevex.app7548.util.extension.android.requireView

class BlueberryProductDetailsFragment : BaseProductDetailsFragment() {
    /**
     * Loaded once on first read and then cached, so the context must be attached at that first
     * access.
     */
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist) }
    /**
     * Unlike wishIcon, this getter loads a new drawable on every read and tints it with the
     * current brand color.
     */
    override val wishPressedIcon: Drawable?
        get() = ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_pressed)?.apply {
            colorizeDrawable(menuController.brandColor)
        }
    override val menuLayoutId: Int
        get() = R.menu.menu_blueberry_cart
    override val layoutId: Int
        get() = R.layout.fragment_blueberry_product_details
    /**
     * This variant always shows the characteristic picker.
     */
    override val isPickerVisible: Boolean = true

    override fun setCurrentItem(position: Int) {
        requireView().findViewById<ViewPager>(R.id.productsViewPager).currentItem = position
    }

    override fun setTitle(title: String) {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = title
    }

    override fun onProductReceived() {
        initIngredients()
        initProductPhotos()
        requireView().findViewById<TextView>(R.id.productDescription).apply {
            text = productModel.simpleDescription(context)
            makeTextViewWithHyperlink()
        }

        // Null descriptions count as none: null or an empty list hides the details row, and one or
        // more entries show it.
        val hasDescriptions = productModel.descriptions?.isNotEmpty() ?: false
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setVisible(hasDescriptions)
    }

    private fun initProductPhotos() {
        initProductPhotosViewPager()
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        val menuController = menuController
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
        val pickerView: ItemPickerView = itemPickerView
        pickerView.setTitle(R.string.CHOOSE_CHARACTERISTIC)
        pickerView.setTitleVisibility(true)
        addToCartButton.background.colorizeDrawable(menuController.brandColor)
        // Opens the about-product screen with the current descriptions list, which may be null.
        requireView().findViewById<LinearLayout>(R.id.productDetailsContainer).setOnClickListener {
            menuController.navigationController.goAboutProduct(productModel.descriptions)
        }
        addToCartButton.background.colorizeDrawable(menuController.brandColor)
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setOnClickListener { onGoToIngredientsClicked() }
    }

    private fun initProductPhotosViewPager() {
        Timber.d("initProductPhotosViewPager")
        val files: List<GeekFile>? = productModel.files
        // With no photos, the flipper, adapter and indicator are all left as they were.
        if (!files.isNullOrEmpty()) {
            // Moves the flipper to its next child once for each call that has photos.
            requireView().findViewById<ViewFlipper>(R.id.photoViewFlipper).showNext()
            val photosAdapter = PhotosAdapter(requireView().findViewById(R.id.productsViewPager), files, this, menuController)
            with(requireView().findViewById<ViewPager>(R.id.productsViewPager)) {
                currentItem = 0
                adapter = photosAdapter
                // Mirror the pager in right-to-left layouts
                rotationY = if (isRtl()) {
                     // A 180 degree turn about the Y axis flips the pager horizontally.
                     // Left-to-right layouts set 0, so the pager has no rotation there.
                     RTL_VIEWPAGER_ROTATION_DEGREES
                } else LTR_VIEWPAGER_ROTATION_DEGREES
            }
            // Dots only matter with several pages: one photo hides the indicator, while two or
            // more show it.
            requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).setVisible(files.size > 1)
            requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).setViewPager(requireView().findViewById(R.id.productsViewPager))
            photosAdapter.showPlayButtonAnimation()
            // Keeps the indicator's dot count in step with later changes to the adapter's data.
            photosAdapter.registerDataSetObserver(requireView().findViewById<CircleIndicator>(R.id.indicatorProduct).dataSetObserver)
        }
    }

    private fun onGoToIngredientsClicked() {
        Timber.d("mOnAddToCartListener onClick")
        // The guard on the container is applied before navigating to the ingredients.
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).preventMultipleClick()
        goToIngredients()
    }

    private fun initIngredients() {
        // Shown only when components exist and the product is in stock. For example, a product
        // with components that is out of stock hides the row.
        requireView().findViewById<LinearLayout>(R.id.ingredientsContainer).setVisible(!productModel.components.isNullOrEmpty() && !isOutOfStock)
    }

    companion object {
        val TAG = "BlueberryProductDetailsFragment"
        private const val LTR_VIEWPAGER_ROTATION_DEGREES = 0F
        private const val RTL_VIEWPAGER_ROTATION_DEGREES = 180F

        @JvmStatic
        fun newInstance(productId: Int): BlueberryProductDetailsFragment =
                BlueberryProductDetailsFragment().apply {
                    // The product id travels in the arguments bundle, so it stays with the
                    // fragment across recreation.
                    arguments = getArgumentsBundle(productId)
                }
    }
}
