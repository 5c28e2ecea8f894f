/*
 * A product details screen that extends the shared base fragment with its own toolbar, brand
 * colouring and photo handling. onViewCreated styles the views from menuController's brand
 * gradient and colour, then wires the click listeners. When the base calls onProductReceived, the
 * screen chooses between a collage and a single photo, hides the dimension picker when it does not
 * apply, and fills in the description. Taps open the full-screen gallery, the item picker, or the
 * about-product screen. setCurrentItem and setTitle are empty, so base calls to them change
 * nothing here.
 */
package com.ralvevex.app7548.fragment.shop.productdetails

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.fragment.shop.productdetails.base.BaseProductDetailsFragment
import com.ralvevex.app7548.model.adapter.ToServerAttachmentConverter
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.serverattachment.ServerAttachment
import com.ralvevex.app7548.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7548.model.shop.productdetails.product.simpleDescription
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.view.collage.SubstanceCollageView
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import com.ralvevex.app7548.util.extension.android.requireView

class SubstanceProductDetailsFragment : BaseProductDetailsFragment() {

    /**
     * These are loaded lazily through context!!. The first read must therefore happen while the
     * fragment is attached, or it throws.
     */
    override val wishIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance) }
    override val wishPressedIcon: Drawable? by lazy { ContextCompat.getDrawable(context!!, R.drawable.ic_wishlist_substance_pressed) }

    private var pickerVisible = false

    override val layoutId: Int = R.layout.fragment_substance_product_details

    override val menuLayoutId: Int = R.menu.menu_substance_cart

    override val isPickerVisible: Boolean get() = pickerVisible

    override fun setCurrentItem(position: Int) {}

    override fun setTitle(title: String) {}

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initSubstanceToolbar(menuController,
                root.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar),
                root.findViewById<Toolbar>(R.id.toolbar))

        itemPickerView.setTitleVisibility(false)
        addToCartButton.background = substanceButtonBg(resources, menuController.getBrandGradient())
        // Only the first gradient colour is used for the stroke, so the gradient must contain at
        // least one colour.
        root.findViewById<FrameLayout>(R.id.productDetailsContainer).colorizeBackgroundStroke(menuController.getBrandGradient().colors[0])
        root.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).setTitleDisable()
        root.findViewById<Toolbar>(R.id.toolbar).title = null
        discountBadgeTv.setBackgroundColor(menuController.getBrandColor())
        // Listeners are attached as soon as the view exists. They read productModel only when
        // tapped, so the product may arrive after this point.
        initClickListener()
    }

    override fun onProductReceived() {
        initProductPhotos()
        // The dimension container is hidden when the product has no dimensions or is out of stock.
        // Otherwise it keeps its layout visibility.
        if (!productModel.hasAnyDimension || productModel.isOutOfStock()) {
            requireView().findViewById<LinearLayout>(R.id.dimensionPickedContainer).setVisible(false)
        }
        requireView().findViewById<TextView>(R.id.productDescription).apply {
            text = productModel.simpleDescription(context!!)
            makeTextViewWithHyperlink()
        }
        // The details container is shown only when descriptions is non-null and non-empty and the
        // isOutOfStock property is false. That property is separate from the
        // productModel.isOutOfStock() call above.
        requireView().findViewById<FrameLayout>(R.id.productDetailsContainer).setVisible(!productModel.descriptions.isNullOrEmpty() && !isOutOfStock)
    }

    private fun initClickListener() {
        requireView().findViewById<CardView>(R.id.productPhotoCv).setOnClickListener { onPhotoClicked() }
        requireView().findViewById<TextView>(R.id.optionsLabel).setOnClickListener { onPickerClicked() }
        requireView().findViewById<ImageView>(R.id.filterImageIv).setOnClickListener { onPickerClicked() }
        requireView().findViewById<FrameLayout>(R.id.productDetailsContainer).setOnClickListener {
            menuController.getNavigationController().goAboutProduct(productModel.descriptions)
        }
    }

    private fun initProductPhotos() {
        // With more than one attachment the collage is filled. The run block returns the view, so
        // the ?: fallback runs only when takeIf yields null. For example, 3 files give the
        // collage, 1 file gives a single photo, and 0 files give the placeholder through
        // presentFile.
        val attachments = ToServerAttachmentConverter().convert(productModel.files as List<GeekFile>)
        attachments
                .takeIf { it.size > 1 }
                ?.run {
                    requireView().findViewById<SubstanceCollageView>(R.id.substanceCollageView).apply {
                        setMenuController(this@SubstanceProductDetailsFragment.menuController)
                        setAttachments(this@run)
                    }
                } ?: presentFile(attachments)
    }

    // Single photo (or placeholder) instead of the collage
    private fun presentFile(attachments: List<ServerAttachment>) {
        requireView().findViewById<SubstanceCollageView>(R.id.substanceCollageView).setVisible(false)
        requireView().findViewById<CardView>(R.id.productPhotoCv).setVisible(true)

        // Only the first attachment's fileName is loaded, and the placeholder drawable is passed
        // to the downloader together with it.
        if (attachments.isNotEmpty()) {
            menuController.getImageDownloader().downloadArtyGeekImage(
                    attachments.first().fileName,
                    R.drawable.ic_substance_placeholder,
                    requireView().findViewById(R.id.productPhotoIv))
        } else {
            requireView().findViewById<ImageView>(R.id.productPhotoIv).apply {
                // FIT_CENTER scales the whole placeholder to fit inside the view and keeps its
                // aspect ratio.
                scaleType = ImageView.ScaleType.FIT_CENTER
                setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_substance_placeholder))
            }
        }
    }

    private fun onPhotoClicked() {
        // Does nothing when files is null or empty. Otherwise the gallery opens at index 0, with
        // the photo view passed as its source.
        productModel.files
                .takeIf { !it.isNullOrEmpty() }
                ?.run {
                    menuController.getNavigationController().goFullScreenGallery(
                            requireView().findViewById(R.id.productPhotoIv),
                            this,
                            0)
                }
    }

    private fun onPickerClicked() {
        // Both the options label and the filter icon route here.
        itemPickerView.showPicker(childFragmentManager)
    }

    companion object {

        @JvmStatic
        fun newInstance(productId: Int) = SubstanceProductDetailsFragment().apply {
            // The product id travels in the fragment arguments built by the base class, and
            // Android restores those arguments when it recreates the fragment.
            arguments = getArgumentsBundle(productId)
        }
    }
}
