/*
 * Supplies the shop screens of one visual theme with their fragments, recycler view holders,
 * product adapter, layout ids and button styling, by overriding the hooks of AbstractShopTemplate.
 * View holders are built by inflating their item layout from the given parent. Most of them also
 * receive the MenuController, or just its brandColor, and use it to colour themselves. Fragments
 * come from each fragment class's newInstance, which gets the category, product, id or cart passed
 * in. Several hooks use classes and layouts with the Blueberry prefix instead of Violet ones. The
 * class keeps no fields, so the hooks can be called in any order and as often as needed.
 */
package com.ralvevex.app7548.model.template.violet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.fullscreenimagegallery.VioletFullscreenImageGalleryActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.shop.category.violetshopcategories.VioletFullScreenShopCategoryFragment
import com.ralvevex.app7548.fragment.shop.category.violetshopcategories.VioletShopCategoriesFragment
import com.ralvevex.app7548.fragment.shop.finalize.BlueberryFinalizePurchaseFragment
import com.ralvevex.app7548.fragment.shop.mycart.VioletCartFragment
import com.ralvevex.app7548.fragment.shop.productdetails.VioletProductDetailsFragment
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment
import com.ralvevex.app7548.fragment.shop.productlist.VioletProductListFragment
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment
import com.ralvevex.app7548.fragment.shop.subproduct.BlueberryIngredientsListFragment
import com.ralvevex.app7548.model.file.geekFile.GeekFile
import com.ralvevex.app7548.model.shop.ShopCategoryModel
import com.ralvevex.app7548.model.shop.productdetails.Description
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7548.recycler.OnUpdateListener
import com.ralvevex.app7548.recycler.adapter.shop.FilterableProductsListAdapter
import com.ralvevex.app7548.recycler.adapter.shop.VioletProductAdapter
import com.ralvevex.app7548.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app7548.recycler.holder.shop.cart.BaseCartViewHolder
import com.ralvevex.app7548.recycler.holder.shop.cart.VioletCartViewHolder
import com.ralvevex.app7548.recycler.holder.shop.category.BaseShopCategoryViewHolder
import com.ralvevex.app7548.recycler.holder.shop.category.VioletShopImageCategoryViewHolder
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.DialogPickerBlueberryColorViewHolder
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.DialogPickerVioletTextViewHolder
import com.ralvevex.app7548.recycler.holder.shop.productpropose.VioletProposeProductViewHolder
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.inflate

import java.util.ArrayList

class VioletShopTemplate : AbstractShopTemplate() {

    override fun initCartCheckoutButton(activity: Activity, checkoutButton: Button, menuController: MenuController) {
        // The only state set is an empty int array, and an empty set matches every view state, so
        // the button has the brand colour when pressed, focused or disabled alike; the activity
        // parameter is not used.
        val viewStates = ColorStateList(arrayOf(IntArray(0)), intArrayOf(menuController.brandColor))
        // ViewCompat applies the tint through the support library, so it also works on API levels
        // where View has no setBackgroundTintList.
        ViewCompat.setBackgroundTintList(checkoutButton, viewStates)
    }

    /**
     * All three parameters are ignored, so the continue-shopping button keeps only what its layout
     * defines.
     */
    override fun initCartEmptyLayout(activity: Activity, continueShopping: Button, menuController: MenuController) {
        // no implementation
    }

    override fun getPaymentTypeViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        // attachToRoot is false because the RecyclerView attaches the item view itself; attaching
        // it here as well would add it to the parent twice.
        val itemView = inflater.inflate(R.layout.item_payment_type_violet, parent, false)
        return VioletPaymentTypeViewHolder(itemView, menuController)
    }

    /**
     * The inflater is nullable and never used, because both branches inflate through the parent's
     * inflate extension.
     */
    override fun getShopCategoriesViewHolder(inflater: LayoutInflater?, parent: ViewGroup, menuController: MenuController, isInternalCategory: Boolean): BaseShopCategoryViewHolder {
        // Internal categories get the plain base holder with a name-only row; all other categories
        // get the image holder.
        if (isInternalCategory) {
            return BaseShopCategoryViewHolder(parent.inflate(R.layout.item_violet_category_name), menuController)
        } else {
            return VioletShopImageCategoryViewHolder(parent.inflate(R.layout.item_category_violet), menuController)
        }
    }

    /**
     * Returns the same layout that the non-internal branch of getShopCategoriesViewHolder
     * inflates, so a change to one should be made in the other too.
     */
    override fun shopCategoryLayoutItemId(): Int {
        return R.layout.item_category_violet
    }

    override fun createCategoriesFragment(): VioletShopCategoriesFragment {
        return VioletShopCategoriesFragment.newInstance()
    }

    /**
     * Overload of the no-argument version above: given a category, it returns the full-screen
     * fragment for that category instead of the category list fragment.
     */
    override fun createCategoriesFragment(category: ShopCategoryModel): VioletFullScreenShopCategoryFragment {
        return VioletFullScreenShopCategoryFragment.newInstance(category)
    }

    override fun createProductListFragment(category: ShopCategoryModel): VioletProductListFragment {
        return VioletProductListFragment.newInstance(category)
    }

    override fun createProductDetailsFragment(productId: Int): VioletProductDetailsFragment {
        return VioletProductDetailsFragment.newInstance(productId)
    }

    override fun createIngredientsListFragment(productModel: ProductModel): BlueberryIngredientsListFragment {
        return BlueberryIngredientsListFragment.newInstance(productModel)
    }

    override fun createAboutProductFragment(aboutProductModels: ArrayList<Description>): BlueberryAboutProductFragment {
        return BlueberryAboutProductFragment.newInstance(aboutProductModels)
    }

    override fun pickerAdapterValueItemLayoutId(): Int {
        return R.layout.item_violet_picker_value
    }

    override fun getDialogPickerTextViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseDialogPickerViewHolder {
        // The text holder gets only the brand colour as an int, not the whole MenuController.
        return DialogPickerVioletTextViewHolder(parent.inflate(R.layout.item_violet_picker_text), menuController.brandColor)
    }

    override fun getDialogPickerColorViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): BaseDialogPickerViewHolder {
        // The colour holder gets no brand colour and uses a Blueberry layout even though the text
        // holder above is a Violet one.
        return DialogPickerBlueberryColorViewHolder(parent.inflate(R.layout.item_blueberry_picker_color))
    }

    override fun initConfirmPickButton(button: Button, menuController: MenuController, resources: Resources) {
        // If getDrawable returns null, the safe call skips the tint and the button's background is
        // set to null.
        button.background = ContextCompat.getDrawable(button.context, R.drawable.background_violet_add_to_cart)?.apply {
            // Inside apply, the drawable that was just loaded gets the brand colour before it is
            // assigned as the background.
            colorizeDrawable(menuController.brandColor)
        }
        button.setTextColor(Color.WHITE)
        button.text = button.context.getString(R.string.APPLY)
        // Turning off all caps shows the APPLY string as written, even if the theme's button style
        // would otherwise upper-case it.
        button.isAllCaps = false
    }

    override fun getDimensionsLayoutManager(context: Context): RecyclerView.LayoutManager {
        // The false argument means the list is not reversed, so dimension values are laid out left
        // to right in adapter order and scroll sideways.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getDimensionTextViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        // Both dimension holders take neither the MenuController nor a colour, unlike the dialog
        // picker text holder.
        return BlueberryDimensionsTextViewHolder(parent.inflate(R.layout.item_blueberry_dimension_text))
    }

    override fun getDimensionColorViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseDimensionViewHolder {
        return BlueberryDimensionsColorViewHolder(parent.inflate(R.layout.item_blueberry_dimension_color))
    }

    override fun getIngredientCartItemLayoutId(): Int {
        return R.layout.item_cart_ingredients_violet
    }

    override fun createCartFragment(cart: ArrayList<ProductModel>): VioletCartFragment {
        // The cart list is handed to the fragment unchanged; the finalize fragment below is built
        // from the same kind of list.
        return VioletCartFragment.newInstance(cart)
    }

    override fun createFinalizePurchaseFragment(cart: ArrayList<ProductModel>): BlueberryFinalizePurchaseFragment {
        return BlueberryFinalizePurchaseFragment.newInstance(cart)
    }

    override fun createShoppingDialogFragment(): BlueberryShoppingDialogFragment {
        return BlueberryShoppingDialogFragment.newInstance()
    }

    override fun getCartViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController, onUpdateListener: OnUpdateListener): BaseCartViewHolder {
        // The OnUpdateListener is passed through to the holder along with the MenuController.
        return VioletCartViewHolder(parent.inflate(R.layout.item_cart_violet), menuController, onUpdateListener)
    }

    override fun getProductListAdapter(menuController: MenuController): FilterableProductsListAdapter<*> {
        // A new adapter is created on each call, with the MenuController as its only argument.
        return VioletProductAdapter(menuController)
    }

    override fun getProposeProductViewHolder(inflater: LayoutInflater, parent: ViewGroup, menuController: MenuController): VioletProposeProductViewHolder {
        // Inflates the layout from proposeProductItemId rather than a literal, so the holder and
        // that hook always agree on the layout.
        return VioletProposeProductViewHolder(parent.inflate(proposeProductItemId()), menuController)
    }

    override fun proposeProductItemId(): Int {
        return R.layout.item_product_propose_violet
    }

    override fun aboutProductItemLayoutId(): Int {
        return R.layout.item_violet_about_product_details
    }

    override fun productIngredientsItemLayoutId(): Int {
        return R.layout.item_blueberry_ingredient
    }

    override fun getDiscountedProductItemLayoutId(): Int {
        return R.layout.item_blueberry_discounted_product
    }

    override fun createFullscreenImageGalleryIntent(context: Context, files: ArrayList<GeekFile>, position: Int): Intent {
        // The files list and the position are passed on unchanged to the gallery activity's
        // createIntent.
        return VioletFullscreenImageGalleryActivity.createIntent(context, files, position)
    }

}
